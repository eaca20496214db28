/*
 * A video offer from the server's cache endpoint: its campaign, the video and its optional util
 * video and script, the seconds before the player may be left, and what the end card shows.
 */
package com.seldara.android.internal.data;

public final class Offer {
    public long campaignId;
    public String title;
    public String clickUrl;
    public String videoUrl;
    public String utilVideoUrl;
    public String utilJsUrl;
    public Integer skipTime;

    public boolean hasUtilVideo() {
        return utilVideoUrl != null && !utilVideoUrl.isEmpty();
    }

    public boolean hasUtilJs() {
        return utilJsUrl != null && !utilJsUrl.isEmpty();
    }
}
