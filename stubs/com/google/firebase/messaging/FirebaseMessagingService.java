/*
 * Stand-in for Firebase Cloud Messaging's service (com.google.firebase.messaging), an outside
 * service that can't run here: no push server delivers messages. The app's subclass receives a
 * message through onMessageReceived(RemoteMessage), which a caller drives with a RemoteMessage it
 * builds.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
