/*
 * Shown after a rewarded video: the offer's name, a button that opens the offer (and reports the
 * click) and a close button.
 */
package com.seldara.android.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldara.android.internal.data.CachedVideo;
import com.seldara.android.internal.data.Offer;

public final class EndCardActivity extends FullScreenActivity {

    public static void launch(Context context, CachedVideo video) {
        Intent intent = new Intent(context, EndCardActivity.class);
        intent.putExtra("video", video);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CachedVideo video = getIntent().getParcelableExtra("video");
        Offer offer = video.offer;
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView title = new TextView(this);
        title.setText(offer.title);
        title.setTextSize(22);
        layout.addView(title);
        Button open = new Button(this);
        open.setText("Get it");
        open.setOnClickListener(v -> openOffer(offer));
        layout.addView(open);
        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(v -> finish());
        layout.addView(close);
        setContentView(layout);
    }

    private void openOffer(Offer offer) {
        VideoTracker.get().trackClick(offer);
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(offer.clickUrl)));
        finish();
    }
}
