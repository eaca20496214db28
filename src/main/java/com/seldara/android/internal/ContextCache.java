/*
 * Keeps one value per key (a context), made by the factory on the first get for that key.
 */
package com.seldara.android.internal;

import java.util.Map;
import java.util.WeakHashMap;

public class ContextCache<T, C> {
    private final ContextFactory<T, C> factory;
    private final Map<C, T> values = new WeakHashMap<>();

    public ContextCache(ContextFactory<T, C> factory) {
        this.factory = factory;
    }

    public synchronized T get(C context) {
        T value = values.get(context);
        if (value == null) {
            value = factory.create(context);
            values.put(context, value);
        }
        return value;
    }

    public interface ContextFactory<T, C> {
        T create(C context);
    }
}
