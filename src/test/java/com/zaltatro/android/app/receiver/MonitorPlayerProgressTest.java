package com.zaltatro.android.app.receiver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.zaltatro.framework.service.AudioEffectManager;
import com.zaltatro.framework.service.entity.KGMusicWrapper;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/**
 * The manifest's play-state receiver: once a song plays, its monitor fires at the song's halfway
 * point (and only once), not before.
 */
@RunWith(RobolectricTestRunner.class)
public class MonitorPlayerProgressTest {

    @Test
    public void aPlayingSongIsMonitoredOnceAtItsHalfway() throws Exception {
        String path = "/sdcard/four-minutes.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(240000, 0));
        AudioEffectManager.progressMonitorEnabled = true;
        AudioEffectManager player = AudioEffectManager.getInstance();
        player.setQueue(new KGMusicWrapper[]{new KGMusicWrapper(
                new JSONObject().put("songName", "four minutes").put("path", path))}, false);
        player.playAt(0);
        try {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            assertTrue(PlaybackServiceUtil.isPlaying());

            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
            assertTrue(AudioEffectManager.progressMonitorEnabled);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
            assertFalse(AudioEffectManager.progressMonitorEnabled);
        } finally {
            // the player is one per process: later tests start with nothing playing
            player.clearQueue();
            AudioEffectManager.progressMonitorEnabled = true;
        }
    }
}
