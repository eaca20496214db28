/*
 * Builds the Retrofit SeldaRaApi for one base URL and supplies the query parameters every SeldaRa
 * request carries. getApi lazily creates the API with an OkHttp client whose UserAgentInterceptor
 * calls back into addCommonParams. Device, app, advertising and extra parameters are therefore
 * appended when a request is sent. Extra parameters live in a volatile map that is replaced or
 * merged under the client's lock, and getWallUrl builds the offer wall link with the same
 * parameter set. sendTrackingUrl reads the api field directly, so getApi must have been called
 * first.
 */
package com.seldara.android.internal.network;

import android.content.Context;
import android.os.Build;

import androidx.annotation.WorkerThread;

import com.seldara.android.internal.AppInfo;
import com.seldara.android.internal.DeviceInfo;
import com.seldara.android.internal.data.Data;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

public final class SeldaRaClient {
    final String baseUrl;
    final Context context;
    private final AdvertisingIdManager advertisingIds;
    /**
     * Volatile, so the double-checked creation in getApi publishes a fully built instance to other
     * threads.
     */
    private volatile SeldaRaApi api;
    private volatile Map<String, String> extraParams;

    public SeldaRaClient(Context context, String baseUrl) {
        this.context = context.getApplicationContext();
        this.baseUrl = baseUrl;
        this.advertisingIds = new AdvertisingIdManager(context);
    }

    @WorkerThread
    HttpUrl.Builder addCommonParams(HttpUrl.Builder builder) {
        AppInfo appInfo = AppInfo.get(context);
        DeviceInfo deviceInfo = DeviceInfo.get(context);
        // With tracking limited, gaid is left out entirely and only ad_tracking_enabled=false is
        // sent; seldara_uid is always sent.
        boolean allowAdTracking = advertisingIds.isTrackingEnabled();
        if (allowAdTracking) {
            builder.setQueryParameter("gaid", advertisingIds.fetchAdvertisingId());
        }
        // setQueryParameter replaces any value already on the builder, so calling this twice on
        // the same builder never duplicates a parameter.
        builder.setQueryParameter("ad_tracking_enabled", Boolean.toString(allowAdTracking))
               .setQueryParameter("seldara_uid", advertisingIds.loadOrCreateId())
               .setQueryParameter("appid", Integer.toString(appInfo.appId))
               .setQueryParameter("platform", "Android")
               .setQueryParameter("sdk_type", "Android")
               .setQueryParameter("osversion", Build.VERSION.RELEASE)
               .setQueryParameter("device", Build.MODEL)
               .setQueryParameter("devicename", deviceInfo.getDeviceName())
               .setQueryParameter("sdkversion", "1.6.0")
               .setQueryParameter("pkd_id", deviceInfo.packageName)
               .setQueryParameter("pkg_rev", deviceInfo.packageRevision)
               .setQueryParameter("app_version", deviceInfo.appVersion)
               .setQueryParameter("display_w", Integer.toString(deviceInfo.displayWidth))
               .setQueryParameter("display_h", Integer.toString(deviceInfo.displayHeight))
               .setQueryParameter("display_d", Float.toString(deviceInfo.displayDensity))
               .setQueryParameter("language_code", Locale.getDefault().getISO3Language())
               .setQueryParameter("timezone", deviceInfo.getTimezone())
               .setQueryParameter("carrier_name", deviceInfo.getCarrierName());
        // Reads the volatile field once, so the loop uses one map even if setExtraParams swaps it
        // meanwhile. Extras are applied last and override common parameters of the same name; an
        // extra entry platform=iOS would replace Android.
        Map<String, String> extraParams = this.extraParams;
        if (extraParams != null) {
            for (Map.Entry<String, String> entry : extraParams.entrySet()) {
                builder.setQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder;
    }

    public SeldaRaApi getApi() {
        // Double-checked locking: the unlocked check is the fast path, and the second check inside
        // the lock stops two threads from each building a client.
        if (api == null) {
            synchronized (this) {
                if (api == null) {
                    // The interceptor gets this client, tying every request's parameters to this
                    // instance's context and advertising ids.
                    OkHttpClient.Builder builder = new OkHttpClient.Builder()
                            .connectTimeout(30, TimeUnit.SECONDS)
                            .readTimeout(30, TimeUnit.SECONDS)
                            .writeTimeout(15, TimeUnit.SECONDS)
                            .addInterceptor(new UserAgentInterceptor(this));
                    api = new Retrofit.Builder()
                                      .baseUrl(baseUrl)
                                      .addConverterFactory(MoshiConverterFactory.create(Data.getMoshi()))
                                      .client(builder.build())
                                      .build()
                                      .create(SeldaRaApi.class);
                }
            }
        }
        return api;
    }

    public void sendTrackingUrl(String url) {
        // The absolute URL gets common parameters only when it starts with baseUrl; the outcome is
        // never observed.
        api.fetchUrl(url).enqueue(new IgnoringCallback(this));
    }

    public synchronized void addExtraParams(Map<String, String> newParams) {
        // Merges into a new copy that replaces the published one, so a request that is reading the
        // old map never sees it change; the caller's map is never stored.
        if (extraParams != null) {
            Map<String, String> merged = new HashMap<>(extraParams);
            merged.putAll(newParams);
            setExtraParams(merged);
        } else setExtraParams(newParams);
    }

    @WorkerThread
    public String getWallUrl(String salt) {
        // Appends the wall path to baseUrl and sets salt and location=sdk before the common
        // parameters. An extra parameter named salt or location would therefore override them.
        return addCommonParams(HttpUrl.parse(baseUrl)
                               .newBuilder()
                               .addPathSegment("wall")
                               .setQueryParameter("salt", salt)
                               .setQueryParameter("location", "sdk"))
                .toString();
    }

    public synchronized void setExtraParams(Map<String, String> params) {
        // Copies into a fresh HashMap so later merges never touch the caller's map, and publishes
        // the new reference through the volatile field.
        extraParams = new HashMap<>(params);
    }
}
