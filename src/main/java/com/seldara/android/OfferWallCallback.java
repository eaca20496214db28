/*
 * Events of the offer wall engine (internal.offerwall.OfferWall): its state, a reward for a
 * completed offer, and the wall being closed.
 */
package com.seldara.android;

public interface OfferWallCallback {
    void onOfferWallStateChanged(int state);

    void onOfferWallReward(int reward);

    void onOfferWallClosed();
}
