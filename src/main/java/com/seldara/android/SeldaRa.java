/*
 * The SDK's entry. The first call that brings a context creates the HTTP client, the offer wall,
 * the rewarded video cache and the lifecycle observer and joins them: while the app is in front
 * the wall prepares its page and a rewarded video is fetched and cached. The wall's and the
 * video's events reach the registered SeldaRaCallbacks on the main thread.
 */
package com.seldara.android;

import android.content.Context;

import androidx.annotation.WorkerThread;

import com.seldara.android.internal.AppInfo;
import com.seldara.android.internal.LifecycleObserver;
import com.seldara.android.internal.SeldaRaLogger;
import com.seldara.android.internal.SeldaRaUtils;
import com.seldara.android.internal.VideoPlayerActivity;
import com.seldara.android.internal.cache.VideoCache;
import com.seldara.android.internal.data.CachedVideo;
import com.seldara.android.internal.data.Offer;
import com.seldara.android.internal.VideoTracker;
import com.seldara.android.internal.network.ApiResponse;
import com.seldara.android.internal.network.SeldaRaClient;
import com.seldara.android.internal.offerwall.OfferWall;
import com.seldara.android.internal.offerwall.OfferWallActivity;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import retrofit2.Response;

public final class SeldaRa {
    private static SeldaRa instance;

    private final List<SeldaRaCallback> callbacks = new CopyOnWriteArrayList<>();
    private final Map<String, String> extraParams = new HashMap<>();
    private Context context;
    private SeldaRaClient client;
    private OfferWall offerWall;
    private VideoCache videoCache;
    private boolean wallRequested;
    /** The rewarded video's state, with the offer wall's codes: 1 loading, 6 ready, -2 failed. */
    private volatile int videoState;
    private volatile CachedVideo rewardedVideo;

    private SeldaRa() {
    }

    public static synchronized SeldaRa get() {
        if (instance == null) instance = new SeldaRa();
        return instance;
    }

    private synchronized void init(Context context) {
        if (client != null) return;
        this.context = context.getApplicationContext();
        client = new SeldaRaClient(this.context, AppInfo.get(this.context).baseUrl);
        client.setExtraParams(extraParams);
        offerWall = new OfferWall(this.context, client);
        offerWall.addCallback(new OfferWallCallback() {
            @Override
            public void onOfferWallStateChanged(int state) {
                if (state == 6 && wallRequested) {
                    wallRequested = false;
                    OfferWallActivity.launch(SeldaRa.this.context, offerWall);
                }
                for (SeldaRaCallback c : callbacks) c.onOfferWallStateChanged(state);
            }

            @Override
            public void onOfferWallReward(int reward) {
                for (SeldaRaCallback c : callbacks) c.onRewardUser(reward);
            }

            @Override
            public void onOfferWallClosed() {
            }
        });
        videoCache = new VideoCache(this.context, client, "rewarded");
        VideoTracker.init(client, new VideoTracker.Listener() {
            @Override
            public void onVideoCompleted(Offer offer) {
                for (SeldaRaCallback c : callbacks) c.onRewardedVideoComplete();
            }

            @Override
            public void onVideoClosed(Offer offer) {
                loadRewardedVideo();
            }
        });
        LifecycleObserver observer = new LifecycleObserver(this.context);
        observer.addListener(offerWall);
        observer.addListener(new LifecycleObserver.LifecycleListener() {
            @Override
            public void startListening() {
                loadRewardedVideo();
            }

            @Override
            public void stopListening() {
            }
        });
    }

    public void showOfferWall(Context context) {
        init(context);
        if (offerWall.getState() == 6) OfferWallActivity.launch(this.context, offerWall);
        else wallRequested = true;
    }

    public void showRewardedVideoAd(Context context) {
        init(context);
        CachedVideo video = rewardedVideo;
        if (videoState == 6 && video != null) {
            videoState = 0;
            rewardedVideo = null;
            VideoPlayerActivity.launch(context, video);
        }
    }

    public synchronized void setPlayerMetaData(PlayerMetadata metadata) {
        extraParams.putAll(metadata.params);
        if (client != null) client.addExtraParams(metadata.params);
    }

    public void registerCallback(SeldaRaCallback callback) {
        callbacks.add(callback);
    }

    private void loadRewardedVideo() {
        if (videoState == 1 || videoState == 6) return;
        postVideoState(1);
        SeldaRaLogger.executor.submit(this::cacheRewardedVideo);
    }

    @WorkerThread
    private void cacheRewardedVideo() {
        CachedVideo video = videoCache.isFresh() ? videoCache.getCachedVideo() : null;
        if (video == null || !video.exists()) {
            video = null;
            try {
                Response<ApiResponse<List<Offer>>> response = client.getApi().getCache(false, true).execute();
                List<Offer> offers = response.isSuccessful() && response.body() != null ? response.body().data : null;
                if (offers != null && !offers.isEmpty()) video = videoCache.cacheVideo(offers.get(0));
            } catch (IOException e) {
                SeldaRaLogger.log("Could not fetch the video offers", e);
            }
        }
        rewardedVideo = video;
        postVideoState(video != null ? 6 : -2);
    }

    private void postVideoState(int state) {
        videoState = state;
        SeldaRaUtils.runOnMainThread(() -> {
            for (SeldaRaCallback c : callbacks) c.onRewardedVideoAdStateChanged(state);
        });
    }
}
