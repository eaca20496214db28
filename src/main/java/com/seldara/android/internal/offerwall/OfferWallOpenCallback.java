/*
 * Ends the offer wall's pending open-tracking request.
 */
package com.seldara.android.internal.offerwall;

import com.seldara.android.internal.SeldaRaLogger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

final class OfferWallOpenCallback implements Callback<Void> {
    private final OfferWall offerWall;

    OfferWallOpenCallback(OfferWall offerWall) {
        this.offerWall = offerWall;
    }

    @Override
    public void onResponse(Call<Void> call, Response<Void> response) {
        if (offerWall.pendingCall == call) offerWall.pendingCall = null;
    }

    @Override
    public void onFailure(Call<Void> call, Throwable t) {
        if (offerWall.pendingCall == call) offerWall.pendingCall = null;
        if (!call.isCanceled()) SeldaRaLogger.log("Could not track the offer wall's opening", t);
    }
}
