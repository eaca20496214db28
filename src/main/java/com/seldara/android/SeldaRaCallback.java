/*
 * What an app hears from SeldaRa: the offer wall's and the videos' states (6: ready, 5: the wall's
 * page is shown, 1: starting, -1: no internet permission, -2: offline or failed), rewards to give
 * the user, and finished videos.
 */
package com.seldara.android;

public interface SeldaRaCallback {
    void onOfferWallStateChanged(int state);

    void onRewardUser(int coins);

    void onRewardedVideoAdStateChanged(int state);

    void onStandardVideoAdStateChanged(int state);

    void onStandardVideoComplete();

    void onRewardedVideoComplete();
}
