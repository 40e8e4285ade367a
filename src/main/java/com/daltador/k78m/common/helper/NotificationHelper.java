/*
 * Posts a download notification and updates it in place: downloadingProgress shows an ongoing bar,
 * and either finish method replaces it with a dismissible notification without a bar. Callers must
 * pass the same notificationId to every call, since a post with a new id adds a separate
 * notification instead of replacing it. finishDownloadInfiniteProgress also makes a tap open the
 * downloaded file through a FileProvider content URI.
 */
package com.daltador.k78m.common.helper;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import com.daltador.k78m.R;
import com.daltador.k78m.utils.FileUtil;

import java.io.File;

public class NotificationHelper {

    /**
     * Progress is a percentage against a fixed maximum of 100: 42 gives a bar at 42 percent and
     * the content info "42%"; values outside 0 to 100 are not clamped here.
     */
    public static void downloadingProgress(int progress, Context context, int notificationId,
                                           String title, String message) {
        // The manager can be null from getSystemService, so each method checks it before posting.
        NotificationManager mNotifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "ADMIN_CHANNEL_ID");
        // Ongoing with auto-cancel off keeps the notification from being swiped away during the
        // download, and alert-once stops every progress update from sounding again.
        mBuilder.setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setOngoing(true)
                .setAutoCancel(false)
                .setOnlyAlertOnce(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setSound(defaultSoundUri);

        mBuilder.setProgress(100, progress,
                false).setContentInfo(progress + "%");
        // Shows or updates the progress notification.
        if (mNotifyManager != null) {
            mNotifyManager.notify(notificationId, mBuilder.build());
        }
    }

    public static void finishInfiniteProgress(Context context, int notificationId, String title,
                                              String message) {
        NotificationManager mNotifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "ADMIN_CHANNEL_ID");
        // Not ongoing and auto-cancel on, so the user can swipe it away and a tap clears it.
        mBuilder.setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setOngoing(false)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setSound(defaultSoundUri);
        // Max and progress of zero with indeterminate off remove the bar left by
        // downloadingProgress.
        mBuilder.setProgress(0, 0, false);
        // Replaces the progress notification with the finished one
        if (mNotifyManager != null) {
            mNotifyManager.notify(notificationId, mBuilder.build());
        }
    }

    public static void finishDownloadInfiniteProgress(Context context, int notificationId, String title,
                                              String message, String file_path) {
        Intent openFileIntent = getOpenFileIntent(context, file_path);
        // Request temporary read permission for the content URI
        openFileIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // Builds the back stack from the parent activities declared for the caller's class, so
        // leaving the opened file returns through them.
        stackBuilder.addParentStack(context.getClass());
        stackBuilder.addNextIntent(openFileIntent);
        // Request code 0 with FLAG_UPDATE_CURRENT means an existing matching PendingIntent is
        // reused with its extras replaced.
        PendingIntent pendingIntent =
                stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);


        NotificationManager mNotifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "ADMIN_CHANNEL_ID");
        mBuilder.setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setOngoing(false)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);
        mBuilder.setProgress(0, 0, false);
        // Replaces the progress notification with one that opens the downloaded file
        if (mNotifyManager != null) {
            mNotifyManager.notify(notificationId, mBuilder.build());
        }
    }

    /**
     * To open file by using android {@link FileProvider}.
     *
     * @param context   is Application's context.
     * @param file_path is the path of the file to open.
     * @return a view intent for the file's content URI and MIME type.
     */
    private static Intent getOpenFileIntent(Context context, String file_path) {
        // The authority string must match the provider declared in the manifest, and the file must
        // lie in a path that provider exposes, or getUriForFile throws IllegalArgumentException.
        Uri photoURI = FileProvider.getUriForFile(context,
                "com.daltador.k78m.provider",
                new File(file_path));
        // Get URI and MIME type of file
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(FileUtil.getExtension(file_path));
        Intent intent = new Intent(Intent.ACTION_VIEW) ;
        intent.setDataAndType(photoURI, mime);
        return intent;
    }
}
