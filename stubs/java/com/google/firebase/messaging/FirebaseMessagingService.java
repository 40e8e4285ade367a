// Stand-in for Firebase Cloud Messaging's service base (no support-library version is served):
// push delivery is an outside service and is not rebuilt; whoever hosts the service calls
// onNewToken / onMessageReceived, which do nothing unless overridden.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public FirebaseMessagingService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage message) {
    }
}
