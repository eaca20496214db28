/*
 * Stand-in for Firebase Authentication's PhoneAuthProvider (see FirebaseAuth). There is no phone
 * network here: the text message that would carry the code is written to the log instead.
 */
package com.google.firebase.auth;

import android.util.Log;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public class PhoneAuthProvider {
    private static PhoneAuthProvider instance;
    private final SecureRandom random = new SecureRandom();
    /** Verification id to the number it was sent to and the code sent. */
    private final Map<String, String[]> sent = new HashMap<>();

    public static synchronized PhoneAuthProvider getInstance() {
        if (instance == null) instance = new PhoneAuthProvider();
        return instance;
    }

    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Executor executor,
                                  OnVerificationStateChangedCallbacks callbacks) {
        if (phoneNumber == null || !phoneNumber.matches("\\+[0-9]{4,15}")) {
            executor.execute(() -> callbacks.onVerificationFailed(new FirebaseException(
                    "The format of the phone number provided is incorrect: " + phoneNumber)));
            return;
        }
        String verificationId = UUID.randomUUID().toString();
        String code = String.format("%06d", random.nextInt(1_000_000));
        synchronized (sent) {
            sent.put(verificationId, new String[]{phoneNumber, code});
        }
        Log.i("PhoneAuthProvider", "SMS to " + phoneNumber + ": " + code + " is your verification code.");
        executor.execute(() -> callbacks.onCodeSent(verificationId, new ForceResendingToken()));
    }

    /** As the real one, refuses to pair a code with no verification id. */
    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        if (verificationId == null) throw new IllegalArgumentException("Cannot create PhoneAuthCredential without verificationId");
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    /** The number the credential's code was sent to, or null when the code is not that one. */
    String check(PhoneAuthCredential credential) {
        synchronized (sent) {
            String[] entry = credential.verificationId == null ? null : sent.get(credential.verificationId);
            return entry != null && entry[1].equals(credential.getSmsCode()) ? entry[0] : null;
        }
    }

    public static class ForceResendingToken {
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }

        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);
    }
}
