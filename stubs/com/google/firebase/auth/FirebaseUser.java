/*
 * Stand-in for Firebase Authentication's FirebaseUser (see FirebaseAuth): a phone user, whose uid
 * follows from the phone number and who has no e-mail.
 */
package com.google.firebase.auth;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FirebaseUser {
    private final String uid;

    FirebaseUser(String phoneNumber) {
        uid = UUID.nameUUIDFromBytes(phoneNumber.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return null;
    }
}
