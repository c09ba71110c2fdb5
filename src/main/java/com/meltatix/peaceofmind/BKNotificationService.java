package com.meltatix.peaceofmind;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Intent;
import android.util.Log;

public class BKNotificationService extends IntentService {

    private static final boolean DEBUG = false;
    private static final String TAG = "BKNotificationService";

    public BKNotificationService() {
        super("BKNotificationService");
    }

    private NotificationManager mNM;

    @Override
    protected void onHandleIntent(Intent intent) {
        // IntentService runs this on a worker thread, one intent at a time.
        debug("NotificationService Invoked");
        // Get the notification manager
        mNM = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        // No notification type is handled, any message type falls through to the default log
        if (intent != null && intent.hasExtra(Constants.EXTRA_NOTIFICATION_MSG)) {
            // The value read here is discarded; every intent carrying the extra ends up in the
            // same log line.
            intent.getIntExtra(Constants.EXTRA_NOTIFICATION_MSG, 0);
            Log.e(TAG, "Default Notification: Should never come here");
        } else {
            Log.e(TAG, "NotificationService invoked with no intent data");
        }
    }

    private void debug(String str) {
        if (DEBUG) {
            Log.d(TAG, str);
        }
    }
}
