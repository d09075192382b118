/*
 * Receives push messages and posts each one that has a notification part as a system notification.
 * onMessageReceived logs the sender and hands the title and body to showNotification.
 * showNotification builds a one-shot tap intent, creates the "messages" channel on Android 8.0 and
 * later, and posts under the fixed id 0, so each new message replaces the one shown before.
 */
package com.velritia.dorlaren.photoframeseditor.EditImageFunctions.firbaseservice;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.velritia.dorlaren.photoframeseditor.CategoriesTabActivity;
import com.velritia.dorlaren.photoframeseditor.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Shows each incoming message as a system notification that opens CategoriesTabActivity.
 * A data-only message, which has no notification part, shows nothing.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private void showNotification(String title, String body) {
        Intent intent = new Intent(this, CategoriesTabActivity.class);
        // If CategoriesTabActivity is already in the task, the activities above it are closed and
        // it is brought forward rather than stacked again.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets the pending intent fire only once; FLAG_IMMUTABLE stops the receiver
        // from filling in or changing the intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        // This channel id must match the channel created below, or the notification will not
        // appear on Android 8.0 and later.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "messages");
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(body);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setSmallIcon(R.drawable.icon);
        notificationBuilder.setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            notificationManager.createNotificationChannel(new NotificationChannel("messages", "Messages", NotificationManager.IMPORTANCE_DEFAULT));
        notificationManager.notify(0, notificationBuilder.build());


    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.d("FCM Service", "From: " + remoteMessage.getFrom());
        // A data-only message has no notification part to show.
        if (remoteMessage.getNotification() == null) {
            return;
        }
        Log.d("FCM Service", "Notification Message Body: " + remoteMessage.getNotification().getBody());

        showNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody());

    }

}
