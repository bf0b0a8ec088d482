// Stands in for Firebase Cloud Messaging's com.google.firebase.messaging.FirebaseMessagingService (not
// served by any registry): the Service a push host calls with each message and each new token.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    /** Called with each push message that arrives. */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    /** Called when the device gets a new push token. */
    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Nothing here calls onMessageReceived or onNewToken; the real service passes incoming
        // messages and new tokens to them.
        return null;
    }
}
