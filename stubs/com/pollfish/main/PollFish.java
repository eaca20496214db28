/* Stand-in for the Pollfish survey SDK (not served here): a plain "Survey" indicator on the
 * activity; tapping it completes a survey and tells the activity. */
package com.pollfish.main;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pollfish.classes.SurveyInfo;
import com.pollfish.constants.Position;
import com.pollfish.interfaces.PollfishCompletedSurveyListener;

public class PollFish {
    private static final String INDICATOR = "pollfish-indicator";

    public static void initWith(Activity activity, Params params) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        View old = content.findViewWithTag(INDICATOR);
        if (old != null) content.removeView(old);
        TextView indicator = new TextView(activity);
        indicator.setTag(INDICATOR);
        indicator.setText("Survey");
        indicator.setBackgroundColor(0xFF1565C0);
        indicator.setTextColor(0xFFFFFFFF);
        indicator.setPadding(24, 16, 24, 16);
        indicator.setOnClickListener(v -> {
            content.removeView(v);
            if (activity instanceof PollfishCompletedSurveyListener) {
                ((PollfishCompletedSurveyListener) activity).onPollfishSurveyCompleted(new SurveyInfo());
            }
        });
        content.addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, params.position.gravity));
    }

    public static class Params {
        final Position position;

        Params(Position position) {
            this.position = position;
        }
    }

    public static class ParamsBuilder {
        private Position position = Position.BOTTOM_RIGHT;

        public ParamsBuilder(String apiKey) {
        }

        public ParamsBuilder indicatorPosition(Position position) {
            this.position = position;
            return this;
        }

        public Params build() {
            return new Params(position);
        }
    }
}
