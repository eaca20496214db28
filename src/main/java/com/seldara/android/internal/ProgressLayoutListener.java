/*
 * Waits for the player's progress bar to be laid out, then starts its progress updates.
 */
package com.seldara.android.internal;

import android.view.ViewTreeObserver;

final class ProgressLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final VideoPlayerActivity player;

    ProgressLayoutListener(VideoPlayerActivity player) {
        this.player = player;
    }

    @Override
    public void onGlobalLayout() {
        player.progressBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        player.startProgress();
    }
}
