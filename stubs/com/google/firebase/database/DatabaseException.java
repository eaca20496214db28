/* Stand-in for Firebase's DatabaseException (see FirebaseDatabase): what the client throws on a bad path. */
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {
    public DatabaseException(String message) {
        super(message);
    }
}
