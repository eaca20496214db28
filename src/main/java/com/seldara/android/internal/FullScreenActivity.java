/*
 * Base of the SDK's full-screen activities (the video player and its end card): a plain
 * platform activity, with no action bar of the host app's theme.
 */
package com.seldara.android.internal;

import android.app.Activity;

public abstract class FullScreenActivity extends Activity {
}
