/*
 * Keeps a one-slot, in-memory snapshot of the playback queue and its state, so another use of the
 * player can take over and later hand back. saveBeforePlay pauses the audio and FM players, copies
 * the queue, index, position, music type and owner, and can clear the live queue. recoverPlay
 * writes these back into the AudioEffectManager and seeks to the old position. The hasSaved flag
 * pairs the two calls: a second save without a recover only clears the queue, and a recover
 * without a save only broadcasts a play-state change. The state lives in a lazily created
 * singleton and is not persisted.
 */
package com.zaltatro.android.app.player;

import android.content.Intent;

import com.zaltatro.android.common.entity.Channel;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.framework.service.AudioEffectManager;
import com.zaltatro.framework.service.entity.KGMusicWrapper;
import com.zaltatro.framework.service.fm.KGFmPlaybackServiceUtil;
import com.zaltatro.framework.service.ipc.core.player.owner.ViperAtomsController;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

public class PlayQueueRecoverHelper {
    private KGMusicWrapper[] savedChannelQueue;
    private KGMusicWrapper[] savedQueue;
    private boolean wasNetPlay;
    private boolean wasChannelPlay;
    /**
     * Read from getCurrentPosition and cast to int when passed to seekTo in recoverPlay.
     */
    private long savedPosition;
    private int savedMusicType = 0;
    private int savedPlayMode;
    /**
     * Holds the value of getQueuePlayPos(true) and is restored through setPlayPos.
     */
    private int savedPlayOwner;
    private Channel savedChannel;
    private static PlayQueueRecoverHelper instance;
    private boolean hasSaved = false;
    /**
     * Holds the ViperAtomsController play owner at save time. recoverPlay puts it back in both the
     * empty and non-empty queue branches.
     */
    private int savedSessionId = 0;
    boolean pendingFlag = false;

    /**
     * Created on first use under the class lock. The second null check stops two threads that both
     * passed the first check from each creating an instance.
     */
    public static PlayQueueRecoverHelper getInstance() {
        if (instance == null) {
            synchronized (PlayQueueRecoverHelper.class) {
                if (instance == null) {
                    instance = new PlayQueueRecoverHelper();
                }
            }
        }
        return instance;
    }

    public void saveBeforePlay(AudioEffectManager audioEffectManager, boolean clearQueue) {
        // A snapshot already exists, so it is kept untouched and the live queue is cleared
        // regardless of the clearQueue argument.
        if (hasSaved) {
            if (LogUtils.isDebug) {
                LogUtils.debug("tester", "PlayQueueRecoverHelper-->saveBeforePlaySongsQue,hasSaved = true");
            }
            PlaybackServiceUtil.clearQueue();
            return;
        }
        hasSaved = true;
        if (audioEffectManager == null) {
            return;
        }
        savedSessionId = ViperAtomsController.getPlayOwner();
        // Each player is paused with reason 16 only when it is the active player and is playing or
        // buffering, so an idle player is left alone.
        if (KGFmPlaybackServiceUtil.isCurrentUseKGFmPlayer() && (KGFmPlaybackServiceUtil.isKGFmPlaying() || KGFmPlaybackServiceUtil.isKGFmBuffering())) {
            KGFmPlaybackServiceUtil.pauseWithReason(16);
        }
        if (PlaybackServiceUtil.isCurrentUseAudioPlayer() && (PlaybackServiceUtil.isPlaying()
                || PlaybackServiceUtil.isBuffering())) {
            PlaybackServiceUtil.pause(16);
        }

        // Channel data is captured only for channel playback. The flag is reset otherwise, so a
        // channel kept from an earlier save is not replayed.
        if (PlaybackServiceUtil.isPlayChannelMusic()) {
            wasChannelPlay = true;
            savedChannel = PlaybackServiceUtil.getCurrentPlayChannel();
            savedChannelQueue = PlaybackServiceUtil.getChannelQueueWrapper();
            savedPlayMode = PlaybackServiceUtil.getPlayModeValue();
        } else {
            wasChannelPlay = false;
        }
        // These reads happen after pausing, so the saved position is where playback stopped.
        savedQueue = PlaybackServiceUtil.getQueueWrapper();
        savedPlayOwner = PlaybackServiceUtil.getQueuePlayPos(true);
        savedMusicType = PlaybackServiceUtil.getMusicType();
        savedPlayMode = PlaybackServiceUtil.getPlayModeValue();
        wasNetPlay = PlaybackServiceUtil.isNetPlay();
        savedPosition = PlaybackServiceUtil.getCurrentPosition();
        if (LogUtils.isDebug) {
            LogUtils.debug("tester", "PlayQueueRecoverHelper-->saveBeforePlaySongsQue,lastPlayPosition=" + savedPosition + "thasSaved=" + hasSaved);
        }
        // Clearing comes after all the reads, because the queue, index and type are taken from the
        // live queue.
        if (clearQueue) {
            PlaybackServiceUtil.clearQueue();
        }
    }

    public boolean isSaved() {
        return hasSaved;
    }

    public void setPendingFlag(boolean flag) {
        pendingFlag = flag;
    }

    public boolean getPendingFlag() {
        return pendingFlag;
    }

    public void recoverPlay(AudioEffectManager audioEffectManager) {
        if (!hasSaved) {
            if (LogUtils.isDebug) {
                LogUtils.debug("tester", "PlayQueueRecoverHelper-->recoverPlay,havaSaved=false");
            }
            // The broadcast lets listeners refresh the play state even when nothing is restored.
            IntentBroadcaster.sendBroadcast(new Intent("kugoudouge.com.kugou.android.music.playstatechanged"));
            return;
        }
        // The flag is cleared before any restore, so a snapshot is used at most once and the next
        // save takes a fresh one.
        hasSaved = false;
        if (audioEffectManager == null) {
            IntentBroadcaster.sendBroadcast(new Intent("kugoudouge.com.kugou.android.music.playstatechanged"));
            return;
        }
        ViperAtomsController.setPlayOwner(savedSessionId);
        // A missing or empty snapshot restores an empty player. The manager is flagged empty, the
        // queue and tracks are cleared, the music type becomes 0 and the queue is reloaded. Then
        // listeners are notified.
        if (savedQueue == null || savedQueue.length == 0) {
            if (LogUtils.isDebug) {
                LogUtils.debug("tester", "PlayQueueRecoverHelper-->recoverPlay,beforeSongsQue=null");
            }
            audioEffectManager.setEmptyQueue(true);
            PlaybackServiceUtil.setQueueWrappers((KGMusicWrapper[]) null);
            PlaybackServiceUtil.removeAllTrack();
            PlaybackServiceUtil.setMusicType(0);
            PlaybackServiceUtil.reloadQueueAfterScan(false);
            IntentBroadcaster.sendBroadcast(new Intent("kugoudouge.com.kugou.android.music.playstatechanged"));
        } else {
            // For channel playback, the channel is restarted first and the music type is forced to
            // 1 before the saved queue, index and position are applied.
            if (wasChannelPlay) {
                if (LogUtils.isDebug) {
                    LogUtils.debug("tester", "PlayQueueRecoverHelper-->recoverPlay,isPlayChanelMusic");
                }
                if (savedChannel != null) {
                    PlaybackServiceUtil.playChannel(savedChannel, savedChannel.getChannelData());
                    savedMusicType = 1;
                }
            }
            audioEffectManager.setEmptyQueue(false);
            audioEffectManager.setMusicType(savedMusicType);
            audioEffectManager.setQueue(savedQueue, true);
            audioEffectManager.setPlayPos(savedPlayOwner);
            if (LogUtils.isDebug) {
                LogUtils.debug("tester", "PlayQueueRecoverHelper-->KuQunChatFragment-->recoverPlay,lastPlayPosition=" + savedPosition);
            }
            // The seek is issued after the queue and index are set, so it applies to the restored
            // track.
            audioEffectManager.seekTo((int) savedPosition);
        }
    }

    /**
     * Drops the flag without touching the stored fields. The next saveBeforePlay takes a new
     * snapshot, and recoverPlay only broadcasts until then.
     */
    public void reset() {
        hasSaved = false;
    }
}
