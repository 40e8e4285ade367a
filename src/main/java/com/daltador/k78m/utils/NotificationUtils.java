package com.daltador.k78m.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.daltador.k78m.R;
import com.daltador.k78m.common.activities.MainActivity;
import com.daltador.k78m.common.constants.Constants;
import com.daltador.k78m.kbz.models_ffp.Notification;

/**
 * Handles an incoming push message: stores it for the inbox, counts it as unread and shows it as
 * a system notification.
 */
public class NotificationUtils {

    /** One id for every push, so a new message replaces the previous one in the tray. */
    private static final int PUSH_NOTIFICATION_ID = 1;

    /**
     * Saves the message in the local inbox table as unread, pushed now.
     */
    public static Notification saveNotification(String id, String title, String message) {
        Notification notification = new Notification(id, title, message, null,
                System.currentTimeMillis(), false);
        notification.save();
        return notification;
    }

    /**
     * Adds one to the stored unread count, flags that unread notifications exist (the keys the
     * inbox and the main screen read) and returns the new count.
     */
    public static int updateNotificationCount(Context context) {
        PrefDB prefDB = new PrefDB(context);
        int count = prefDB.getInt(Constants.PREF_KEY_UNREAD_NOTIFICATION_COUNT, 0) + 1;
        prefDB.putInt(Constants.PREF_KEY_UNREAD_NOTIFICATION_COUNT, count);
        prefDB.putBoolean(Constants.PREF_KEY_HAS_UNREAD_NOTIFICATIONS, true);
        return count;
    }

    /**
     * Shows the message on the channel NotificationHelper uses; tapping it opens the main screen.
     */
    public static void sendNotification(Context context, String title, String message, int count) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(Constants.ADMIN_CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, Constants.ADMIN_CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setNumber(count)
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(pendingIntent);

        notificationManager.notify(PUSH_NOTIFICATION_ID, builder.build());
    }
}
