// Stand-in for ExoPlayer 2.8's ExtractorMediaSource (2.8 is not served on Maven Central; see README).
// It only holds the Uri that SimpleExoPlayer hands to MediaPlayer.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;

public final class ExtractorMediaSource implements MediaSource {

    public interface EventListener {
    }

    private final Uri uri;

    public ExtractorMediaSource(Uri uri, DefaultHttpDataSourceFactory dataSourceFactory,
            DefaultExtractorsFactory extractorsFactory, Handler eventHandler, EventListener eventListener) {
        // Only the Uri is kept here; ExoPlayer uses the other arguments to load.
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }
}
