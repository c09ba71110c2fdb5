// Stand-in for ExoPlayer 2.8's ExoPlayer interface (2.8 is not served on Maven Central; see README):
// the methods that PeaceMusicPlayer overrides, with the types and the constant that they name.
package com.google.android.exoplayer2;

import android.os.Looper;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

/**
 * ExoPlayer's real interface extends Player; this one extends nothing, so only the methods
 * declared here exist on it.
 */
public interface ExoPlayer {

    int REPEAT_MODE_ALL = 2;

    interface EventListener {
    }

    interface VideoComponent {
    }

    interface TextComponent {
    }

    /**
     * This class is empty here, while ExoPlayer's class of this name holds a target, a message
     * type and a message, set through its constructor.
     */
    final class ExoPlayerMessage {
    }

    VideoComponent getVideoComponent();

    TextComponent getTextComponent();

    Looper getPlaybackLooper();

    void addListener(EventListener listener);

    void removeListener(EventListener listener);

    int getPlaybackState();

    ExoPlaybackException getPlaybackError();

    void prepare(MediaSource mediaSource);

    void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState);

    void setPlayWhenReady(boolean playWhenReady);

    boolean getPlayWhenReady();

    void setRepeatMode(int repeatMode);

    int getRepeatMode();

    void setShuffleModeEnabled(boolean shuffleModeEnabled);

    boolean getShuffleModeEnabled();

    boolean isLoading();

    void seekToDefaultPosition();

    void seekToDefaultPosition(int windowIndex);

    void seekTo(long positionMs);

    void seekTo(int windowIndex, long positionMs);

    void setPlaybackParameters(PlaybackParameters playbackParameters);

    PlaybackParameters getPlaybackParameters();

    void setSeekParameters(SeekParameters seekParameters);

    void stop();

    void stop(boolean reset);

    void release();

    void sendMessages(ExoPlayerMessage... messages);

    void blockingSendMessages(ExoPlayerMessage... messages);

    PlayerMessage createMessage(PlayerMessage.Target target);

    int getRendererCount();

    int getRendererType(int index);

    TrackGroupArray getCurrentTrackGroups();

    TrackSelectionArray getCurrentTrackSelections();

    Object getCurrentManifest();

    Timeline getCurrentTimeline();

    int getCurrentPeriodIndex();

    int getCurrentWindowIndex();

    int getNextWindowIndex();

    int getPreviousWindowIndex();

    Object getCurrentTag();

    long getDuration();

    long getCurrentPosition();

    long getBufferedPosition();

    int getBufferedPercentage();

    boolean isCurrentWindowDynamic();

    boolean isCurrentWindowSeekable();

    boolean isPlayingAd();

    int getCurrentAdGroupIndex();

    int getCurrentAdIndexInAdGroup();

    long getContentPosition();
}
