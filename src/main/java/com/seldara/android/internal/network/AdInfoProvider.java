/*
 * Factory for AdvertisingIdManager's advertising-info cache. It first turns off the Play services
 * version check, then reads the info by reflection. It uses the manager's application context and
 * ignores the context it is passed.
 */
package com.seldara.android.internal.network;

import android.content.Context;

import com.seldara.android.internal.ContextCache;

class AdInfoProvider implements ContextCache.ContextFactory<AdvertisingIdManager.GmsReflection.AdInfo, Context> {
    final AdvertisingIdManager manager;

    AdInfoProvider(AdvertisingIdManager manager) {
        this.manager = manager;
    }

    @Override
    public AdvertisingIdManager.GmsReflection.AdInfo create(Context c) {
        AdvertisingIdManager.GmsReflection.setSkipGmsVersionCheck(true);
        return AdvertisingIdManager.GmsReflection.fetchAdInfo(manager.appContext);
    }
}
