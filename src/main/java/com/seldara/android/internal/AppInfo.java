/*
 * What the SDK reads of the host app: its SeldaRa app id and the server's address from the
 * manifest's meta-data, and whether the app may use the internet.
 */
package com.seldara.android.internal;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.Arrays;

public final class AppInfo {
    private static final ContextSingleton<AppInfo, Context> instances = new ContextSingleton<>(AppInfo::new);

    public final int appId;
    public final String baseUrl;
    public final boolean hasInternetPermission;

    private AppInfo(Context context) {
        PackageManager pm = context.getPackageManager();
        Bundle metaData = null;
        boolean internet = false;
        try {
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            metaData = info.metaData;
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            internet = packageInfo.requestedPermissions != null
                    && Arrays.asList(packageInfo.requestedPermissions).contains(Manifest.permission.INTERNET);
        } catch (PackageManager.NameNotFoundException e) {
            SeldaRaLogger.error("Could not read the app's manifest", e);
        }
        appId = metaData != null ? metaData.getInt("com.seldara.android.APP_ID") : 0;
        baseUrl = metaData != null ? metaData.getString("com.seldara.android.BASE_URL") : null;
        hasInternetPermission = internet;
    }

    public static AppInfo get(Context context) {
        return instances.get(context);
    }
}
