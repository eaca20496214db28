/* Stand-in for the Pollfish survey SDK (not served here): a plain "Survey" indicator on the
 * activity; tapping it completes a survey and tells the activity. */
package com.pollfish.interfaces;

import com.pollfish.classes.SurveyInfo;

public interface PollfishCompletedSurveyListener {
    void onPollfishSurveyCompleted(SurveyInfo surveyInfo);
}
