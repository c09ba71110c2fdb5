// Stand-in for ExoPlayer 2.8's MediaSource (2.8 is not served on Maven Central; see README).
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
