/*
 * Follows the app's activities and tells its listeners to start listening when the app comes to
 * the front (the first activity starts) and to stop when it leaves (the last one stops).
 */
package com.seldara.android.internal;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LifecycleObserver implements Application.ActivityLifecycleCallbacks {
    private final List<LifecycleListener> listeners = new CopyOnWriteArrayList<>();
    private int started;

    public LifecycleObserver(Context context) {
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(this);
    }

    public void addListener(LifecycleListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (started++ == 0) {
            for (LifecycleListener l : listeners) l.startListening();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--started == 0) {
            for (LifecycleListener l : listeners) l.stopListening();
        }
    }

    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }

    @Override public void onActivityResumed(Activity activity) { }

    @Override public void onActivityPaused(Activity activity) { }

    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

    @Override public void onActivityDestroyed(Activity activity) { }

    public interface LifecycleListener {
        void startListening();

        void stopListening();
    }
}
