/*
 * Stand-in for Firebase's DatabaseReference: a path in the in-memory database (see
 * FirebaseDatabase) that can be read, written and extended.
 */
package com.google.firebase.database;

import java.security.SecureRandom;

public class DatabaseReference extends Query {
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom random = new SecureRandom();
    private static long lastPushTime;
    private static int pushCounter;

    DatabaseReference(FirebaseDatabase database, String path) {
        super(database, path);
    }

    /** As the real client, refuses a key that holds '.', '#', '$', '[' or ']'. */
    public DatabaseReference child(String childPath) {
        if (childPath.matches(".*[.#$\\[\\]].*")) {
            throw new DatabaseException("Invalid Firebase Database path: " + childPath
                    + ". Firebase Database paths must not contain '.', '#', '$', '[', or ']'");
        }
        return new DatabaseReference(database, path.isEmpty() ? childPath : path + "/" + childPath);
    }

    /**
     * A new child with a unique key: the time, then a counter within the same millisecond, then
     * random characters, each in characters that sort in that order, so later keys sort after
     * earlier ones.
     */
    public DatabaseReference push() {
        long now = System.currentTimeMillis();
        synchronized (DatabaseReference.class) {
            pushCounter = now == lastPushTime ? pushCounter + 1 : 0;
            lastPushTime = now;
            StringBuilder key = new StringBuilder();
            for (int i = 0; i < 8; i++, now /= 64) key.insert(0, PUSH_CHARS.charAt((int) (now % 64)));
            for (int i = 0, c = pushCounter; i < 4; i++, c /= 64) key.insert(8, PUSH_CHARS.charAt(c % 64));
            for (int i = 0; i < 8; i++) key.append(PUSH_CHARS.charAt(random.nextInt(64)));
            return child(key.toString());
        }
    }

    public String getKey() {
        int slash = path.lastIndexOf('/');
        return path.isEmpty() ? null : path.substring(slash + 1);
    }

    /** Takes a String, a number, a Boolean, a Map, a model object (through its getters) or null. */
    public void setValue(Object value) {
        database.write(path, Values.normalize(value));
    }
}
