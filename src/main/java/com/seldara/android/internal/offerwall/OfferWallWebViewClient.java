/*
 * Hands the links the offer wall's page follows to the offer wall, and its load errors too.
 */
package com.seldara.android.internal.offerwall;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class OfferWallWebViewClient extends WebViewClient {
    private final OfferWall offerWall;

    OfferWallWebViewClient(OfferWall offerWall) {
        this.offerWall = offerWall;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return offerWall.handleUrl(request.getUrl().toString());
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (request.isForMainFrame()) offerWall.failWithMessage(String.valueOf(error.getDescription()));
    }
}
