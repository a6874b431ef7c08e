/*
 * Stand-in for firebase-messaging's FirebaseMessagingService (replaces com.google.firebase:firebase-messaging):
 * the service base that hears new tokens and messages. Without Play services nothing is ever delivered
 * to it; a caller may hand it a message itself.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
