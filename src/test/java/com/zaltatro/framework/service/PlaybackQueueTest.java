package com.zaltatro.framework.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.framework.common.utils.DiskCacheUtils;
import com.zaltatro.framework.service.entity.KGMusicWrapper;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The player's queue rules (which song comes next in each play mode), the queue entries surviving
 * the JSON round trip the queue keeper saves them through, and the cache trim keeping the newest files.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackQueueTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static KGMusicWrapper song(String hash) {
        KGFile file = new KGFile();
        file.setHash(hash);
        file.setDisplayName("Singer - " + hash);
        return new KGMusicWrapper(file);
    }

    @Test
    public void nextSongFollowsPlayMode() {
        AudioEffectManager player = new AudioEffectManager();
        player.setQueue(new KGMusicWrapper[]{song("a"), song("b"), song("c")}, false);
        player.setPlayPos(2);

        player.setPlayMode(AudioEffectManager.PLAY_MODE_REPEAT_ALL, false, false);
        assertEquals(0, player.nextPosition(false));
        assertEquals(1, player.previousPosition());

        player.setPlayMode(AudioEffectManager.PLAY_MODE_REPEAT_ONE, false, false);
        assertEquals(2, player.nextPosition(false));
        assertEquals(0, player.nextPosition(true));

        player.setPlayMode(AudioEffectManager.PLAY_MODE_RANDOM, false, false);
        for (int i = 0; i < 20; i++) {
            assertNotEquals(2, player.nextPosition(true));
        }

        player.clearQueue();
        assertEquals(-1, player.nextPosition(true));
        assertTrue(player.isQueueEmpty());
    }

    @Test
    public void queueEntrySurvivesJsonAndArtistIsReadFromDisplayName() throws Exception {
        KGMusicWrapper original = song("h1");
        KGMusicWrapper restored = new KGMusicWrapper(new JSONObject(original.toJsonObject().toString()));
        assertEquals("h1", restored.getHash());
        assertEquals("Singer - h1", restored.getDisplayName());

        AudioEffectManager.getInstance().setQueue(new KGMusicWrapper[]{restored}, false);
        assertEquals("h1", PlaybackServiceUtil.getCurrentHashvalue());
        assertEquals("Singer", PlaybackServiceUtil.getCurrentArtistName());
        PlaybackServiceUtil.clearQueue();
    }

    @Test
    public void trimCacheKeepsNewestFiles() throws Exception {
        File dir = tmp.newFolder("cache");
        for (int i = 0; i < 4; i++) {
            File f = new File(dir, "f" + i);
            new FileOutputStream(f).close();
            f.setLastModified(1_000_000L * (i + 1));
        }
        DiskCacheUtils.trimCache(null, dir.getPath(), 2);
        assertEquals(2, dir.listFiles().length);
        assertTrue(new File(dir, "f3").exists());
        assertTrue(new File(dir, "f2").exists());
        assertEquals(2, DiskCacheUtils.getDirInfo(dir.getParent())[0]);
    }
}
