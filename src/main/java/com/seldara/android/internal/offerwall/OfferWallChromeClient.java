/*
 * Tells the offer wall when its page has loaded.
 */
package com.seldara.android.internal.offerwall;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class OfferWallChromeClient extends WebChromeClient {
    private final OfferWall offerWall;

    OfferWallChromeClient(OfferWall offerWall) {
        this.offerWall = offerWall;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress == 100) offerWall.onPageFinished(newProgress);
    }
}
