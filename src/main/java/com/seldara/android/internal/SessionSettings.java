/*
 * The video settings of this app's SeldaRa session, fetched once from the server: skipEnabled
 * tells whether the player may show a skip button. Made on a worker thread, as it waits for the
 * server; asks through the client that SeldaRa gave the VideoTracker.
 */
package com.seldara.android.internal;

import android.content.Context;

import androidx.annotation.WorkerThread;

import com.seldara.android.internal.data.SessionData;
import com.seldara.android.internal.network.ApiResponse;

import java.io.IOException;

import retrofit2.Response;

public final class SessionSettings {
    private static final ContextSingleton<SessionSettings, Context> instances = new ContextSingleton<>(SessionSettings::new);

    final boolean skipEnabled;

    @WorkerThread
    private SessionSettings(Context context) {
        SessionData session = null;
        try {
            Response<ApiResponse<SessionData>> response = VideoTracker.get().client.getApi().getSession().execute();
            if (response.isSuccessful() && response.body() != null) session = response.body().data;
        } catch (IOException e) {
            SeldaRaLogger.log("Could not fetch the session", e);
        }
        skipEnabled = session != null && session.skipEnabled;
    }

    @WorkerThread
    static SessionSettings get(Context context) {
        return instances.get(context);
    }
}
