/*
 * Moves the player's progress bar to the playback position and shows the seconds left, again
 * every period milliseconds until the player's handler is cleared.
 */
package com.seldara.android.internal;

final class ProgressUpdater implements Runnable {
    private final VideoPlayerActivity player;
    private final int period;

    ProgressUpdater(VideoPlayerActivity player, int period) {
        this.player = player;
        this.period = period;
    }

    @Override
    public void run() {
        int position = player.videoView.getCurrentPosition();
        int left = Math.max(player.videoView.getDuration() - position, 0);
        player.progressBar.setProgress(position);
        player.durationText.setText(String.valueOf((left + 999) / 1000));
        player.handler.postDelayed(this, period);
    }
}
