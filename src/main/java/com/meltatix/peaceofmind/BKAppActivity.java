/*
 * Launch screen: after a two-second splash timer, it reads the saved token and the device ID and
 * decides where the user goes. With a network connection, an AccessServer task checks the saved
 * token, or a fixed code when none is saved. A reply of 1 sets the static authenticated flag and
 * opens Info_Screen; other integer replies send the user to AuthenticationActivity. Without a
 * network, Info_Screen opens if the named background service is running; otherwise the app shows a
 * toast and exits. A local broadcast with a true "conn_result" extra, received between onStart and
 * onStop, reruns the same routing, and onDestroy cancels a running task.
 */
package com.meltatix.peaceofmind;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

public class BKAppActivity extends AppCompatActivity {

    /**
     * Points at the latest request so onDestroy can cancel it; each request started by
     * createFirstScreen replaces it.
     */
    public AccessServer authTask;
    private static final String TAG = "BKAppActivity";
    private static final boolean DEBUG = false;
    private String get_token, get_imei;
    private SharedPreferences prefs;
    private TelephonyManager telephonyManager;

    /**
     * Starts with zeroed metrics and is filled from the default display in each onCreate.
     */
    public static DisplayMetrics screenDims = new DisplayMetrics();
    public static String adURL, adURLTarget;
    public static boolean authenticated;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        debug("onCreate");

        super.onCreate(savedInstanceState);
        // Reset on every launch so a value left from an earlier run in the same process does not
        // carry over.
        authenticated = false;
        super.getWindowManager().getDefaultDisplay().getMetrics(screenDims);
        setContentView(R.layout.splash);
        creatingSplashScreen();
    }

    @Override
    protected void onStart() {
        debug("onStart: registering ACTION_CONN_CHANGE");
        super.onStart();
        // The receiver is live only while the activity is started. It is unregistered in onStop,
        // so broadcasts sent while stopped are not seen.
        IntentFilter filter = new IntentFilter("com.meltatix.peaceofmind.CONNECTIVITY_CHANGE");
        LocalBroadcastManager.getInstance(this).registerReceiver(connChangedReceiver, filter);
    }

    @Override
    protected void onPause() {
        debug("onPause");
        super.onPause();
    }

    @Override
    protected void onResume() {
        debug("onResume");
        super.onResume();
    }

    @Override
    protected void onStop() {
        debug("onStop: unregistering ACTION_CONN_CHANGE");
        LocalBroadcastManager.getInstance(this).unregisterReceiver(connChangedReceiver);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        debug("onDestroy");
        // Only a task still in RUNNING is touched. Its dialog belongs to this window, so it is
        // dismissed before the window goes away. cancel(true) interrupts the worker and makes
        // AsyncTask skip onPostExecute.
        if ((authTask != null) && (authTask.getStatus() == AsyncTask.Status.RUNNING)) {
            if ((authTask.progress != null) && (authTask.progress.isShowing())) {
                authTask.progress.dismiss();
            }
            authTask.cancel(true);
        }
        super.onDestroy();
    }

    /**
     * Both this receiver and the splash timer call createFirstScreen, so routing can run more than
     * once, each run starting its own request.
     */
    protected BroadcastReceiver connChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents without the extra, or with a false value, change nothing and leave the
            // splash waiting.
            if (intent.hasExtra("conn_result")) {
                if (intent.getExtras().getBoolean("conn_result", false)) {
                    debug("Network connectivity = true");
                    createFirstScreen();
                } else {
                    debug("Network connectivity = false");
                }
            }
        }
    };

    private void creatingSplashScreen()
    {
        // Total 2000 ms with 1000 ms ticks. onTick is empty, so only onFinish matters. The timer
        // is not cancelled on destroy, which is why createFirstScreen first checks isFinishing.
        CountDownTimer countDownTimer = new CountDownTimer(2000, 1000)
        {
            @Override
            public void onTick(long l)
            {
            }
            @Override
            public void onFinish()
            {
                createFirstScreen();
            }
        };
        countDownTimer.start();
    }

    private void createFirstScreen()
    {
        // Stops a late timer or broadcast from routing again after the activity has already
        // finished.
        if (isFinishing()) {
            debug("Activity finishing..");
            return;
        }

        telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        get_imei = telephonyManager.getDeviceId();

        debug("IMEI = " + get_imei);

        prefs = getSharedPreferences("BkAppPreferences", MODE_PRIVATE);
        // Null until AuthenticationActivity has committed a token, for example on first launch.
        get_token = prefs.getString("token", null);

        debug("token = " + get_token);


        if(get_token != null)
        {
            if (BKAppUtils.isConnectingToInternet(this))
            {
                authTask = new AccessServer();
                // Uri.encode escapes the stored token for the query string; the device ID is
                // appended as is.
                authTask.execute("http://www.authhost.example/authbkapp.php?imeino=" + get_imei + "&authcode=" + Uri.encode(get_token) + "&sp=B");
            } else if (BKAppUtils.isServiceRunning(this, "com.meltatix.peaceofmind.TrafficControlBKService"))
            {
                // Offline, but the named service is running, so the app skips the server check and
                // opens Info_Screen.
                finish();
                Intent intent = new Intent(this, Info_Screen.class);
                this.startActivity(intent);
            } else
                {
                Toast.makeText(getApplicationContext(), "Internet Connectivity Error..Please enable network", Toast.LENGTH_LONG).show();
                finish();
            }
        } else
        {
            // Any exception thrown while starting the request lands in the catch below. That path
            // sends an online user to AuthenticationActivity and applies the same offline
            // fallbacks.
            try
            {
                if (BKAppUtils.isConnectingToInternet(this))
                {
                    authTask = new AccessServer();
                    authTask.execute("http://www.authhost.example/authbkapp.php?imeino=" + get_imei + "&authcode=999988" + "&sp=B");
                }
                else if(BKAppUtils.isServiceRunning(this, "com.meltatix.peaceofmind.TrafficControlBKService"))
                {
                    finish();
                    Intent intent = new Intent(this, Info_Screen.class);
                    this.startActivity(intent);
                }
                else
                {
                    Toast.makeText(getApplicationContext(), "Internet Connectivity Error..Please enable network", Toast.LENGTH_LONG).show();
                    finish();
                }
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Token validity expired", Toast.LENGTH_SHORT).show();
                if (BKAppUtils.isConnectingToInternet(this))
                {
                    finish();
                    Intent intent = new Intent(this, AuthenticationActivity.class);
                    this.startActivity(intent);
                }
                else if (BKAppUtils.isServiceRunning(this, "com.meltatix.peaceofmind.TrafficControlBKService"))
                {
                    finish();
                    Intent intent = new Intent(this, Info_Screen.class);
                    this.startActivity(intent);
                }
                else
                {
                    Toast.makeText(getApplicationContext(), "Internet Connectivity Error.. Please enable network", Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        }
    }


    /**
     * Same request and reply handling as the task in AuthenticationActivity, except that progress
     * is public so this activity's onDestroy can dismiss it.
     */
    class AccessServer extends AsyncTask<String, Void, String> {
        private int success;
        private BufferedReader reader;
        private URL url;
        private String get_data;
        public ProgressDialog progress ;

        public AccessServer(){
            progress = new ProgressDialog(BKAppActivity.this);
            progress.setCanceledOnTouchOutside(false);
        }

        @Override
        protected String doInBackground(String... uri) {
            try
            {
                debug("AccessServer Background Start URL = " + uri[0]);

                url = new URL(uri[0]);
                reader = new BufferedReader(new InputStreamReader(url.openStream()));
                // Only the first line is kept. It stays null on an empty stream or on any
                // exception before this line, and onPostExecute treats that as a connectivity
                // failure.
                get_data = reader.readLine();

                debug("Background End. Data = " + get_data);
            }
            catch (Exception e)
            {
                Log.e(TAG, "Message Error " + e.getMessage());
            }
            finally
            {
                if(reader != null)
                {
                    try
                    {
                        reader.close();
                    }
                    catch(Exception e)
                    {
                        Log.e(TAG, "Failed to close reader " + e.getMessage());
                    }
                }
            }
            return get_data;
        }

        protected void onPreExecute(){

            debug("Splash : Pre-execute");
            super.onPreExecute();
            progress.setMessage(" Authenticating user credentials...");
            progress.show();
        };

        protected void onPostExecute(String result){
            // A finishing activity gets no toast or new screen from a late result.
            if (isFinishing()) {
                debug("Activity Finishing.. return");
                return;
            }

            if(progress.isShowing())
                progress.cancel();

            if(result != null)
            {
                if (BKAppUtils.isInteger(result))
                {
                    debug("Integer returned on authentication "+result);

                    success = Integer.parseInt(result);

                    // A reply of 1 opens Info_Screen. Any other integer means the saved token was
                    // refused, so the user is sent to AuthenticationActivity to enter a new one.
                    if(success==1)
                    {
                        Toast.makeText(getApplicationContext(), "BKAPP Started Successfully...", Toast.LENGTH_SHORT).show();

                        authenticated = true;
                        debug("authenticated = "+authenticated);

                        finish();
                        debug("BKAPP authentication success. Starting ServicesActivity");
                        Intent intent = new Intent(BKAppActivity.this, Info_Screen.class);
                        startActivity(intent);
                        // A second finish on an already finishing activity has no further effect.
                        finish();
                    }
                    else
                    {
                        finish();
                        debug("BKAPP authentication fail. Starting AuthenticationActivity");
                        Intent intent = new Intent(BKAppActivity.this, AuthenticationActivity.class);
                        startActivity(intent);
                    }
                }
                else
                {
                    debug("Non-Integer returned on authentication "+result);

                    Toast.makeText(getApplicationContext(), "BKAPP Started Successfully...", Toast.LENGTH_SHORT).show();

                    authenticated = true;
                    debug("authenticated = "+authenticated);

                    finish();

                    debug("BKAPP authentication success. Starting ServicesActivity");

                    Intent intent = new Intent(BKAppActivity.this, Info_Screen.class);
                    startActivity(intent);
                }
            }
            else
            {
                // A null reply means the request failed or returned nothing. With no other screen
                // to go to, the app closes.
                Toast.makeText(getApplicationContext(), "Internet Connectivity Error..Please enable network", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    /**
     * Logs only when DEBUG is true; with it false, every call is a no-op.
     */
    private void debug(String message) {
        if (DEBUG) {
            Log.d(TAG, message);
        }
    }

}
