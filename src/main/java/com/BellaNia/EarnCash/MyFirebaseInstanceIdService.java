/*
 * Extends FirebaseMessagingService without overriding anything, so it keeps the default message
 * handling.
 */
package com.BellaNia.EarnCash;

import com.google.firebase.messaging.FirebaseMessagingService;

public class MyFirebaseInstanceIdService extends FirebaseMessagingService {

    private static final String TAG = "NOTIFICATION";




}
