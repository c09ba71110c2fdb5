// Stand-in for ExoPlayer 2.8's Util (2.8 is not served on Maven Central; see README).
package com.google.android.exoplayer2.util;

import android.net.Uri;
import android.os.Build;

import java.util.Locale;

public final class Util {

    public static final int SDK_INT = Build.VERSION.SDK_INT;

    public static final int TYPE_DASH = 0;
    public static final int TYPE_SS = 1;
    public static final int TYPE_HLS = 2;
    public static final int TYPE_OTHER = 3;

    private Util() {
    }

    public static int inferContentType(Uri uri) {
        String path = uri.getPath();
        return path == null ? TYPE_OTHER : inferContentType(path);
    }

    public static int inferContentType(String fileName) {
        fileName = fileName.toLowerCase(Locale.US);
        if (fileName.endsWith(".mpd")) {
            return TYPE_DASH;
        } else if (fileName.endsWith(".m3u8")) {
            return TYPE_HLS;
        } else if (fileName.matches(".*\\.isml?(/manifest(\\(.+\\))?)?")) {
            return TYPE_SS;
        }
        return TYPE_OTHER;
    }
}
