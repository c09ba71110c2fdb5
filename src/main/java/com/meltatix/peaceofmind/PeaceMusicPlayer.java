/*
 * Plays, full screen, the media at the URL passed in the launching intent's "Channel URL" extra,
 * using a SimpleExoPlayer shown in playerView. initializePlayer builds the player when none
 * exists, prepares a progressive source and seeks to the saved window and position; releasePlayer
 * saves that position and frees the player. The lifecycle callbacks pair these two calls by API
 * level: above 23 in onStart and onStop, otherwise in onResume and onPause. The ExoPlayer methods
 * the activity implements itself are separate from the player field, and playback goes through
 * that field.
 */
package com.meltatix.peaceofmind;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.PlayerMessage;
import com.google.android.exoplayer2.SeekParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

public class PeaceMusicPlayer extends AppCompatActivity implements ExoPlayer {

    /**
     * Shared by the track selection factory and the HTTP data source factory, so the download
     * speeds it measures guide adaptive track choice.
     */
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();

    /**
     * Saved by releasePlayer and read by initializePlayer; all three start at zero or false, so
     * the first start seeks to window 0, position 0.
     */
    private long playbackPosition;
    private int currentWindow;
    private boolean playWhenReady;

    SimpleExoPlayerView playerView;
    SimpleExoPlayer player;



    @Override
    protected void onCreate ( Bundle savedInstanceState ) {
        super.onCreate ( savedInstanceState );
        setContentView ( R.layout.peace_musicplayer );

        playerView = findViewById ( R.id.videoview );
    }

    @Override
    public void onWindowFocusChanged ( boolean hasFocus ) {

        super.onWindowFocusChanged ( hasFocus );

    }

    private void initializePlayer () {

        // An existing player is reused, but the source is still rebuilt and prepared on every
        // call.
        if ( player == null ) {
            AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory ( BANDWIDTH_METER );
            player = ExoPlayerFactory.newSimpleInstance ( new DefaultRenderersFactory ( this ), new DefaultTrackSelector ( videoTrackSelectionFactory ), new DefaultLoadControl () );
        }

        playerView.setPlayer ( player );

        // Uri.parse throws NullPointerException on null, so the launching intent must carry this
        // extra.
        Uri uri = Uri.parse ( getIntent ().getStringExtra ( "Channel URL" ) );
        MediaSource mediaSource = buildMediaSource ( uri, "mp4" );
        // resetPosition is true and resetState false; the seekTo below then restores the saved
        // window and position.
        player.prepare ( mediaSource, true, false );
        player.setPlayWhenReady(playWhenReady);
        player.seekTo ( currentWindow,playbackPosition );
        // This overrides the restored flag set two lines above, so playback always starts once the
        // source is ready.
        player.setPlayWhenReady ( true );
    }

    private MediaSource buildMediaSource ( Uri uri, String format ) {

        // With a non-empty format the type is inferred from ".mp4" instead of from the URI; the
        // result is only logged, since the source below is always an ExtractorMediaSource.
        Log.v ( "MediaType", "" + (TextUtils.isEmpty(format)? Util.inferContentType(uri):Util.inferContentType( "." + format)));

        DefaultHttpDataSourceFactory dataSourceFactory = new DefaultHttpDataSourceFactory (
                "ua", BANDWIDTH_METER );
        // The null handler and null listener mean no load events are reported.
        return new ExtractorMediaSource (uri, dataSourceFactory, new DefaultExtractorsFactory ( ), null, null );
    }

    @SuppressLint("InlinedApi")
    @Override
    public void onStart() {
        super.onStart();
        // Above API 23 the activity can stay visible without focus in multi-window mode, so the
        // player lives from onStart to onStop; on older versions it lives from onResume to
        // onPause.
        if (Util.SDK_INT > 23) {
            initializePlayer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        hideSystemUi();
        // On API above 23 this only builds a player when onStart left none.
        if ((Util.SDK_INT <= 23 || player == null)) {
            initializePlayer();
        }
    }

    @SuppressLint("InlinedApi")
    private void hideSystemUi() {

        // Immersive sticky hides the status and navigation bars until a swipe shows them briefly;
        // the layout flags keep the view from resizing as the bars come and go.
        playerView.setSystemUiVisibility((View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION));
    }

    @Override
    public void onPause() {
        super.onPause();
        if (Util.SDK_INT <= 23) {
            releasePlayer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Util.SDK_INT > 23) {
            releasePlayer();
        }
    }

    private void releasePlayer() {
        if (player != null) {
            // State is read before release so initializePlayer can resume here; setting the field
            // to null makes the next initializePlayer and the null check in onResume create a new
            // player.
            playbackPosition = player.getCurrentPosition();
            currentWindow = player.getCurrentWindowIndex();
            playWhenReady = player.getPlayWhenReady();
            player.release();
            player = null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed ( );

        // Stops the player field, not this activity's own stop override.
        player.stop();
        finish();
    }

    /**
     * From here on the ExoPlayer methods belong to the activity, not to the player field; each
     * does nothing or returns a fixed value.
     */
    @Override
    public int getCurrentWindowIndex() {
        return 0;
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public int getRendererType(int index) {
        return 0;
    }

    @Override
    public int getRendererCount() {
        return 0;
    }

    @Override
    public int getCurrentAdGroupIndex() {
        return 0;
    }

    @Override
    public int getPreviousWindowIndex() {
        return 0;
    }

    @Nullable
    @Override
    public Object getCurrentTag() {
        return null;
    }

    @Override
    public int getBufferedPercentage() {
        return 0;
    }

    @Override
    public int getCurrentPeriodIndex() {
        return 0;
    }

    @Override
    public void addListener(EventListener listener) {

    }

    @Override
    public void blockingSendMessages(ExoPlayerMessage... messages) {

    }

    @Override
    public int getCurrentAdIndexInAdGroup() {
        return 0;
    }

    @Override
    public long getBufferedPosition() {
        return 0;
    }

    @Override
    public Looper getPlaybackLooper() {
        return null;
    }

    @Override
    public int getNextWindowIndex() {
        return 0;
    }

    @Override
    public PlayerMessage createMessage(PlayerMessage.Target target) {
        return null;
    }

    @Override
    public void setSeekParameters(@Nullable SeekParameters seekParameters) {

    }

    @Nullable
    @Override
    public ExoPlaybackException getPlaybackError() {
        return null;
    }

    /**
     * Unlike player.seekTo in initializePlayer, this override moves nothing.
     */
    @Override
    public void seekTo(int windowIndex, long positionMs) {

    }

    @Override
    public void setRepeatMode(int repeatMode) {

    }

    @Override
    public void seekTo(long positionMs) {

    }

    @Override
    public void removeListener(EventListener listener) {

    }

    @Override
    public boolean getPlayWhenReady() {
        return false;
    }

    @Override
    public int getRepeatMode() {
        // Fixed at REPEAT_MODE_ALL; setRepeatMode stores no value to return.
        return REPEAT_MODE_ALL;
    }

    @Override
    public boolean getShuffleModeEnabled() {
        return false;
    }

    @Override
    public boolean isLoading() {
        return false;
    }

    @Override
    public PlaybackParameters getPlaybackParameters() {
        return null;
    }

    @Override
    public void stop(boolean reset) {

    }

    @Override
    public void stop() {

    }

    @Override
    public void sendMessages(ExoPlayerMessage... messages) {

    }

    @Override
    public void seekToDefaultPosition() {

    }

    @Override
    public int getPlaybackState() {
        return 0;
    }

    /**
     * Keeps no state, so getPlayWhenReady on the activity stays false; initializePlayer sets the
     * flag on player instead.
     */
    @Override
    public void setPlayWhenReady(boolean playWhenReady) {

    }

    @Override
    public void release() {

    }

    @Override
    public void setShuffleModeEnabled(boolean shuffleModeEnabled) {

    }

    @Override
    public void prepare(MediaSource mediaSource) {

    }

    @Override
    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {

    }

    @Override
    public long getContentPosition() {
        return 0;
    }

    @Override
    public boolean isCurrentWindowSeekable() {
        return false;
    }

    @Override
    public void seekToDefaultPosition(int windowIndex) {

    }

    @Override
    public VideoComponent getVideoComponent() {
        return null;
    }

    /**
     * Returns 0 whatever is playing; releasePlayer reads the position from player, not from here.
     */
    @Override
    public long getCurrentPosition() {
        return 0;
    }

    @Override
    public void setPlaybackParameters(@Nullable PlaybackParameters playbackParameters) {

    }

    @Override
    public TextComponent getTextComponent() {
        return null;
    }

    @Nullable
    @Override
    public Object getCurrentManifest() {
        return null;
    }

    @Override
    public Timeline getCurrentTimeline() {
        return null;
    }

    @Override
    public TrackGroupArray getCurrentTrackGroups() {
        return null;
    }

    @Override
    public TrackSelectionArray getCurrentTrackSelections() {
        return null;
    }

    @Override
    public boolean isCurrentWindowDynamic() {
        return false;
    }

    @Override
    public boolean isPlayingAd() {
        return false;
    }
}
