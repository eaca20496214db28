/* Stand-in for the Pollfish survey SDK (not served here): a plain "Survey" indicator on the
 * activity; tapping it completes a survey and tells the activity. */
package com.pollfish.classes;

public class SurveyInfo {
}
