/*
 * One instance per application: a ContextCache keyed by the application context of whatever
 * context it is given.
 */
package com.seldara.android.internal;

import android.content.Context;

public final class ContextSingleton<T, C extends Context> extends ContextCache<T, Context> {
    public ContextSingleton(ContextFactory<T, Context> factory) {
        super(factory);
    }

    @Override
    public T get(Context context) {
        return super.get(context.getApplicationContext());
    }
}
