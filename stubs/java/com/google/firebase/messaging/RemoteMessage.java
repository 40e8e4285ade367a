// Stand-in for Firebase Cloud Messaging's RemoteMessage (no support-library version is served):
// built from the message's Bundle like the real one; a notification payload is present when the
// bundle carries gcm.notification.title or gcm.notification.body.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private static final String NOTIFICATION_PREFIX = "gcm.notification.";

    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = new Bundle(bundle);
    }

    /** The notification payload, or null for a data-only message. */
    public Notification getNotification() {
        if (bundle.containsKey(NOTIFICATION_PREFIX + "title") || bundle.containsKey(NOTIFICATION_PREFIX + "body")) {
            return new Notification(bundle);
        }
        return null;
    }

    /** The String entries that are not part of the notification payload. */
    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (!key.startsWith(NOTIFICATION_PREFIX) && value instanceof String) {
                data.put(key, (String) value);
            }
        }
        return data;
    }

    public static class Notification {
        private final String channelId;
        private final String title;
        private final String body;

        Notification(Bundle bundle) {
            channelId = bundle.getString(NOTIFICATION_PREFIX + "android_channel_id");
            title = bundle.getString(NOTIFICATION_PREFIX + "title");
            body = bundle.getString(NOTIFICATION_PREFIX + "body");
        }

        public String getChannelId() {
            return channelId;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
