package com.meltatix.peaceofmind;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

/**
 * some utility functions
 */
public class BKAppUtils {
    private static final boolean DEBUG = false;
    private static final String TAG = "BKAppUtils";

    /**
     * Check internet connectivity
     * @param context Context
     * @return true if internet connectivity is available, false otherwise
     */
    public static boolean isConnectingToInternet(Context context) {
        // Returns false when the system gives no ConnectivityManager or no network list; any one
        // network in CONNECTED state is enough to return true.
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo []netInfo = cm.getAllNetworkInfo();
            if (netInfo != null) {
                for (int i = 0; i < netInfo.length; i++) {
                    if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * check if the string passed is all digits and return true if it is
     * @param str String
     * @return true if string is all digits, false otherwise
     */
    public static boolean isInteger( String str ) {
        // Accepts an optional leading sign and rejects values outside the int range, so
        // "2147483648" returns false even though it is all digits.
        try {
            Integer.parseInt(str);
        }
        catch(NumberFormatException nfe) {
            Log.e(TAG, "isInteger return false");
            return false;
        }
        return true;
    }

    /**
     * Check if the service with the passed className is running
     * @param context Context
     * @param serviceClassName String
     * @return true if running, false otherwise
     */
    public static boolean	isServiceRunning(Context context, String serviceClassName){
        ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asking for Integer.MAX_VALUE entries means the lookup is not cut short by a row limit.
        List<ActivityManager.RunningServiceInfo> procInfos = activityManager.getRunningServices(Integer.MAX_VALUE);
        for(int i = 0; i < procInfos.size(); i++){
            // Matches on the fully qualified class name, so callers must pass names such as
            // Constants.radioService, not simple names.
            if(serviceClassName.equals(procInfos.get(i).service.getClassName())) {
                debug(serviceClassName+" already running");
                return true;
            }
        }
        debug(serviceClassName+" not running");
        return false;
    }

    private static void debug(String str) {
        if (DEBUG) {
            Log.d(TAG, str);
        }
    }

    /**
     * InputStream of the image to be downloaded is obtained and BitmapFactory.Options
     * inJustDecodeBounds set to true, so that we can get the height and width of the image
     * to be downloaded.
     * This is used to calculate the sampleSize for the final image to be downloaded.
     *
     * @param ctx Context
     * @param str Url of image.
     * @param inWidth
     * @param inHeight
     * @return Bitmap for the image download, null if Bitmap is null or an error occurred
     */
    public static Bitmap downloadImage(Context ctx, String str, int inWidth, int inHeight) {
        // The image is fetched twice: once to read its bounds and once to decode it at the chosen
        // sample size.
        InputStream in1 = null, in2 = null;
        Bitmap bm = null;
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            int sampleSize = 1;
            in1 = getHttpConnection(ctx, str);
            // With inJustDecodeBounds set, this call fills only outWidth and outHeight and returns
            // no bitmap.
            BitmapFactory.decodeStream(in1, null, o);
            debug("ImageSize = " + o.outWidth + " x " + o.outHeight + " ImageView Dimensions = " + inWidth + "x" + inHeight);
            for(;;){
                // Doubles the sample size while the halved image still covers the view. Example:
                // 2000x1500 into 400x300 gives 2, then 4, and stops at 4 since 2000/4/2 = 250 is
                // below 400. A view with no size yet (0) keeps the full image.
                if (inWidth > 0 && inHeight > 0 && o.outWidth/sampleSize/2 >= inWidth && o.outHeight/sampleSize/2 >= inHeight){
                    sampleSize *= 2;
                } else {
                    break;
                }
            }
            debug("downloadImage sampleScale = " + sampleSize);
            // close previous connection to initialize decodeStream with a newly created stream
            try {
                // A stream that was read for bounds can't be rewound, so it is closed here and a
                // fresh connection is opened below.
                in1.close();
            } catch (IOException is){
                Log.e(TAG, "Failed to close input stream in. Error: " + is.getMessage());
            }

            //now actually read the bitmap
            o2.inSampleSize = sampleSize;
            in2 = getHttpConnection(ctx, str);
            debug("in2 returned");
            // The power-of-two sampleSize from the loop is used as inSampleSize, so the image
            // decodes at a fraction of full size.
            bm = BitmapFactory.decodeStream(in2, null, o2);
            // check if Bitmap returned is not null
            if (bm != null) {
                debug("decodeStream returned bitmap");
                in2.close();
                return bm;
            } else {
                debug("decodeStream returned null");
                in2.close();
                return null;
            }
        } catch (MalformedURLException mfe) {
            Log.e(TAG, "Malformed URL " + str + " " + mfe.getMessage());
            mfe.printStackTrace();
            return null;
        } catch (Exception e) {
            Log.e(TAG, "Error while opening URL " + str + ". Reason: " + e.getMessage());
            e.printStackTrace();
            return null;
        } finally {
            if (in2 != null) {
                try {
                    in2.close();
                } catch (IOException is){
                    Log.e(TAG, "Failed to close inputStream in2: " + is.getMessage());
                }
            }
        }
    }

    /**
     * Returns null instead of throwing when the response is not HTTP_OK or the connect step fails;
     * only URL parsing and openConnection can throw.
     */
    private static InputStream getHttpConnection(Context ctx, String str) throws IOException {
        InputStream in;
        URL url = new URL(str);
        URLConnection conn = url.openConnection();

        in = null;
        try {
            HttpURLConnection httpConnection = (HttpURLConnection) conn;
            httpConnection.setRequestMethod("GET");
            httpConnection.connect();

            if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                in = httpConnection.getInputStream();
            } else {
                // Toast must be shown from a thread with a Looper, and downloads run on worker
                // threads, so it is posted to the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ctx, "Failed to download image. Please check internet connectivity", Toast.LENGTH_LONG).show();
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return in;
    }

    /**
     * Launch the target URL set for the ad image when the user taps on it.
     */
    public static void openAdTarget(Activity act) {
        debug("Advertisement Image Clicked");
        // check for internet connectivity.
        if (isConnectingToInternet(act)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Falls back to Constants.default_ads_target while adURLTarget is null.
            if (BKAppActivity.adURLTarget != null) {
                debug("Opening AD Target URL = " + BKAppActivity.adURLTarget);
                intent.setData(Uri.parse(BKAppActivity.adURLTarget));
            } else {
                debug("Opening default URL = " + Constants.default_ads_target);
                intent.setData(Uri.parse(Constants.default_ads_target));
            }
            act.startActivity(intent);
        } else {
            Toast.makeText(act, "No Internet Connectivity. Please enable Network..", Toast.LENGTH_SHORT).show();
        }
    }
}
