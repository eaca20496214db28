/* Stand-in for the StartApp SDK (not served here): ads load and show at once and report what a
 * real ad reports. */
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class StartAppAd extends Ad {
    public enum AdMode { AUTOMATIC, REWARDED_VIDEO }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdMode mode;
    private VideoListener videoListener;

    public StartAppAd(Context context) {
    }

    public void loadAd(AdMode mode, AdEventListener listener) {
        this.mode = mode;
        handler.post(() -> listener.onReceiveAd(this));
    }

    public boolean isReady() {
        return mode != null;
    }

    public void setVideoListener(VideoListener listener) {
        videoListener = listener;
    }

    public boolean showAd() {
        return showAd(null);
    }

    /** Shows the loaded ad; a rewarded video reports its completion before it is hidden. */
    public boolean showAd(AdDisplayListener listener) {
        if (!isReady()) return false;
        handler.post(() -> {
            if (listener != null) listener.adDisplayed(this);
            if (mode == AdMode.REWARDED_VIDEO && videoListener != null) videoListener.onVideoCompleted();
            if (listener != null) listener.adHidden(this);
        });
        return true;
    }
}
