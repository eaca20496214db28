/*
 * The SDK's log, and the background executor that its network and disk work runs on.
 */
package com.seldara.android.internal;

import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class SeldaRaLogger {
    private static final String TAG = "SeldaRa";
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private SeldaRaLogger() {
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void log(String message, Throwable t) {
        Log.d(TAG, message, t);
    }

    public static void error(String message, Throwable t) {
        Log.e(TAG, message, t);
    }
}
