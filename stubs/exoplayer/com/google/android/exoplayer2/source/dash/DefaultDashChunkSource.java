// Stand-in for ExoPlayer 2.8's DefaultDashChunkSource (2.8 is not served on Maven Central; see README).
package com.google.android.exoplayer2.source.dash;

import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;

public class DefaultDashChunkSource {

    public static final class Factory {

        public Factory(DefaultHttpDataSourceFactory dataSourceFactory) {
        }
    }
}
