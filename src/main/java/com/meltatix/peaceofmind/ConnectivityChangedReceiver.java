/*
 * On each connectivity broadcast, checks whether the active network is connected or connecting and
 * rebroadcasts the outcome in-process as ACTION_CONN_CHANGE. The CONNECTIVITY_RESULT extra is
 * added only when connected, so a listener must read it with a false default to see the
 * disconnected case.
 */
package com.meltatix.peaceofmind;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * ConnectivityChangedReceiver implements BroadcastReceiver. It receives the connectivity change
 * notification which is broadcast when the device gets connected/reconnected to the internet.
 * We rebroadcast this notification via LocalBroadcastManager.
 */
public class ConnectivityChangedReceiver extends BroadcastReceiver {
    private static final boolean DEBUG = false;
    private static final String TAG = "ConnChngReceiver";
    private SharedPreferences prefs;
    private Intent radioServiceIntent;


    @Override
    public void onReceive(Context context, Intent pIntent) {
        debug("Received " + ConnectivityManager.CONNECTIVITY_ACTION);
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();
        // No active network (null) counts as disconnected. A network that is still connecting
        // counts as connected, so listeners may get true before data can flow.
        boolean isConnected = (activeNetwork != null && activeNetwork.isConnectedOrConnecting());
        prefs = context.getSharedPreferences(Constants.PREF_FILE, Context.MODE_PRIVATE);
        debug("Network connected = " + isConnected);
        Intent connIntent = new Intent(Constants.ACTION_CONN_CHANGE);
        if (isConnected) {
            connIntent.putExtra(Constants.CONNECTIVITY_RESULT, true);
            // The radio flag and URL read here are only logged. They do not change the broadcast.
            boolean radioPlaying = prefs.getBoolean(Constants.PREF_RADIO_STARTED, false);
            String radioServiceUrl = prefs.getString(Constants.PREF_RADIO_URL, null);
            debug("radioPlaying = " + radioPlaying + " url = " + ((radioServiceUrl == null) ? "null" : radioServiceUrl));

        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(connIntent);
    }

    public void debug(String str) {
        if (DEBUG) {
            Log.d(TAG, str);
        }
    }

}
