/*
 * Part of the Firebase Realtime Database stand-in (see FirebaseDatabase): turns what the app
 * writes into the tree's plain values (text, whole numbers, other numbers, booleans and sorted
 * maps) and reads them back as the type the app asks for.
 */
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.TreeMap;

final class Values {
    private Values() {
    }

    static Object normalize(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) return value;
        if (value instanceof Number) {
            double d = ((Number) value).doubleValue();
            return d == Math.rint(d) && !Double.isInfinite(d) ? (Object) (long) d : (Object) d;
        }
        Map<String, Object> map = new TreeMap<>(FirebaseDatabase.KEY_ORDER);
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                Object child = normalize(e.getValue());
                if (child != null) map.put(String.valueOf(e.getKey()), child);
            }
        } else {
            // A model object is written through its public getters.
            for (Method m : value.getClass().getMethods()) {
                String name = m.getName();
                if (name.startsWith("get") && name.length() > 3 && m.getParameterCount() == 0
                        && m.getDeclaringClass() != Object.class) {
                    try {
                        Object child = normalize(m.invoke(value));
                        if (child != null) map.put(Character.toLowerCase(name.charAt(3)) + name.substring(4), child);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalArgumentException("Could not read " + name, e);
                    }
                }
            }
        }
        return map.isEmpty() ? null : map;
    }

    static Object copy(Object value) {
        if (!(value instanceof Map)) return value;
        Map<String, Object> map = new TreeMap<>(FirebaseDatabase.KEY_ORDER);
        for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) map.put((String) e.getKey(), copy(e.getValue()));
        return map;
    }

    @SuppressWarnings("unchecked")
    static <T> T convert(Object value, Class<T> type) {
        if (value == null) return null;
        if (type == String.class) {
            if (value instanceof String) return (T) value;
        } else if (type == Integer.class) {
            if (value instanceof Number) return (T) Integer.valueOf(((Number) value).intValue());
        } else if (type == Long.class) {
            if (value instanceof Number) return (T) Long.valueOf(((Number) value).longValue());
        } else if (value instanceof Map) {
            return toModel((Map<String, Object>) value, type);
        }
        throw new IllegalStateException("Failed to convert value of type "
                + value.getClass().getName() + " to " + type.getSimpleName());
    }

    /** A model object: made with its no-argument constructor, then filled by setters or fields. */
    private static <T> T toModel(Map<String, Object> map, Class<T> type) {
        try {
            T model = type.getDeclaredConstructor().newInstance();
            for (Map.Entry<String, Object> e : map.entrySet()) {
                String key = e.getKey();
                Method setter = null;
                for (Method m : type.getMethods()) {
                    if (m.getName().equalsIgnoreCase("set" + key) && m.getParameterCount() == 1) setter = m;
                }
                if (setter != null) {
                    setter.invoke(model, convert(e.getValue(), setter.getParameterTypes()[0]));
                    continue;
                }
                for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                    try {
                        Field field = c.getDeclaredField(key);
                        if (Modifier.isStatic(field.getModifiers())) break;
                        field.setAccessible(true);
                        field.set(model, convert(e.getValue(), field.getType()));
                        break;
                    } catch (NoSuchFieldException ignored) {
                    }
                }
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not make a " + type.getName(), e);
        }
    }
}
