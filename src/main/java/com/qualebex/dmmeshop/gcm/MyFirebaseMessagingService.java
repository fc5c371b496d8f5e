/*
 * Handles incoming Firebase Cloud Messaging messages by logging their sender and then each payload
 * that is present. A data payload is copied field by field into a new DataModel. For a
 * notification payload, both its body and the notification object are logged. The
 * NotificationManager is looked up once and cached for later calls.
 */
package com.qualebex.dmmeshop.gcm;

import android.app.NotificationManager;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    protected NotificationManager mNotificationManager;
    public static final String NOTIFICATIONTYPE = "NOTIFICATIONTYPE";

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData().toString());

            DataModel result = new DataModel();

            // Integer.parseInt throws NumberFormatException when the "id" entry is missing or is
            // not a whole number, so the fields after it are then never set.
            result.setId(Integer.parseInt(remoteMessage.getData().get("id")));
            result.setType(remoteMessage.getData().get("type"));
            result.setSubtitle(remoteMessage.getData().get("subtitle"));
            result.setTitle(remoteMessage.getData().get("title"));
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());

            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification());
        }
    }

    /**
     * Fetches the system service only on the first call; later calls return the cached instance.
     */
    protected NotificationManager getNotificationManagerService() {
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }
        return mNotificationManager;
    }
}
