// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging), not served here
// and not reachable: a received message, read from a Bundle in the FCM wire form ("from",
// "gcm.notification.title", "gcm.notification.body").
// A test can make one with new RemoteMessage(bundle).
package com.google.firebase.messaging;

import android.os.Bundle;

public final class RemoteMessage {
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle != null ? new Bundle(bundle) : new Bundle();
    }

    public String getFrom() {
        return bundle.getString("from");
    }

    /** The notification part, or null when the message has none. */
    public Notification getNotification() {
        for (String key : bundle.keySet()) {
            if (key.startsWith("gcm.notification.") || key.startsWith("gcm.n.")) {
                // Title and body are read only under the gcm.notification. keys, so a message with
                // only gcm.n. keys gives null for both, while FCM reads either form.
                return new Notification(bundle.getString("gcm.notification.title"),
                        bundle.getString("gcm.notification.body"));
            }
        }
        return null;
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
