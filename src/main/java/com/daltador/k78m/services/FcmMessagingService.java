/*
 * Firebase messaging entry point. A new registration token is saved in preferences. A message that
 * has a notification payload is stored, counted, shown as a system notification and announced on
 * EventBus, while a message with only a data payload is ignored here.
 */
package com.daltador.k78m.services;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.daltador.k78m.kbz.events.NotificationEvent;
import com.daltador.k78m.kbz.models_ffp.Notification;
import com.daltador.k78m.utils.NotificationUtils;
import com.daltador.k78m.utils.PrefDB;

import org.greenrobot.eventbus.EventBus;

public class FcmMessagingService extends FirebaseMessagingService {
    private static final String TAG = "FcmMessagingService";
    public FcmMessagingService() {
    }

    @Override
    public void onNewToken(String refreshedToken) {
        super.onNewToken(refreshedToken);

        PrefDB prefDB = new PrefDB(getApplicationContext());
        prefDB.putString("PREF_KEY_FCM_TOKEN", refreshedToken);

        // Logs only that a refresh happened, not the token value.
        Log.d(TAG, "Refreshed Token");
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        createMessage(message);
    }

    private void createMessage(RemoteMessage message) {
        if (message.getNotification() != null) {
            // The channel ID serves as the stored notification ID, unlike
            // AppFirebaseBackgroundHandler, which reads it from the K78MNotificationId data key.
            String notificationId = message.getNotification().getChannelId();
            String title = message.getNotification().getTitle();
            String msg = message.getNotification().getBody();

            Notification notification = NotificationUtils.saveNotification(notificationId, title, msg);
            int notiCount = NotificationUtils.updateNotificationCount(getApplicationContext());
            // Passes the service itself as the Context, while the count update uses the
            // application context.
            NotificationUtils.sendNotification(this, title, msg, notiCount);
            EventBus.getDefault().post(new NotificationEvent(notification));
        }
    }
}
