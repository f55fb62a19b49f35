/*
 * Receives song-player callbacks from a SongPlayerController it owns, refreshes the matching row
 * in a SongSelectAdapter and, only when it is the leader, runs actions on shared services. Several
 * instances can receive the same callbacks, and the leader flag keeps shared actions such as
 * pausing the record service or resetting KtvSongManager to one instance. The controller is
 * released in onDestroy2.
 */
package com.zaltatro.ktv.android.kingpk.delegate2;

import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.kingpk.adapter2.SongSelectAdapter;
import com.zaltatro.ktv.android.song.recommend.KtvSongManager;
import com.zaltatro.ktv.android.song.recommend.PlayerCallback;
import com.zaltatro.ktv.android.song.recommend.SongPlayerController;
import com.zaltatro.ktv.framework.service.KtvRecordService;

public class PlayerCallbackDelegate extends KtvBaseDelegate implements PlayerCallback {
    private final SongPlayerController dispatcher;
    private final SongSelectAdapter listener;
    /**
     * Set once in the constructor; only when it is true does runIfLeader run its action.
     */
    private final boolean leader;

    public PlayerCallbackDelegate(KtvBaseFragment fragment, SongSelectAdapter listener, boolean leader) {
        super(fragment);
        // The controller reports back to this delegate, so the callbacks below come from it.
        dispatcher = new SongPlayerController(activity, this);
        this.listener = listener;
        this.leader = leader;
    }


    public boolean isLeader() {
        return leader;
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        dispatcher.release();
    }

    private boolean isPlayerPrepared() {
        // State 1 of the shared KtvSongManager is the only state taken as prepared here.
        return KtvSongManager.getInstance(activity).getState() == 1;
    }

    @Override
    protected boolean isAutoRegisterEventBus() {
        // Returns false, so the base class does not register this delegate on the event bus.
        return false;
    }

    @Override
    public void onPlayStart(long songId) {
        // The leader pauses the record service only if the shared song manager is already in state
        // 1.
        runIfLeader("onPlayerPrepared", new Runnable() {
            @Override
            public void run() {
                if (isPlayerPrepared()) {
                    KtvRecordService.getInstance().setPaused(true);
                }
            }
        });
        // The adapter row is refreshed on every instance, leader or not.
        listener.refreshIfPlaying(songId);
    }

    @Override
    public void onPlayComplete(long songId) {
        // 播放完成
        runIfLeader("onPlayerComplete", new Runnable() {
            @Override
            public void run() {
                // The leader resets the shared song manager once playback has completed.
                KtvSongManager.getInstance(activity).reset();
            }
        });
        listener.refreshIfPlaying(songId);
    }

    @Override
    public void onPlayStateChanged(long songId, int percent, int playState) {
        // Only states 5, 6 and 8 refresh the row, and state 5 only when the song manager is in
        // state 1; any other state is ignored.
        switch (playState) {
            case 5:
                if (isPlayerPrepared()) {
                    listener.refreshIfPlaying(songId);
                }
                break;
            case 6:
            case 8:
                listener.refreshIfPlaying(songId);
                break;
        }
    }

    @Override
    public void onPlayStop(long songId) {
        // Every stop refreshes the row, with no leader action.
        listener.refreshIfPlaying(songId);
    }

    @Override
    public void onPlayError(long songId) {
        // 播放错误
        runIfLeader("onPlayerError", new Runnable() {
            @Override
            public void run() {
                // As on completion, the leader resets the shared song manager.
                KtvSongManager.getInstance(activity).reset();
            }
        });
        listener.refreshIfPlaying(songId);
    }

    // only the leading delegate runs the shared action
    private void runIfLeader(String label, Runnable runnable) {
        // The debug log names this instance, which shows which of several delegates ran the
        // action.
        if (isLeader()) {
            if (LogUtils.isDebug()) {
                LogUtils.debug("rvn", "callOnce:" + label + ",executed by leader:" + this);
            }
            runnable.run();
        }
    }


}
