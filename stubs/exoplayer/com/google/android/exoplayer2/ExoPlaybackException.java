// Stand-in for ExoPlayer 2.8's ExoPlaybackException (2.8 is not served on Maven Central; see README).
package com.google.android.exoplayer2;

public class ExoPlaybackException extends Exception {
}
