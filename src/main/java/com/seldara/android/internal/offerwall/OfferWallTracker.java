/*
 * Follows one offer wall session: when the wall was opened and closed, the redirects it made, and
 * the offers it completed, whose rewards go to the listener it was given.
 */
package com.seldara.android.internal.offerwall;

import com.seldara.android.internal.SeldaRaLogger;
import com.seldara.android.internal.data.OfferCompletion.CompletionStatus;
import com.seldara.android.internal.network.SeldaRaClient;

final class OfferWallTracker {
    private final SeldaRaClient client;
    private final String sessionId;
    private final RewardListener rewardListener;
    private long openedAt;
    private int redirects;
    private boolean soundEnabled = true;

    OfferWallTracker(SeldaRaClient client, String sessionId, RewardListener rewardListener) {
        this.client = client;
        this.sessionId = sessionId;
        this.rewardListener = rewardListener;
    }

    void onOpened() {
        openedAt = System.currentTimeMillis();
        redirects = 0;
    }

    void onClosed() {
        SeldaRaLogger.log("Offer wall " + sessionId + " closed after "
                + (System.currentTimeMillis() - openedAt) + " ms and " + redirects + " redirects");
    }

    void onRedirect() {
        redirects++;
    }

    void onCompletion(CompletionStatus status) {
        if (status.reward > 0) rewardListener.onReward(status.reward);
    }

    void setSoundEnabled(boolean enable) {
        soundEnabled = enable;
    }

    interface RewardListener {
        void onReward(int reward);
    }
}
