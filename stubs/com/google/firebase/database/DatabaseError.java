/*
 * Stand-in for Firebase's DatabaseError. The in-memory database (see FirebaseDatabase) has no
 * server to refuse a read, so it never makes one; the screens' listeners still name the type.
 */
package com.google.firebase.database;

public class DatabaseError {
    private DatabaseError() {
    }
}
