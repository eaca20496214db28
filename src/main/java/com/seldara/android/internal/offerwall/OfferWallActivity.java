/*
 * Shows the offer wall's WebView and carries out what its links ask: open a page or the store
 * outside the app, or close.
 */
package com.seldara.android.internal.offerwall;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.seldara.android.internal.SeldaRaLogger;

public final class OfferWallActivity extends Activity implements OfferWall.OfferWallNavigator {
    private static OfferWall shown;
    private OfferWall offerWall;

    public static void launch(Context context, OfferWall offerWall) {
        shown = offerWall;
        Intent intent = new Intent(context, OfferWallActivity.class);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        offerWall = shown;
        if (offerWall == null) {
            finish();
            return;
        }
        setContentView(offerWall.openWebView(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (offerWall != null) offerWall.detachNavigator(this);
    }

    @Override
    public void openUri(Uri uri) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            SeldaRaLogger.log("Nothing can open " + uri, e);
        }
    }

    @Override
    public void openUrl(String uri) {
        openUri(Uri.parse(uri));
    }

    @Override
    public void close() {
        finish();
    }
}
