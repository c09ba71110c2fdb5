package com.meltatix.peaceofmind;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * BootReceiver implements BroadcastReceiver class and receives ACTION_BOOT_COMPLETED notification when the phone
 * reboots. It sets a repeat alarm for MessageReceiver at regular intervals.
 */
public class BootReceiver extends BroadcastReceiver {
    private static final boolean DEBUG = false;
    private static final String TAG = "BootReceiver";
    private SharedPreferences prefs;

    @Override
    public void onReceive(Context context, Intent pIntent) {
        debug("received BOOT_COMPLETED message");
        // The traffic-started flag is only logged; the alarm below is set whatever its value.
        prefs = context.getSharedPreferences(Constants.PREF_FILE, Context.MODE_PRIVATE);
        if (prefs.contains(Constants.PREF_TRAFFICSERVICE_STARTED)) {
            debug("obtained traffic started flag = " + prefs.getBoolean(Constants.PREF_TRAFFICSERVICE_STARTED, false));
        } else {
            debug("traffic started key not in shared preferences");
        }
        // create a pending intent to invoke MessageReceiver
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1, new Intent(context, MessageReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT);
        // get AlarmManager
        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        // setup a repeat alarm every MESSAGE_READ_FREQ milliseconds
        am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
                Constants.MESSAGE_READ_FREQ, pendingIntent);
    }

    public void debug(String str) {
        if (DEBUG) {
            Log.d(TAG, str);
        }
    }

}
