/*
 * Shows a channel list fetched as a JSON array from a remote URL, under a banner whose image URL
 * and tap target come from a second remote text file. onCreate wires the banner and the list, and
 * only when BKAppUtils.isConnectingToInternet reports a connection does it start two AsyncTasks.
 * LoadChannels parses the array into listItems and installs a MyAdapter on the same list. LoadAd
 * stores the ad URL and target in BKAppActivity's static fields, then downloads the image. A row
 * tap looks up listItems by that row's adapter position and starts PeaceMusicPlayer with the row's
 * URL.
 */
package com.meltatix.peaceofmind;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The channel list with the ad banner above it and the About button below.
 */
public class MainActivity extends AppCompatActivity {
    private static final String TAG = "MainActivity";
    /**
     * This is a compile-time false, so debug() logs nothing; setting it to true logs the channel
     * count and the two ad strings.
     */
    private static final boolean DEBUG = false;

    private RecyclerView recyclerView;
    private ImageView adImage;
    /**
     * This is null until LoadChannels succeeds. It is the same list handed to MyAdapter, so the
     * adapter positions used in rowClickListener index into it.
     */
    private List<List_Item> listItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        debug("onCreate");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        adImage = findViewById(R.id.ad_image);
        // The listener is set before any image arrives, so a tap on the still-empty banner reaches
        // openAdTarget whether or not LoadAd has stored a target yet.
        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BKAppUtils.openAdTarget(MainActivity.this);
            }
        });

        recyclerView = findViewById(R.id.channel_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Each row view gets the shared listener as it attaches, so recycled views need no
        // rebinding. Detaching needs no cleanup, because the row is looked up by position on every
        // click.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(rowClickListener);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });

        // AsyncTask.execute uses one serial executor by default, so LoadAd starts only after
        // LoadChannels has finished. Offline, neither task runs and the list keeps no adapter
        // until the activity is created again.
        if (BKAppUtils.isConnectingToInternet(this)) {
            new LoadChannels().execute(Constants.peacemusic_url);
            new LoadAd().execute(Constants.ads_txt_file);
        } else {
            Toast.makeText(getApplicationContext(), "Internet Connectivity Error..Please enable network", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * One instance serves every row and keeps no per-row state.
     */
    private final View.OnClickListener rowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // the row's position in the list; a holder of MyAdapter may since show another row
            List_Item item = listItems.get(recyclerView.getChildAdapterPosition(v));
            debug("Playing " + item.getCh_name());
            Intent intent = new Intent(MainActivity.this, PeaceMusicPlayer.class);
            // The extra key "Channel URL", space included, is the one PeaceMusicPlayerTest passes,
            // so the sender and the player must agree on it.
            intent.putExtra("Channel URL", item.getCh_URL());
            startActivity(intent);
        }
    };

    /**
     * Nothing in this class calls this method; the About button reaches it through the layout's
     * onClick attribute, which requires it to be public and take a single View.
     */
    public void onClickAboutButton(View v) {
        startActivity(new Intent(this, AboutAppActivity.class));
    }

    /**
     * Returns the text at url, a '\n' after each line, or null when it can't be read.
     */
    private static String readText(String url) {
        StringBuilder text = new StringBuilder();
        // InputStreamReader uses the platform default charset, which is UTF-8 on Android.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(url).openStream()))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Every line, the last included, gets '\n', and readLine strips '\r', so "a\r\nb"
                // becomes "a\nb\n".
                text.append(line).append('\n');
            }
            return text.toString();
        } catch (Exception e) {
            // Any failure, such as a malformed URL, a connection error or an HTTP error status
            // thrown from openStream, is logged and becomes null, which both tasks treat as no
            // data.
            Log.e(TAG, "Failed to read " + url + " " + e.getMessage());
            return null;
        }
    }

    class LoadChannels extends AsyncTask<String, Void, List<List_Item>> {

        @Override
        protected List<List_Item> doInBackground(String... uri) {
            String text = readText(uri[0]);
            if (text == null) {
                return null;
            }
            try {
                // The whole text must be one array of objects. A missing key in any object makes
                // getString throw, which discards the whole list, not just that row. Non-string
                // values are coerced to text.
                JSONArray channels = new JSONArray(text);
                List<List_Item> items = new ArrayList<>();
                for (int i = 0; i < channels.length(); i++) {
                    JSONObject channel = channels.getJSONObject(i);
                    items.add(new List_Item(channel.getString("Ch_id"), channel.getString("Ch_name"),
                            channel.getString("Ch_URL"), channel.getString("Ch_icon")));
                }
                return items;
            } catch (JSONException e) {
                Log.e(TAG, "Channel list is not valid: " + e.getMessage());
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<List_Item> items) {
            // Null covers both an unreadable URL and invalid JSON, so both give the connectivity
            // toast. An empty array passes and sets an adapter with no rows.
            if (items == null) {
                Toast.makeText(getApplicationContext(), "Internet Connectivity Error..Please enable network", Toast.LENGTH_SHORT).show();
                return;
            }
            debug(items.size() + " channels");
            // The list is assigned before the adapter is set, so every click indexes the list that
            // adapter shows.
            listItems = items;
            recyclerView.setAdapter(new MyAdapter(listItems, MainActivity.this));
        }
    }

    /**
     * Reads the ad image URL and its target from the first two lines of the ads file, then
     * downloads the image.
     */
    class LoadAd extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... uri) {
            String text = readText(uri[0]);
            if (text == null) {
                return null;
            }
            // split drops trailing empty strings, so "img\n" yields one line and a null target,
            // while "img\ntarget\n" yields both.
            String[] lines = text.split("\n");
            // Both statics are written on the worker thread before the download, so the target is
            // set even when the image then fails.
            BKAppActivity.adURL = lines[0];
            BKAppActivity.adURLTarget = (lines.length > 1) ? lines[1] : null;
            debug("adURL = " + BKAppActivity.adURL + " adURLTarget = " + BKAppActivity.adURLTarget);
            // The size comes from BKAppActivity.screenDims, which ScreensTest fills before
            // starting this activity. A failed download returns null, as UtilsTest shows for a
            // 404.
            return BKAppUtils.downloadImage(MainActivity.this, BKAppActivity.adURL,
                    BKAppActivity.screenDims.widthPixels, BKAppActivity.screenDims.heightPixels);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // On null, the banner keeps its current drawable and stays clickable.
            if (bitmap != null) {
                adImage.setImageBitmap(bitmap);
            }
        }
    }

    private void debug(String message) {
        if (DEBUG) {
            Log.d(TAG, message);
        }
    }
}
