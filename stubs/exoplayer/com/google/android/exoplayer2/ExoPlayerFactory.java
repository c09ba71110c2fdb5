// Stand-in for ExoPlayer 2.8's ExoPlayerFactory (2.8 is not served on Maven Central; see README).
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(DefaultRenderersFactory renderersFactory,
            DefaultTrackSelector trackSelector, DefaultLoadControl loadControl) {
        // All three arguments are ignored here, unlike ExoPlayer.
        return new SimpleExoPlayer();
    }
}
