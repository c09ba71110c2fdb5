package com.meltatix.peaceofmind;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Date;

/*
* Reads the first line of message.txt / murli.txt.
* The number before '#' is compared with the last stored number;
* if it changed, a notification is scheduled.
* */


public class MessageReceiver extends BroadcastReceiver {

    /**
     * Only written by onReceive before the tasks start; the AsyncTasks read it later from a
     * background thread.
     */
    private final static String TAG = "MessageReceiver";
    private SharedPreferences prefs;
    private int prev_msg_no, prev_murli_no;
    private SharedPreferences.Editor editor;
    private Context ctx;
    private long trafficFlag;
    NotificationManager mNM;
    // Keeps the broadcast alive until the last started task has ended.
    private PendingResult pendingResult;
    private int tasksRunning;

    private final static boolean DEBUG = false;

    public MessageReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ctx = context;
        prefs = context.getSharedPreferences(Constants.PREF_FILE, Context.MODE_PRIVATE);
        editor = prefs.edit();
        // Stored bitmask of which feeds to poll; by default TRAFFIC_ALL, so both notification
        // flags are on.
        trafficFlag = prefs.getLong(Constants.PREF_TRAFFICLIST_FLAG, Constants.TRAFFIC_ALL);
        debug("trafficFlag = "+trafficFlag);
        mNM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        debug("MessageReceiver onReceive");
        if(BKAppUtils.isConnectingToInternet(context)) {
            // Without goAsync the process may be killed once onReceive returns, before the fetch
            // and the scheduling are done.
            pendingResult = goAsync();
            try {
                // FLAG_MSG_NOTIFICATION enables the message feed and FLAG_MURLI_NOTIFICATION the
                // murli feed; each enabled feed gets its own task.
                if ((trafficFlag & Constants.FLAG_MSG_NOTIFICATION) != 0){
                    new AccessServer().execute(Constants.message_path);
                    tasksRunning++;
                }
                if ((trafficFlag & Constants.FLAG_MURLI_NOTIFICATION) != 0) {
                    new AccessServer().execute(Constants.murli_path);
                    tasksRunning++;
                }
            } catch (Exception error) {
                Log.e(TAG, "Failed to execute AccessServer. Error: " + error.getMessage());
            }
            if (tasksRunning == 0) {
                pendingResult.finish();
            }
        }
    }

    private void debug(String s)
    {
        if (!DEBUG)
            return;

        Log.d(TAG, s);
    }

    /**
     * Fetches one URL and returns 1 for a new message number, 2 for a new murli number, 0
     * otherwise. The URL string must match one of the two paths exactly, or it is logged as
     * unknown.
     */
    class AccessServer extends AsyncTask<String , Void ,Integer> {
        private URL url;
        private BufferedReader reader;
        private String firstLine;
        private String msg_no,murli_no;

        @Override
        protected void onPreExecute() {

            // Read on the UI thread before doInBackground so the comparison uses the stored values
            // at task start.
            prev_msg_no = prefs.getInt(Constants.PREF_MSG_NUMBER, 0);
            prev_murli_no = prefs.getInt(Constants.PREF_MURLISAAR_NUMBER, 0);
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(String... params) {
            Integer result=0;
            try {
                url = new URL(params[0]);
                reader = new BufferedReader(new InputStreamReader(url.openStream()));
                // readLine returns null on an empty response; the following indexOf then throws
                // and the catch below logs it, leaving result 0.
                firstLine = reader.readLine();
                if(firstLine.indexOf('#') != -1) {
                    if(params[0].equals(Constants.message_path)) {
                        // Example: a first line "457#..." yields "457"; a line starting with '#'
                        // yields an empty string, which then takes the not-a-number branch.
                        msg_no = firstLine.substring(0, firstLine.indexOf('#'));
                        if (msg_no != null) {
                            debug("message number =" + msg_no +
                                    " prev_msg_no = " + prev_msg_no +
                            " trafficFlag = "+trafficFlag);
                            if (BKAppUtils.isInteger(msg_no)) {
                                int current_msg_no = Integer.parseInt(msg_no);
                                // Any change counts as new, including a lower number, so a feed
                                // that resets its counter still triggers a notification.
                                if (current_msg_no != prev_msg_no) {
                                    // send today msg msg
                                    debug("current msg no = " + current_msg_no + " not equal to prev no "
                                            + prev_msg_no);
                                    // Stored before the notification is shown, so a failed
                                    // notification will not be retried for the same number.
                                    editor.putInt(Constants.PREF_MSG_NUMBER, current_msg_no);
                                    editor.commit();
                                    result = Constants.STATUS_MSG_NOTIFICATION;
                                }
                            } else {
                                Log.e(TAG, "message number not a number : " + msg_no);
                            }
                        } else {
                            Log.e(TAG, "msg number string = null");
                        }
                    }
                    else if(params[0].equals(Constants.murli_path)) {
                        murli_no = firstLine.substring(0, firstLine.indexOf('#'));
                        if (murli_no != null) {
                            debug("murli number =" + murli_no +
                                    " prev_murli_no = " + prev_murli_no +
                            " trafficFlag = "+ trafficFlag);
                            if (BKAppUtils.isInteger(murli_no)) {
                                int current_murli_no = Integer.parseInt(murli_no);
                                if (current_murli_no != prev_murli_no) {
                                    // send murli msg
                                    debug("current murli no = " + current_murli_no + " not equal to prev no "
                                            + prev_murli_no);
                                    editor.putInt(Constants.PREF_MURLISAAR_NUMBER, current_murli_no);
                                    editor.commit();
                                    result = Constants.STATUS_MURLI_NOTIFICATION;
                                }
                            } else {
                                Log.e(TAG, "murli number not a number : " + murli_no);
                            }
                        } else {
                            Log.e(TAG, "murli number string = null");
                        }
                    }
                    else
                    {
                        Log.e(TAG, "Unknown URL = "+params[0]);
                    }
                }
                else
                {
                    Log.e(TAG, "Line number not found in url " +params[0]);
                }
            } catch (Exception e) {
                // Network, parse and null-line failures all end here and keep result 0, so no
                // notification follows.
                Log.e(TAG, "Message Error " + e);
            } finally {
                try {
                    if(reader != null) {
                        reader.close();
                    }
                } catch (Exception error) {
                    Log.e(TAG, "Failed to close reader. Error: " + error.getMessage());
                }
            }
            debug("doInBackground returning "+ result.toString());
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Runs on the UI thread; only the message and murli results schedule a notification.
            switch(result) {
                case Constants.STATUS_MSG_NOTIFICATION:
                    debug("New Message of the Day");
                    showNotification(result);
                    break;
                case Constants.STATUS_MURLI_NOTIFICATION:
                    debug("New Murlisaar");
                    showNotification(result);
                    break;
                default:
                    debug("Unknown result "+ result);
            }
            if (--tasksRunning == 0) {
                pendingResult.finish();
            }
        }

    }

    /**
     * Schedules BKNotificationService to run immediately through AlarmManager; notificationType
     * travels as the EXTRA_NOTIFICATION_MSG extra.
     */
    private void showNotification(int notificationType) {
        final Date now = new Date();
        final long startTime = now.getTime();
        AlarmManager mAlarmManager = (AlarmManager) ctx
                .getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(ctx, BKNotificationService.class);
        intent.putExtra(Constants.EXTRA_NOTIFICATION_MSG, notificationType);
        // Each notification type has its own request code, so a message and a murlisaar found in
        // one poll get two pending intents and two alarms; with FLAG_ONE_SHOT each can be sent once only.
        PendingIntent alarmIntent = PendingIntent.getService(ctx, notificationType, intent,
                PendingIntent.FLAG_ONE_SHOT);

        // The trigger time is now, so RTC_WAKEUP fires at once and wakes the device if it is
        // asleep.
        mAlarmManager.set( AlarmManager.RTC_WAKEUP,
                startTime, alarmIntent);
    }
}
