/* Stand-in for the Pollfish survey SDK (not served here): a plain "Survey" indicator on the
 * activity; tapping it completes a survey and tells the activity. */
package com.pollfish.constants;

import android.view.Gravity;

public enum Position {
    TOP_LEFT(Gravity.TOP | Gravity.LEFT), TOP_RIGHT(Gravity.TOP | Gravity.RIGHT),
    MIDDLE_LEFT(Gravity.CENTER_VERTICAL | Gravity.LEFT), MIDDLE_RIGHT(Gravity.CENTER_VERTICAL | Gravity.RIGHT),
    BOTTOM_LEFT(Gravity.BOTTOM | Gravity.LEFT), BOTTOM_RIGHT(Gravity.BOTTOM | Gravity.RIGHT);

    public final int gravity;

    Position(int gravity) {
        this.gravity = gravity;
    }
}
