/*
 * Shows an image whose address comes from the R.string.info resource, loaded by Glide into the
 * infoimg view, with a Next button that opens MainActivity. Back must be pressed twice within two
 * seconds to leave.
 */
package com.meltatix.peaceofmind;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

public class Info_Screen extends AppCompatActivity {

    private static final String TAG = "ServicesActivity";
    private static final boolean DEBUG = false;
    private String info;
    ImageView img;
    Button next;
    long onBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info__screen);

        info = getString(R.string.info);
        img = findViewById(R.id.infoimg);

        next = findViewById(R.id.next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent in = new Intent(Info_Screen.this, MainActivity.class);
                    startActivity(in);
                }catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "Info Error...", Toast.LENGTH_SHORT).show();
                }
            }
        });
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading....");
        progressDialog.show();
        Uri uri = Uri.parse(info);
        progressDialog.dismiss();
        // Glide loads the image asynchronously and ties the request to this activity's lifecycle.
        Glide.with(this).load(uri).into(img);
    }
    @Override
    public void onBackPressed() {
        // onBack starts at 0, so the first press always shows the toast and records the time. A
        // second press 1500 ms later passes the check, and finishAffinity closes this activity and
        // those below it in the task. A press 2500 ms later shows the toast again and restarts the
        // window.
        if (onBack + 2000 > System.currentTimeMillis()) {
            finishAffinity();
        } else {

            Toast.makeText(getBaseContext(), "Press once again to exit", Toast.LENGTH_SHORT).show();

            onBack = System.currentTimeMillis();
        }
    }
    private void debug(String str) {
        if (DEBUG) {
            Log.d(TAG, str);
        }
    }
}
