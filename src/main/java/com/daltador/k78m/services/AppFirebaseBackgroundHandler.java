/*
 * Turns a data message bundle into a stored notification, a system notification and an EventBus
 * event. processMessage drops a null or empty bundle, and any bundle without the
 * Constants.FCM_FUNCTION_ID key, before handing it on.
 */
package com.daltador.k78m.services;

import android.content.Context;
import android.os.Bundle;

import com.daltador.k78m.common.constants.Constants;
import com.daltador.k78m.kbz.events.NotificationEvent;
import com.daltador.k78m.kbz.models_ffp.Notification;
import com.daltador.k78m.utils.NotificationUtils;

import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class AppFirebaseBackgroundHandler {

    public static void processMessage(final Context context, Bundle data) {
        if (data != null) {
            Set<String> keySet = data.keySet();
            if (keySet != null && keySet.size() > 0) {
                if (data.containsKey(Constants.FCM_FUNCTION_ID)) {
                    initializeNotificationByDataMessage(context, data);
                }
            }
        }
    }

    private static void initializeNotificationByDataMessage(Context context, Bundle data) {
        // Bundle.get gives null for an absent key, and that null is passed on unchanged. A present
        // value that is not a String makes the cast throw ClassCastException.
        String notificationId = (String) data.get("K78MNotificationId");
        String title = (String) data.get("title");
        String message = (String) data.get("message");
        Notification notification = NotificationUtils.saveNotification(notificationId, title, message);
        int notiCount = NotificationUtils.updateNotificationCount(context);
        NotificationUtils.sendNotification(context, title, message, notiCount);

        // Posted last, after saving, so subscribers receive the saved Notification object.
        EventBus.getDefault().post(new NotificationEvent(notification));
    }
}
