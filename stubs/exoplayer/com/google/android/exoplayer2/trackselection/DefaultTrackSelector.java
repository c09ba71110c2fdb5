// Stand-in for ExoPlayer 2.8's DefaultTrackSelector (2.8 is not served on Maven Central; see README).
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {

    public DefaultTrackSelector(AdaptiveTrackSelection.Factory adaptiveTrackSelectionFactory) {
    }
}
