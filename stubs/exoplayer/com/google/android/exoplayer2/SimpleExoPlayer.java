// Stand-in for ExoPlayer 2.8's SimpleExoPlayer (2.8 is not served on Maven Central; see README):
// plays the prepared source, one window, through android.media.MediaPlayer.
package com.google.android.exoplayer2;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.SurfaceHolder;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;

import java.io.IOException;

public class SimpleExoPlayer {
    private static final String TAG = "SimpleExoPlayer";

    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private boolean prepared;
    private boolean playWhenReady;
    private long positionMs;

    SimpleExoPlayer() {
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                mp.seekTo((int) positionMs);
                if (playWhenReady) {
                    mp.start();
                }
            }
        });
    }

    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        prepared = false;
        if (resetPosition) {
            positionMs = 0;
        }
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(((ExtractorMediaSource) mediaSource).getUri().toString());
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            // A failure to open is only logged here, whereas ExoPlayer reports such errors to its
            // event listeners.
            Log.e(TAG, "Failed to open the media source: " + e.getMessage());
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (prepared && playWhenReady) {
            mediaPlayer.start();
        } else if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    /**
     * windowIndex is ignored here, whereas ExoPlayer seeks within the window it names.
     */
    public void seekTo(int windowIndex, long positionMs) {
        this.positionMs = positionMs;
        if (prepared) {
            mediaPlayer.seekTo((int) positionMs);
        }
    }

    public long getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : positionMs;
    }

    /**
     * Always 0 in this stub, whereas ExoPlayer returns the index of the window being played.
     */
    public int getCurrentWindowIndex() {
        return 0;
    }

    /** Stops playback and drops the source, as ExoPlayer's idle state. */
    public void stop() {
        prepared = false;
        mediaPlayer.reset();
    }

    public void release() {
        prepared = false;
        mediaPlayer.release();
    }

    /** The video is drawn on this holder's surface. */
    public void setVideoSurfaceHolder(SurfaceHolder surfaceHolder) {
        mediaPlayer.setDisplay(surfaceHolder);
    }
}
