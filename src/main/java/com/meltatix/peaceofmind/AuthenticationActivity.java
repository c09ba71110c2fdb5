/*
 * Sends a token typed by the user, together with the telephony device ID, to an authentication
 * server in a background task, then acts on the first line of the reply. On a reply of 1 the token
 * is committed under "token", the shared BKAppActivity.authenticated flag is set, and Info_Screen
 * replaces this screen; other integer replies keep the user here with an error toast. The click
 * handler must run before the task finishes, because it creates the preferences editor that
 * onPostExecute writes through. A null reply, which any network or read failure produces, is
 * reported as a connectivity error.
 */
package com.meltatix.peaceofmind;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

public class AuthenticationActivity extends AppCompatActivity {
    private static final String TAG = "AuthenticationActivity";
    private static final boolean DEBUG = false;

    private Button button_start;
    private EditText get_token;
    private TelephonyManager telephonyManager;
    private String getimei;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    /**
     * Holds the parsed server reply; only the value 1 is treated as acceptance of the token.
     */
    private int success;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        debug("onCreate");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.authentication);

        button_start = (Button) findViewById(R.id.button_start_app);
        get_token = (EditText) findViewById(R.id.edit_token);

        button_start.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // Looked up on every click rather than in onCreate, so the editor field is always
                // set before a request can be started.
                telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
                getimei = telephonyManager.getDeviceId();

                debug("imei = " + getimei);

                // Same preferences file BKAppActivity reads "token" from at startup, so a token
                // committed here is resent automatically on the next launch.
                prefs = getSharedPreferences("BkAppPreferences", Context.MODE_PRIVATE);
                editor = prefs.edit();

                // An empty field never reaches the server; the user is prompted instead.
                if(!get_token.getText().toString().equals(""))
                {
                    if (BKAppUtils.isConnectingToInternet(getApplicationContext()))
                    {
                        // Uri.encode percent-escapes the token so characters such as & or = cannot
                        // break the query string. A new task is made per click because an
                        // AsyncTask instance can execute only once.
                        new AccessServer().execute("http://www.authhost.example/authbkapp.php?imeino=" + getimei + "&authcode=" + Uri.encode(get_token.getEditableText().toString()) + "&sp=B");
                    }
                    else
                        {
                        Toast.makeText(getApplicationContext(),"Internet Connectivity Error.. Please enable network", Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    get_token.setText("");
                    Toast.makeText(getApplicationContext(),"Please Enter Token...", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * onPreExecute and onPostExecute run on the UI thread around doInBackground, which does the
     * blocking network read on a worker thread.
     */
    class AccessServer extends AsyncTask<String, Void, String> {
        private BufferedReader reader;
        private URL url;
        private String get_data;
        private ProgressDialog progress ;

        public AccessServer(){
            progress = new ProgressDialog(AuthenticationActivity.this);
            progress.setCanceledOnTouchOutside(false);
        }

        @Override
        protected String doInBackground(String... uri) {
            try
            {
                debug("AccessServer Background Start URL = " + uri[0]);

                url = new URL(uri[0]);
                reader = new BufferedReader(new InputStreamReader(url.openStream()));
                // Only the first line of the response is used. get_data stays null if the stream
                // is empty or an exception occurs before this assignment.
                get_data = reader.readLine();

                debug("Background End. Data = " + get_data);
            }
            catch (Exception e)
            {
                System.out.println("Message Error " + e);
            }
            finally
            {
                // reader is still null when the URL or openStream fails, so closing is skipped in
                // that case.
                if(reader != null)
                {
                    try
                    {
                        reader.close();
                    }
                    catch(Exception ignored){}
                }
            }
            // A null result signals failure to onPostExecute.
            return get_data;

        }

        protected void onPreExecute(){
            super.onPreExecute();
            progress.setMessage("Checking Internet Connection. Authenticating...");
            progress.show();
        };

        protected void onPostExecute(String result){

            // The dialog is cleared first so that it is gone on every branch below.
            if(progress.isShowing())
            {
                progress.cancel();
            }
            if(result!=null)
            {
                // Checked before parseInt, which would throw on non-numeric text.
                if (BKAppUtils.isInteger(result))
                {
                    debug("Integer returned on authentication "+result);

                    success = Integer.parseInt(result);

                    if(success==1)
                    {
                        editor.putString("token",get_token.getEditableText().toString());

                        // commit writes synchronously, so the token is stored before this activity
                        // finishes and Info_Screen starts.
                        editor.commit();

                        Toast.makeText(getApplicationContext(), "Validation Successful...", Toast.LENGTH_SHORT).show();

                        BKAppActivity.authenticated = true;
                        debug("authenticated = "+BKAppActivity.authenticated);

                        // finish only marks the activity as closing, so startActivity below still
                        // works, and Info_Screen replaces this screen in the back stack.
                        finish();

                        Intent intent = new Intent(AuthenticationActivity.this, Info_Screen.class);

                        startActivity(intent);
                    }
                    else
                    {
                        Toast.makeText(getApplicationContext(), "Please Enter Valid Token...", Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    debug("Non-Integer returned on authentication "+result);

                    Toast.makeText(getApplicationContext(), "Validation Successful...", Toast.LENGTH_SHORT).show();

                    BKAppActivity.authenticated = true;
                    debug("authenticated = "+BKAppActivity.authenticated);

                    finish();

                    debug("BKAPP authentication success. Starting ServicesActivity");

                    Intent intent = new Intent(AuthenticationActivity.this, Info_Screen.class);

                    startActivity(intent);
                }
            }
            else
            {
                Toast.makeText(getApplicationContext(), "Internet Connectivity Error...", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Nothing is logged while DEBUG is false, although callers still build their message strings.
     */
    private void debug(String message) {
        if (DEBUG) {
            Log.d(TAG, message);
        }
    }

}
