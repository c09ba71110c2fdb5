// Stand-in for ExoPlayer 2.8's DefaultHttpDataSourceFactory (2.8 is not served on Maven Central; see README).
package com.google.android.exoplayer2.upstream;

public final class DefaultHttpDataSourceFactory {

    public DefaultHttpDataSourceFactory(String userAgent, DefaultBandwidthMeter listener) {
    }
}
