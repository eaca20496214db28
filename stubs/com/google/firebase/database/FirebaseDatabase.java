/*
 * Stand-in for Firebase Realtime Database (com.google.firebase.database), which the registry does
 * not serve and whose server can't be had here. It keeps the whole database as an in-memory tree,
 * started from the seed file seed.json in stubs/, and tells value listeners about changes on the
 * main looper after the call that made them returns, as the real client does.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    /** Firebase's key order: keys that are whole numbers first, by value, then the rest as text. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        boolean na = a.matches("-?\\d{1,9}"), nb = b.matches("-?\\d{1,9}");
        if (na && nb) return Integer.compare(Integer.parseInt(a), Integer.parseInt(b));
        if (na != nb) return na ? -1 : 1;
        return a.compareTo(b);
    };

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Registration> registrations = new ArrayList<>();
    private Object root;

    private FirebaseDatabase() {
        try (InputStream in = FirebaseDatabase.class.getResourceAsStream("/seed.json")) {
            JsonAdapter<Object> adapter = new Moshi.Builder().build().adapter(Object.class);
            root = Values.normalize(adapter.fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        } catch (IOException e) {
            throw new IllegalStateException("Could not read the database seed", e);
        }
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase();
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    synchronized Object read(String path) {
        Object node = root;
        for (String key : segments(path)) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(key);
        }
        return Values.copy(node);
    }

    @SuppressWarnings("unchecked")
    synchronized void write(String path, Object value) {
        List<String> keys = segments(path);
        if (keys.isEmpty()) {
            root = value;
        } else {
            if (!(root instanceof Map)) root = new TreeMap<>(KEY_ORDER);
            Map<String, Object> node = (Map<String, Object>) root;
            List<Map<String, Object>> parents = new ArrayList<>();
            for (String key : keys.subList(0, keys.size() - 1)) {
                parents.add(node);
                Object next = node.get(key);
                if (!(next instanceof Map)) {
                    next = new TreeMap<String, Object>(KEY_ORDER);
                    node.put(key, next);
                }
                node = (Map<String, Object>) next;
            }
            String last = keys.get(keys.size() - 1);
            if (value == null) node.remove(last);
            else node.put(last, value);
            // A node left with no children no longer exists.
            for (int i = parents.size() - 1; i >= 0 && node.isEmpty(); i--) {
                parents.get(i).remove(keys.get(i));
                node = parents.get(i);
            }
        }
        for (Registration r : new ArrayList<>(registrations)) deliverIfChanged(r);
    }

    synchronized void listen(String path, ValueEventListener listener, boolean once) {
        Registration r = new Registration(path, listener, once);
        if (!once) registrations.add(r);
        deliver(r, read(path));
    }

    synchronized void unlisten(ValueEventListener listener) {
        registrations.removeIf(r -> r.listener == listener);
    }

    private void deliverIfChanged(Registration r) {
        Object now = read(r.path);
        if (!Objects.equals(now, r.lastSeen)) deliver(r, now);
    }

    private void deliver(Registration r, Object value) {
        r.lastSeen = value;
        DataSnapshot snapshot = new DataSnapshot(new DatabaseReference(this, r.path), value);
        // A listener removed before the post runs hears nothing more.
        mainHandler.post(() -> {
            if (r.once || registrations.contains(r)) r.listener.onDataChange(snapshot);
        });
    }

    static List<String> segments(String path) {
        List<String> keys = new ArrayList<>();
        for (String key : path.split("/")) {
            if (!key.isEmpty()) keys.add(key);
        }
        return keys;
    }

    private static final class Registration {
        final String path;
        final ValueEventListener listener;
        final boolean once;
        Object lastSeen;

        Registration(String path, ValueEventListener listener, boolean once) {
            this.path = path;
            this.listener = listener;
            this.once = once;
        }
    }
}
