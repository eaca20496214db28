/*
 * Tracks the rewarded video the player shows: trackStart when it starts, trackComplete when it is
 * watched to the end, trackClose when it is closed, trackClick when its end card's offer is
 * opened. Each is reported to the server on the executor, and completion and closing are told to
 * the listener that SeldaRa gave in init.
 */
package com.seldara.android.internal;

import com.seldara.android.internal.data.Offer;
import com.seldara.android.internal.network.SeldaRaClient;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Call;

public final class VideoTracker {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static VideoTracker instance;

    final SeldaRaClient client;
    private final Listener listener;

    private VideoTracker(SeldaRaClient client, Listener listener) {
        this.client = client;
        this.listener = listener;
    }

    public static synchronized void init(SeldaRaClient client, Listener listener) {
        instance = new VideoTracker(client, listener);
    }

    public static synchronized VideoTracker get() {
        return instance;
    }

    /** The video started playing. */
    void trackStart(Offer offer) {
        send(client.getApi().recordVideoPlay(offer.campaignId));
    }

    /** The video was watched to the end. */
    void trackComplete(Offer offer) {
        send(client.getApi().recordVideoComplete(offer.campaignId));
        listener.onVideoCompleted(offer);
    }

    /** The end card's offer was opened. */
    void trackClick(Offer offer) {
        send(client.getApi().recordClick(offer.campaignId));
    }

    /** The video was closed before its end. */
    void trackClose(Offer offer) {
        listener.onVideoClosed(offer);
    }

    private static void send(Call<Void> call) {
        executor.submit(() -> {
            try {
                call.execute();
            } catch (IOException e) {
                SeldaRaLogger.log("Could not track the video", e);
            }
        });
    }

    public interface Listener {
        void onVideoCompleted(Offer offer);

        void onVideoClosed(Offer offer);
    }
}
