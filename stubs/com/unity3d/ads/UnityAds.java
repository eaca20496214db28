/* Stand-in for Unity Ads (not served here): ads are ready once initialized, and showing one
 * reports its start and its finish to the listener given at initialization. */
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { NOT_INITIALIZED, SHOW_ERROR }

    private static final String PLACEMENT = "video";
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static IUnityAdsListener listener;

    public static void initialize(Activity activity, String gameId, IUnityAdsListener adsListener, boolean testMode) {
        listener = adsListener;
        handler.post(() -> adsListener.onUnityAdsReady(PLACEMENT));
    }

    public static boolean isReady() {
        return listener != null;
    }

    public static boolean isReady(String placementId) {
        return listener != null && PLACEMENT.equals(placementId);
    }

    public static void show(Activity activity) {
        IUnityAdsListener current = listener;
        if (current == null) return;
        handler.post(() -> {
            current.onUnityAdsStart(PLACEMENT);
            current.onUnityAdsFinish(PLACEMENT, FinishState.COMPLETED);
        });
    }
}
