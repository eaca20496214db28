/*
 * The app's SeldaRa session from the server: whether videos may be skipped.
 */
package com.seldara.android.internal.data;

public final class SessionData {
    public boolean skipEnabled;
}
