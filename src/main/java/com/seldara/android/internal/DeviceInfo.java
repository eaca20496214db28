/*
 * What the SDK tells its server about the device and the app: name, package and version,
 * display, time zone and carrier.
 */
package com.seldara.android.internal;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.TimeZone;

public final class DeviceInfo {
    private static final ContextSingleton<DeviceInfo, Context> instances = new ContextSingleton<>(DeviceInfo::new);

    private final Context context;
    public final String packageName;
    public final String packageRevision;
    public final String appVersion;
    public final int displayWidth;
    public final int displayHeight;
    public final float displayDensity;

    private DeviceInfo(Context context) {
        this.context = context.getApplicationContext();
        packageName = context.getPackageName();
        String revision = null, version = null;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            revision = Long.toString(info.getLongVersionCode());
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            SeldaRaLogger.error("Could not read the app's version", e);
        }
        packageRevision = revision;
        appVersion = version;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        displayWidth = metrics.widthPixels;
        displayHeight = metrics.heightPixels;
        displayDensity = metrics.density;
    }

    public static DeviceInfo get(Context context) {
        return instances.get(context);
    }

    public String getDeviceName() {
        return Build.MODEL.startsWith(Build.MANUFACTURER) ? Build.MODEL : Build.MANUFACTURER + " " + Build.MODEL;
    }

    public String getTimezone() {
        return TimeZone.getDefault().getID();
    }

    public String getCarrierName() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null ? tm.getNetworkOperatorName() : null;
    }
}
