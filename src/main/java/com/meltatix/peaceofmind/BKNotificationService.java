/*
 * Runs each start intent on the service's worker thread. When the intent carries the notification
 * extra with the message or murlisaar status, it posts a notification that opens BKAppActivity
 * when tapped. onHandleIntent sets mNM before calling showNotification, which relies on it. The
 * status value serves as both the notification id and the PendingIntent request code. So a new
 * message of one kind replaces the earlier notification of that kind, while the two kinds stay
 * separate.
 */
package com.meltatix.peaceofmind;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

public class BKNotificationService extends IntentService {

    private static final boolean DEBUG = false;
    private static final String TAG = "BKNotificationService";
    private static final String CHANNEL_ID = "messages";

    public BKNotificationService() {
        super("BKNotificationService");
    }

    private NotificationManager mNM;

    @Override
    protected void onHandleIntent(Intent intent) {
        debug("NotificationService Invoked");
        // Get the notification manager
        mNM = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        // Message and murlisaar types each post their notification; any other type is only logged
        if (intent != null && intent.hasExtra(Constants.EXTRA_NOTIFICATION_MSG)) {
            int notificationMsg = intent.getIntExtra(Constants.EXTRA_NOTIFICATION_MSG, 0);
            switch (notificationMsg) {
                case Constants.STATUS_MSG_NOTIFICATION:
                    showNotification(notificationMsg, "New Message of the Day");
                    break;
                case Constants.STATUS_MURLI_NOTIFICATION:
                    showNotification(notificationMsg, "New Murlisaar");
                    break;
                default:
                    Log.e(TAG, "Default Notification: Should never come here");
            }
        } else {
            Log.e(TAG, "NotificationService invoked with no intent data");
        }
    }

    /**
     * Posts text under the id notificationMsg; tapping it opens the app.
     */
    private void showNotification(int notificationMsg, String text) {
        // From Android 8.0 a notification posted without a registered channel is not shown.
        // Creating the channel again with the same id on each call keeps the existing channel and
        // the user's settings for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNM.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        // FLAG_UPDATE_CURRENT reuses the PendingIntent for the same request code. Using
        // notificationMsg as that code keeps the message and murlisaar intents distinct.
        PendingIntent contentIntent = PendingIntent.getActivity(this, notificationMsg,
                new Intent(this, BKAppActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(text)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build();
        // Posting again with the same id (1 or 2) replaces the shown notification. setAutoCancel
        // removes it once tapped.
        mNM.notify(notificationMsg, notification);
    }

    private void debug(String str) {
        if (DEBUG) {
            Log.d(TAG, str);
        }
    }
}
