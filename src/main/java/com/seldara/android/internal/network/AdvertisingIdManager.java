/*
 * Supplies the identifiers the network layer attaches to requests: a random per-install id kept in
 * shared preferences, and the Google advertising id plus its limit-tracking flag, read by
 * reflection. The reflective AdInfo is built through a ContextCache whose factory, AdInfoProvider,
 * reads this manager's appContext only inside create. The cache can therefore be built before
 * appContext is assigned in the constructor. Every reflective failure ends in a null id and
 * limited tracking rather than an exception, so callers on worker threads never need to catch
 * anything.
 */
package com.seldara.android.internal.network;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.seldara.android.internal.SeldaRaLogger;
import com.seldara.android.internal.ContextCache;

import java.lang.reflect.Method;
import java.util.UUID;

public final class AdvertisingIdManager {
    private final ContextCache<GmsReflection.AdInfo, Context> adInfoCache;
    final Context appContext;
    private String cachedId;

    public AdvertisingIdManager(Context context) {
        this.adInfoCache = new ContextCache<>(new AdInfoProvider(this));
        this.appContext = context.getApplicationContext();
    }

    // Random per-install id, created once and kept in the preferences.
    @WorkerThread
    synchronized String loadOrCreateId() {
        // Together with the synchronized method, this check means the preferences are read at most
        // once per manager; later calls return the memoized value without disk access.
        if (cachedId == null) {
            SharedPreferences prefs = appContext.getSharedPreferences("com.seldara.android.preferences", Context.MODE_PRIVATE);
            String id = prefs.getString("advertising_id", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                // apply writes in the background; cachedId keeps returning this same value in the
                // process even before the write is on disk.
                prefs.edit().putString("advertising_id", id).apply();
            }
            cachedId = id;
        }

        return cachedId;
    }

    @WorkerThread
    String fetchAdvertisingId() {
        // Returns null when Play services is absent, the reflective call failed or getId could not
        // be found.
        return adInfoCache.get(appContext).getAdvertisingId();
    }

    @WorkerThread
    boolean isTrackingEnabled() {
        // isLimitAdTracking returns true on any failure, so tracking is reported disabled whenever
        // the info can't be read.
        return !adInfoCache.get(appContext).isLimitAdTracking();
    }

    // Google Play services is reached by reflection, so it stays optional at runtime.
    static final class GmsReflection {
        private static final Class adClientClass;

        static {
            // Resolved once, when GmsReflection is first used. If the Play services library is
            // absent, adClientClass stays null and every later method skips its reflective call.
            Class c = null;
            try {
                c = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
            } catch (ClassNotFoundException ignored) {}
            adClientClass = c;
        }

        @NonNull
        static AdInfo fetchAdInfo(Context context) {
            Object adInfo = null;
            if (adClientClass != null) {
                try {
                    Method method = adClientClass.getMethod("getAdvertisingIdInfo", Context.class);
                    // The target is a static method, so the receiver is null. Any failure,
                    // including an exception thrown inside the call and wrapped by invoke, is
                    // logged and leaves adInfo null.
                    adInfo = method.invoke(null, context);
                } catch (Exception ex) {
                    SeldaRaLogger.error("Could not getAdvertisingIdInfo", ex);
                }
            }
            // Always returns an AdInfo, possibly wrapping null, so callers never need a null
            // check.
            return new AdInfo(adInfo);
        }

        static void setSkipGmsVersionCheck(boolean skip) {
            if (adClientClass != null) {
                try {
                    Method method = adClientClass.getMethod("setShouldSkipGmsCoreVersionCheck", boolean.class);
                    method.invoke(null, skip);
                } catch (Exception ex) {
                    SeldaRaLogger.error("Could not setShouldSkipGmsCoreVersionCheck", ex);
                }
            }
        }

        static final class AdInfo {
            private final Object info;
            private final Method idMethod;
            private final Method trackingMethod;

            private AdInfo(@Nullable Object info) {
                this.info = info;

                // Methods are looked up once here so the getters only invoke them; a null info
                // leaves both methods null.
                Method idMethod = null;
                Method trackingMethod = null;
                if (this.info != null) {
                    Class<?> infoClass = info.getClass();
                    // getId is only looked up when isLimitAdTrackingEnabled exists.
                    try {
                        trackingMethod = infoClass.getMethod("isLimitAdTrackingEnabled");
                        try {
                            idMethod = infoClass.getMethod("getId");
                        } catch (NoSuchMethodException ignored) {}
                    } catch (NoSuchMethodException ignored) {}
                }
                this.idMethod = idMethod;
                this.trackingMethod = trackingMethod;
            }

            public String getAdvertisingId() {
                if (info != null && idMethod != null) {
                    // A missing method, a null info or any invoke failure all fall through to
                    // null.
                    try { return (String) idMethod.invoke(info); }
                    catch (Exception ignored) {}
                }
                return null;
            }

            boolean isLimitAdTracking() {
                if (info != null && trackingMethod != null) {
                    // A null Boolean result would throw on unboxing inside the try, be caught, and
                    // also give true.
                    try { return (Boolean) trackingMethod.invoke(info); }
                    catch (Exception ignored) {}
                }
                // Unknown state counts as limited tracking, so addCommonParams then leaves out the
                // advertising id.
                return true;
            }
        }
    }
}
