/*
 * Plays a cached video full screen, then either opens an end card or closes. launch starts the
 * activity with a parcelable CachedVideo under the "video" extra. onCreate loads its file into the
 * VideoView only if exists() returns true, and otherwise finishes. The playback position in position is kept
 * across pause, resume and saved state, and onResume uses it to seek, to time the exit button from
 * cachedVideo.offer.skipTime, and to restart progress updates. A skip button may be added by a task submitted
 * to VideoTracker.executor; skipping or finishing the video leads to EndCardActivity, while exit only stops playback
 * and finishes.
 */
package com.seldara.android.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.Nullable;

import com.seldara.android.R;
import com.seldara.android.internal.data.CachedVideo;

public final class VideoPlayerActivity extends FullScreenActivity {
  /**
   * Playback position in milliseconds, as returned by getCurrentPosition and passed to seekTo.
   */
  private int position;
  private CachedVideo cachedVideo;
  private View exitButton;
  VideoView videoView;
  ProgressBar progressBar;
  TextView durationText;
  /**
   * Tied to the main looper. The delayed exit-button reveal is posted here, and cancelCallbacks
   * clears everything pending on it.
   */
  final Handler handler = new Handler(Looper.getMainLooper());

  public static void launch(Context context, CachedVideo video) {
    Intent intent = new Intent(context, VideoPlayerActivity.class);
    intent.putExtra("video", video);
    // Starting an activity from a context that is not an Activity requires FLAG_ACTIVITY_NEW_TASK.
    if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  /**
   * Back is ignored, so the player closes only through exit, skip or the end of the video.
   */
  @Override public void onBackPressed() {}

  private void onVideoPrepared(MediaPlayer mp) {
    // The maximum is the duration in milliseconds, so progress can be set in the same unit as the
    // playback position.
    progressBar.setMax(mp.getDuration());
  }

  private void onSkipClicked(View button) {
    openEndCard();
  }

  private void onVideoCompleted(MediaPlayer mp) {
    openEndCard();
  }

  private void onExitClicked(View button) {
    closeVideo();
  }

  private void addSkipButton() {
    ViewGroup content = findViewById(R.id.content);
    View button = getLayoutInflater().inflate(R.layout.com_seldara_skip_button, content, false);
    button.setOnClickListener(view -> onSkipClicked(view));
    content.addView(button);
  }

  private void scheduleSkipButton() {
    // The button is added only when SessionSettings.get(this).skipEnabled is true. The view work
    // goes through runOnUiThread because this runs as a task submitted to VideoTracker.executor.
    if (SessionSettings.get(this).skipEnabled) runOnUiThread(() -> addSkipButton());
  }

  private void showExitButton() {
    // Layout direction is queried only from API 17 onward; on older versions the exit button
    // always animates in as left-to-right.
    boolean isRtl = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
            && getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    exitButton.startAnimation(AnimationUtils.makeInAnimation(this, isRtl));
    exitButton.setVisibility(View.VISIBLE);
  }

  private void closeVideo() {
    // Playback stops and the activity finishes before trackClose is called on cachedVideo.offer.
    videoView.stopPlayback();
    finish();
    trackClose();
  }

  private void trackClose() {
    VideoTracker.get().trackClose(cachedVideo.offer);
  }

  private void openEndCard() {
    // VideoTracker.get().trackComplete is called before EndCardActivity.launch, and this activity
    // finishes after it.
    VideoTracker.get().trackComplete(cachedVideo.offer);
    EndCardActivity.launch(this, cachedVideo);
    finish();
  }

  // Waits for the progress bar to be laid out, then updates it at a period scaled to its size.
  final void startProgress() {
    if (progressBar.getWidth() == 0 || progressBar.getHeight() == 0) {
      progressBar.getViewTreeObserver().addOnGlobalLayoutListener(new ProgressLayoutListener(this));
      return;
    }
    // Width and height are both nonzero here, so the divisor is at least 3. For example, a 300×400
    // bar gives a hypotenuse of 500, which times pi is about 1570.8 and casts to 1570.
    double circumference = Math.hypot(progressBar.getWidth(), progressBar.getHeight()) * Math.PI;
    int period = videoView.getDuration() / (int) circumference;
    // A 60000 ms video with that 300×400 bar gives 60000/1570 = 38 ms; a 10000 ms video gives 6,
    // which is raised to 16, and any negative quotient is also raised to 16.
    period = Math.max(period, 16);
    new ProgressUpdater(this, period).run();
  }

  private void cancelCallbacks() {
    handler.removeCallbacksAndMessages(null);
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().getDecorView().setSystemUiVisibility(
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? 4102 : View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
    setContentView(R.layout.com_seldara_activity_video_player);
    exitButton = findViewById(R.id.exit_button);
    // The exit button stays hidden until onResume finds that the skip time has been reached.
    exitButton.setVisibility(View.INVISIBLE);
    exitButton.setOnClickListener(view -> onExitClicked(view));
    cachedVideo = getIntent().getParcelableExtra("video");
    // If exists() is false, the views are never looked up and the activity finishes at once.
    if (cachedVideo.exists()) {
      durationText = findViewById(R.id.duration_text);
      progressBar = findViewById(R.id.progress);
      videoView = findViewById(R.id.video);
      videoView.setVideoURI(Uri.fromFile(cachedVideo.videoFile));
      videoView.setOnPreparedListener(mp -> onVideoPrepared(mp));
      videoView.setOnCompletionListener(mp -> onVideoCompleted(mp));
      VideoTracker.executor.submit(() -> scheduleSkipButton());
    } else {
      finish();
    }
  }

  @Override protected void onPause() {
    // The position is captured before the video pauses; onSaveInstanceState stores this value.
    position = videoView.getCurrentPosition();
    super.onPause();
    videoView.pause();
    cancelCallbacks();
  }

  @Override protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    // Restoring runs before onResume, so the seek below resumes from the saved point.
    position = savedInstanceState.getInt("position", 0);
  }

  @Override protected void onResume() {
    // VideoTracker.get().trackStart is called only while the stored position is 0, which is the
    // case on first start.
    if (position == 0) VideoTracker.get().trackStart(cachedVideo.offer);
    videoView.seekTo(position);
    super.onResume();
    // For example, skipTime = 5 gives 5000 ms. Resuming at position 2000 shows the exit button after 3000
    // ms, and resuming at 6000 shows it immediately.
    int skipTime = cachedVideo.offer.skipTime.intValue() * 1000;
    // A negative skipTime gives a negative skipTime, and then the exit button is never shown.
    if (skipTime >= 0) {
      int initialDelay = skipTime - position;
      if (initialDelay <= 0) {
        exitButton.setVisibility(View.VISIBLE);
      } else {
        handler.postDelayed(() -> showExitButton(), initialDelay);
      }
    }
    videoView.start();
    // Progress updates restart here because onPause cancelled everything pending on handler.
    startProgress();
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putInt("position", position);
  }
}
