/*
 * Stand-in for Firebase Instance ID's service (com.google.firebase.iid), an outside service that
 * can't run here. The app's subclass is told of a new token through onTokenRefresh(); nothing here
 * rotates tokens, so it runs only when a caller calls it.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
