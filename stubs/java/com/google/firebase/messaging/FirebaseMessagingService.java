// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging), not served here
// and not reachable: the service base class. Nothing pushes messages here; a message started at
// the service with its Bundle as the Intent's extras (FCM wire keys, see RemoteMessage) is handed
// to onMessageReceived on a worker thread.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        if (intent != null && intent.getExtras() != null) {
            // Each message gets its own thread, so two can run at once; Firebase hands messages to
            // onMessageReceived one at a time.
            new Thread(() -> {
                try {
                    onMessageReceived(new RemoteMessage(intent.getExtras()));
                } finally {
                    stopSelf(startId);
                }
            }).start();
        } else {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
