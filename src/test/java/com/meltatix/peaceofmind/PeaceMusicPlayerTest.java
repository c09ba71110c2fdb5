/*
 * Runs PeaceMusicPlayer on ShadowMediaPlayer and takes it through one stop and restart cycle,
 * reading the activity's player field directly and measuring progress in fake main-looper time.
 */
package com.meltatix.peaceofmind;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/** The player plays the channel, releases on stop, resumes where it was and stops on back. */
public class PeaceMusicPlayerTest extends AppTestBase {

    @Test
    public void playsChannelReleasesOnStopResumesAndStopsOnBack() {
        String channel = "http://www.video-stream.example/peacemusic/channel1.m3u8";
        // the device would have the stream; Robolectric's MediaPlayer needs its info
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(channel), new ShadowMediaPlayer.MediaInfo(600000, 0));
        // The media info registered above gives a 600000 ms stream with no preparation delay, so
        // playback starts on the first idle.
        Intent intent = new Intent(app, PeaceMusicPlayer.class).putExtra("Channel URL", channel);
        ActivityController<PeaceMusicPlayer> controller = Robolectric.buildActivity(PeaceMusicPlayer.class, intent).setup();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        long position = controller.get().player.getCurrentPosition();
        // The shadow player's position follows the fake clock, so 3 s of idling gives at least
        // 3000 ms.
        assertTrue(position >= 3000);

        controller.pause().stop();
        // The player must be released and the field cleared by stop.
        assertNull(controller.get().player);

        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One second from a fresh start would give only about 1000 ms. At least position + 1000
        // shows playback resumed from the saved position.
        assertTrue(controller.get().player.getCurrentPosition() >= position + 1000);

        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
    }
}
