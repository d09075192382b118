package com.velritia.dorlaren.photoframeseditor.EditImageFunctions.firbaseservice;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.velritia.dorlaren.photoframeseditor.Home_Activity;
import com.velritia.dorlaren.photoframeseditor.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Shows each incoming message as a system notification that opens Home_Activity.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private void showNotification(String title, String body) {
        Intent intent = new Intent(this, Home_Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_ONE_SHOT means this pending intent can be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, Home_Activity.class),
                PendingIntent.FLAG_ONE_SHOT);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);
        notificationBuilder.k(title);
        notificationBuilder.j(body);
        notificationBuilder.f(true);
        notificationBuilder.u(R.drawable.icon);
        notificationBuilder.i(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id is always 0, so each new message replaces the one still shown rather
        // than adding another.
        notificationManager.notify(0, notificationBuilder.b());


    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.d("FCM Service", "From: " + remoteMessage.v());
        Log.d("FCM Service", "Notification Message Body: " + remoteMessage.C().a());

        showNotification(remoteMessage.C().c(), remoteMessage.C().a());

    }

}
