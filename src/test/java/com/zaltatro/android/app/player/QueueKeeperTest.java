package com.zaltatro.android.app.player;

import static org.junit.Assert.assertEquals;

import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.framework.service.AudioEffectManager;
import com.zaltatro.framework.service.entity.KGMusicWrapper;
import com.zaltatro.framework.service.ipc.core.player.owner.ViperAtomsController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The play queue kept across a switch to FM or a restart: the player's queue, position and play
 * mode are saved, and a later keeper puts them back into a player, which then follows the saved
 * mode (repeat one stays on the song; a user's "next" wraps to the first).
 */
@RunWith(RobolectricTestRunner.class)
public class QueueKeeperTest {

    private static KGMusicWrapper song(String hash) {
        KGFile file = new KGFile();
        file.setHashKey(hash);
        file.setDisplayName("Singer - " + hash);
        return new KGMusicWrapper(file);
    }

    @Test
    public void savedQueueIsRestoredWithItsPositionAndMode() throws Exception {
        AudioEffectManager player = AudioEffectManager.getInstance();
        player.setQueue(new KGMusicWrapper[]{song("a"), song("b"), song("c")}, false);
        player.setPlayPos(2);
        player.setPlayMode(AudioEffectManager.PLAY_MODE_REPEAT_ONE, false, false);
        new QueueKeeper().captureQueue(player);
        player.clearQueue();

        QueueKeeper later = new QueueKeeper();
        for (int i = 0; i < 500 && later.getQueue().length == 0; i++) {
            Thread.sleep(10); // the cache is written off the caller's thread
            later = new QueueKeeper();
        }
        AudioEffectManager restored = AudioEffectManager.getInstance();
        later.restoreQueue(restored);
        assertEquals(3, restored.getQueue().length);
        assertEquals("c", restored.getCurrentMusic().getHash());
        assertEquals("Singer - c", restored.getCurrentMusic().getDisplayName());
        assertEquals(AudioEffectManager.PLAY_MODE_REPEAT_ONE, restored.getPlayMode());
        assertEquals(2, restored.nextPosition(false));
        assertEquals(0, restored.nextPosition(true));
    }

    /** The side that held the player when the queue was kept gets it back with the queue. */
    @Test
    public void restoredQueueGivesThePlayerBackToItsOwner() {
        AudioEffectManager player = AudioEffectManager.getInstance();
        player.setQueue(new KGMusicWrapper[]{song("a"), song("b")}, false);
        ViperAtomsController.setPlayOwner(3);
        QueueKeeper keeper = new QueueKeeper();
        keeper.captureQueue(player);
        ViperAtomsController.setPlayOwner(0);

        keeper.restoreQueue(AudioEffectManager.getInstance());
        assertEquals(3, ViperAtomsController.getPlayOwner());
    }
}
