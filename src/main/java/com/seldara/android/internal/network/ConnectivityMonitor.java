/*
 * Reports network connectivity and pushes changes to registered listeners. One monitor per context
 * comes from a ContextSingleton, holding the application context and the system
 * ConnectivityManager. The broadcast receiver is registered only while at least one listener
 * exists: the first addListener registers it, and removing the last listener unregisters it. Each
 * connectivity broadcast re-queries the current state of the affected network type and calls
 * onConnected or onDisconnected on every listener.
 */
package com.seldara.android.internal.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.seldara.android.internal.ContextSingleton;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public final class ConnectivityMonitor {
    private static final ContextSingleton<ConnectivityMonitor, Context> instances =
            new ContextSingleton<>(ConnectivityMonitor::new);

    private final Context appContext;
    private final ConnectivityManager connectivityManager;
    private final ConnectivityReceiver receiver;
    private final List<ConnectivityListener> listeners;

    //region Constructor

    private ConnectivityMonitor(Context context) {
        this.receiver = new ConnectivityReceiver();
        this.listeners = new ArrayList<>();

        this.appContext = context.getApplicationContext();
        this.connectivityManager = (ConnectivityManager)appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static ConnectivityMonitor getInstance(Context context) {
        return instances.get(context);
    }

    //endregion Constructor

    //region Public methods

    public void addListener(ConnectivityListener l) {
        // Registration follows the empty-to-nonempty transition. Adding the same listener twice
        // registers the receiver once but stores the listener twice, so it is notified twice.
        if (listeners.isEmpty()) {
            appContext.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        listeners.add(l);
    }

    public boolean isConnected() {
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public void removeListener(ConnectivityListener l) {
        // Only unregisters when something was actually removed, so removing an unknown listener
        // from an empty list never unregisters a receiver that was never registered.
        if (listeners.remove(l) && listeners.isEmpty()) {
            appContext.unregisterReceiver(receiver);
        }
    }

    //endregion Public methods

    //region Nested types

    public interface ConnectivityListener {
        void onConnected();
        void onDisconnected();
    }

    private final class ConnectivityReceiver extends BroadcastReceiver {
        @Override public void onReceive(Context context, Intent intent) {
            NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            if (networkInfo != null) {
                // The extra is a snapshot from broadcast time; looking the same network type up
                // again gives its current state.
                networkInfo = connectivityManager.getNetworkInfo(networkInfo.getType());
            }
            boolean connected = networkInfo != null && networkInfo.isConnected();

            // The loop walks the live ArrayList, so a listener must not add or remove listeners
            // from inside these callbacks.
            for (ConnectivityListener l : listeners) {
                if (connected) l.onConnected();
                else l.onDisconnected();
            }
        }
    }

    //endregion Nested types
}
