/*
 * Drives the lyric display for accompaniment playback by ticking every 60 ms on its own
 * HandlerThread and sending positions to an LrcListener. In play state it advances a local clock
 * from wall-clock deltas and reports that clock until the player's record position passes 2000 ms,
 * then it reports the record position instead. In any other state, while the player's pull command
 * is 3, it follows the pulled stream's play position. There it starts the lyric on the first
 * positive position and stops it once the position stalls past a limit near the end. The player is
 * held weakly and is told of state changes through onLrcStateChanged; setLrcInfo should precede
 * startAccompanyLrc so the listener gets the right song.
 */
package com.zaltatro.ktv.android.kroom.star.delegate;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.framework.lyric.LyricData;

import java.lang.ref.WeakReference;

/**
 * 伴唱歌词显示控制
 */
public class AccompanyLrcController {
    /**
     * Weak, so the controller does not keep the delegate alive; getPlayer then yields null and the
     * callers here check for it.
     */
    private WeakReference<StarRoomLiveDelegate> playerRef;

    /**
     * Only LRC_PLAY_STATE selects the local-clock branch of a tick; any other value selects the
     * stream-following branch.
     */
    private interface LrcState {
        int LRC_STOP_STATE = 515;
        int LRC_PLAY_STATE = 513;
    }

    /**
     * Runs on the controller's HandlerThread; each tick posts the next one while active is true,
     * which forms a single repeating loop.
     */
    private class TickHandler extends Handler {
        public TickHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (lrcState == LrcState.LRC_PLAY_STATE) {
                // 本地伴奏：按本地计时推进歌词
                long curTime = System.currentTimeMillis();

                // lastTickTime is -1 right after startAccompanyLrc, so the first tick adds a zero
                // delta rather than the whole epoch time.
                if (-1 == lastTickTime) {
                    lastTickTime = curTime;
                }

                // The local clock sums real gaps between ticks from startTime; with startTime 5000
                // and ticks 60 ms apart it reads 5000, 5060, 5120 and so on.
                elapsedTime += curTime - lastTickTime;
                lastTickTime = curTime;

                long playPosition = 0;
                if (getPlayer() != null) {
                    playPosition = getPlayer().getRecordPosition();
                }

                if (lrcListener != null) {
                    boolean needSeek = false;
                    // needSeek is true at most once per 2000 ms of clock; with startTime 0 the
                    // first tick (0 > 0) is false, the next (about 60) is true and pushes
                    // nextSyncTime to about 2060.
                    if (elapsedTime > nextSyncTime) {
                        nextSyncTime = elapsedTime + 2000L;
                        needSeek = true;
                    }

                    // Below 2000 ms of record position the local clock is reported, afterwards the
                    // record position; both are capped at totalDuration.
                    if (playPosition < 2000L) {
                        lrcListener.onUpdateLrc(songId, Math.min(totalDuration, elapsedTime), totalDuration, needSeek, true);
                    } else {
                        lrcListener.onUpdateLrc(songId, Math.min(totalDuration, playPosition), totalDuration, needSeek, true);
                    }
                }
                // active is cleared by stopLrc and release, which ends the loop here.
                if (active) {
                    sendEmptyMessageDelayed(0x101, 60L);
                }
            } else {
                // rtmp 拉流：按拉流伴奏的 pts 推进歌词
                int pullCmd = getPlayer() != null ? getPlayer().getPullCmd() : 0;
                // Other pull commands skip all lyric work but still reschedule below.
                if (pullCmd == 3) {

                    long rtmpAccompanyPts = 0;
                    if (getPlayer() != null) {
                        rtmpAccompanyPts = getPlayer().getPlayPosition();
                    }
                    if (LogUtils.isDebug()) {
                        LogUtils.debug("star_douge", "-------------rtmpAccompanyPts-----rtmpAccompanyPts:" + rtmpAccompanyPts + "------ mLrcSongId:" + songId + " mStopRtmpTime:" + rtmpStopTime + " mLrcListener==null:" + (lrcListener == null) + " mLrcTotalTime:" + totalDuration);
                    }

                    // Filters small backward jitter: from a last value of 30500 a reading of 30200
                    // is replaced by 30500, and lastRtmpPts stays put; drops of 2000 ms or more
                    // are taken as real.
                    if (lastRtmpPts > rtmpAccompanyPts && rtmpAccompanyPts > 0 && Math.abs(lastRtmpPts - rtmpAccompanyPts) < 2000L) {
                        rtmpAccompanyPts = lastRtmpPts;
                    } else {
                        lastRtmpPts = rtmpAccompanyPts;
                    }

                    // rtmpStopTime acts as a phase: -1 waits for a start, 1 is showing, 2 has
                    // ended. A zero position or a fall of more than 1000 ms below lastPts returns
                    // it to -1, so the next positive position starts the lyric again.
                    if ((rtmpAccompanyPts == 0 || rtmpAccompanyPts < lastPts - 1000L) && rtmpStopTime != -1L) {
                        LogUtils.debug("kroom_lrc", "mStopRtmpTime = -1L;rtmpAccompanyPts ---- " + rtmpAccompanyPts);
                        rtmpStopTime = -1L;
                    }

                    // The first positive position while waiting sets the pull limit 10000 ms
                    // before the end and calls onStartLrc, with listener exceptions swallowed. The
                    // phase moves to 1 even with no listener.
                    if (rtmpStopTime == -1L && rtmpAccompanyPts > 0) {
                        if (lrcListener != null) {
                            maxPullPts = totalDuration - 10000L;
                            LogUtils.debug("kroom_lrc", "onStartLrc ---- rtmpAccompanyPts:" + rtmpAccompanyPts + ";mStopRtmpTime:" + rtmpStopTime);
                            try {
                                lrcListener.onStartLrc(songId, lrcName, lyricData);
                            } catch (Exception e) {
                            }
                            LogUtils.debug("kroom_lrc", "听众-开启歌词显示！mStopRtmpTime：" + rtmpStopTime + ";mMaxPullPts:" + maxPullPts);
                        }
                        rtmpStopTime = 1L;
                    }

                    // Stall detection: each tick with the same position as the last adds to
                    // stuckCount. More than 20 such ticks (about 1.2 s) past maxPullPts end the
                    // lyric; with totalDuration 180000 the limit is 170000, so a freeze at 175000
                    // stops it.
                    if (rtmpAccompanyPts > 0 && rtmpStopTime == 1L) {
                        if (lastPts == rtmpAccompanyPts) {
                            stuckCount++;
                            // 停止收集歌词
                            if (stuckCount > 20 && lastPts > maxPullPts) {
                                if (lrcListener != null) {
                                    LogUtils.debug("kroom_lrc", "-------------onStopLrc -------------end-----");
                                    LogUtils.debug("kroom_lrc", "听众-停止歌词显示！;mLastPtsTime:" + lastPts + ";mMaxPullPts:" + maxPullPts);
                                    lrcListener.onStopLrc();
                                    lastRtmpPts = -1L;
                                    rtmpStopTime = 2L;
                                    stuckCount = 0;
                                    // The tick loop is stopped only when no pull limit is set
                                    // (-1), the value that stopLrc, resetSongLyricState and
                                    // resetDelayStopParams leave.
                                    if (maxPullPts == -1L) {
                                        stopLrc();
                                    }
                                }
                            }
                        } else {
                            stuckCount = 0;
                        }

                        // Stored after the comparison so the next tick compares against this
                        // reading.
                        lastPts = rtmpAccompanyPts;

                        if (lrcListener != null) {
                            lrcListener.onUpdateLrc(songId, Math.min(totalDuration, rtmpAccompanyPts), totalDuration, false, false);
                        }
                    } else {
                        // Outside the showing phase, or with no positive position, the lyric and
                        // the tick loop are stopped once the room reports no current song.
                        if (getPlayer() != null
                                && getPlayer().getRoomData().getLiveRoomInfo() != null
                                && getPlayer().getRoomData().getLiveRoomInfo().curr_song == null && lrcListener != null) {
                            lrcListener.onStopLrc();
                            LogUtils.debug("kroom_lrc", "-------------mLrcState == LRC_STOP_STATE -------curr_song == null----");
                            lastRtmpPts = -1L;
                            stopLrc();
                        }
                    }

                }
                if (active) {
                    sendEmptyMessageDelayed(0x101, 60L);
                }
            }
        }
    }

    /**
     * Starts stopped, so the ticks begun by the constructor follow the stream branch.
     */
    private int lrcState = LrcState.LRC_STOP_STATE;
    private boolean active = true;
    private long songId = -1;
    private String lrcName;
    private String lrcFileName;
    private long lrcType;
    private LyricData lyricData;
    private long totalDuration;
    /**
     * Local clock in ms, seeded by startAccompanyLrc.
     */
    private long elapsedTime;
    /**
     * Consecutive ticks whose stream position did not change.
     */
    private int stuckCount = 0;
    private long lastPts = -1; //上次的播放pts
    /**
     * Phase value for the stream branch: -1, 1 or 2, as used in the tick.
     */
    private long rtmpStopTime = -1;
    /**
     * Stream position past which a stall ends the lyric; -1 means none.
     */
    private long maxPullPts = -1; //允许拉流的最大进度
    /**
     * Clock value after which the next update carries needSeek.
     */
    private long nextSyncTime = 0;
    /**
     * Last accepted stream position for the jitter filter; -1 means none yet.
     */
    private long lastRtmpPts = -1L;

    private LrcListener lrcListener;
    private long lastTickTime = -1;

    private final TickHandler handler;

    /**
     * Starts a dedicated thread and the tick loop at once; release must be called to quit that
     * thread.
     */
    public AccompanyLrcController(StarRoomLiveDelegate player) {
        playerRef = new WeakReference<>(player);

        // The hash code makes the thread name differ between instances.
        HandlerThread handlerThread = new HandlerThread("Thread-hid-" + hashCode());
        handlerThread.start();
        handler = new TickHandler(handlerThread.getLooper());
        scheduleTick();
    }

    public StarRoomLiveDelegate getPlayer() {
        return playerRef != null ? playerRef.get() : null;
    }

    public void setLrcListener(LrcListener lrcListener) {
        this.lrcListener = lrcListener;
    }

    /**
     * 停止伴唱歌词收集
     */
    public void stopAccompanyLrc() {
        LogUtils.debug("star_douge", "stopAccompanyLrc,mLrcState:" + lrcState);
        // Acts only from play state, so repeated calls do not repeat onStopLrc; active is
        // untouched, so ticking goes on in the stream branch.
        if (lrcState != LrcState.LRC_STOP_STATE) {
            LogUtils.debug("star_douge", "stopAccompanyLrc--mLrcState != LRC_STOP_STATE");
            if (lrcListener != null) {
                lrcListener.onStopLrc();
            }
            lrcState = LrcState.LRC_STOP_STATE;
            dispatchState();
        }
    }

    /**
     * 开始伴唱歌词收集
     */
    public void startAccompanyLrc(long startTime) {
        LogUtils.debug("kroom_lrc", "startAccompanyLrc");
        if (lrcListener != null) {
            LogUtils.debug("kroom_lrc", "startAccompanyLrc--onStartLrc--");
            lrcListener.onStartLrc(songId, lrcName, lyricData);
        }
        LogUtils.debug("kroom_lrc", "startAccompanyLrc--mLrcState = LRC_PLAY_STATE--");
        lastTickTime = -1;
        nextSyncTime = 0;
        this.elapsedTime = startTime;
        lrcState = LrcState.LRC_PLAY_STATE;
        dispatchState();
        scheduleTick();
    }

    /**
     * 重置歌词当前状态
     */
    public void resetSongLyricState() {
        // Besides stopping, clears the pull limit and the jitter base so the next song starts
        // fresh.
        LogUtils.debug("kroom_lrc", "resetSongLyricState");
        stopAccompanyLrc();
        maxPullPts = -1;
        lastRtmpPts = -1L;
    }

    /**
     * Ends the loop on both sides: active false stops rescheduling, and removing messages drops
     * the tick already queued.
     */
    public void stopLrc() {
        LogUtils.debug("kroom_lrc", "LrcModel--stop");
        active = false;
        maxPullPts = -1;
        nextSyncTime = 0;
        lrcState = LrcState.LRC_STOP_STATE;
        dispatchState();
        handler.removeCallbacksAndMessages(null);
        lastRtmpPts = -1L;
    }

    /**
     * Puts the stream phase back to waiting so the next positive position calls onStartLrc again;
     * the loop itself is left running.
     */
    public void resetDelayStopParams() {
        LogUtils.debug("kroom_lrc", "resetDelayStopParams");
        lrcState = LrcState.LRC_STOP_STATE;
        dispatchState();
        nextSyncTime = 0;
        rtmpStopTime = -1L;
        maxPullPts = -1;
        lastRtmpPts = -1L;
    }

    /**
     * 恢复歌词状态
     */
    public void resumeLrc() {
        // Tells the player it is in play state without changing lrcState, so ticks keep the
        // current branch.
        if (getPlayer() != null)
            getPlayer().onLrcStateChanged(LrcState.LRC_PLAY_STATE);
        scheduleTick();
    }

    private void dispatchState() {
        if (getPlayer() != null) {
            getPlayer().onLrcStateChanged(lrcState);
        }
    }

    /**
     * Unlike restart, keeps the stream phase, so a lyric already shown is not started again.
     */
    public void start() {
        LogUtils.debug("kroom_lrc", "start()");
        active = true;
        lastRtmpPts = -1L;
        scheduleTick();
    }

    public void restart() {
        LogUtils.debug("kroom_lrc", "restart()");
        active = true;
        rtmpStopTime = -1L;
        nextSyncTime = 0;
        lastRtmpPts = -1L;
        scheduleTick();
    }

    public boolean isActive() {
        return active;
    }

    /**
     * After the looper quits, messages sent to this handler are not delivered, so the controller
     * cannot tick again.
     */
    public void release() {
        active = false;
        handler.removeCallbacksAndMessages(null);
        handler.getLooper().quit();
    }

    /**
     * 设置伴唱歌词信息
     */
    public void setLrcInfo(long songId, String lrcName, String lrcFileName, LyricData lyricData,
                           long totalDuration, int lrcType) {
        // Sets the song info and clears the jitter base but not lrcState; the player is told the
        // song changed, and play state only if it shows no lyric.
        this.songId = songId;
        if (LogUtils.isDebug())
            LogUtils.debug("star_douge", "setLrcInfo mLrcSongId" + this.songId);
        this.totalDuration = totalDuration;
        this.lrcName = lrcName;
        this.lrcFileName = lrcFileName;
        this.lrcType = lrcType;
        this.lyricData = lyricData;
        lastRtmpPts = -1L;

        if (getPlayer() != null && !getPlayer().isLrcShowing()) {
            getPlayer().onLrcStateChanged(LrcState.LRC_PLAY_STATE);
        }
        if (getPlayer() != null) {
            getPlayer().onLrcSongChanged(songId, true);
        }
    }

    public void updatePullLimit(long lastPtsTime) {
        // Values beyond the song length are ignored; only in stop state does it set the limit 5000
        // ms earlier, for example 120000 gives 115000. The tick replaces it when the stream phase
        // starts.
        if (totalDuration < lastPtsTime) {
            return;
        }
        if (lrcState == LrcState.LRC_STOP_STATE) {
            maxPullPts = lastPtsTime - 5000L;
        }
    }

    public long getLrcSongId() {
        return songId;
    }

    public void startAccompanyLrcFromStart() {
        startAccompanyLrc(0L);
    }

    public void scheduleTick() {
        // Removing the pending tick first keeps repeated calls from stacking extra ticks.
        handler.removeMessages(0x101);
        handler.sendEmptyMessageDelayed(0x101, 60L);
    }

    /**
     * 获得当前歌词的歌名
     */
    public String getLrcName() {
        return lrcName;
    }

    public void setTotalDuration(long totalDuration) {
        this.totalDuration = totalDuration;
    }

    public LyricData getLyricData() {
        return lyricData;
    }

    /**
     * Called on the handler thread from ticks and on the caller's thread from startAccompanyLrc
     * and stopAccompanyLrc; forceAdvance carries needSeek and offsetEnabled is true only in the
     * local-clock branch.
     */
    public interface LrcListener {
        void onStopLrc();

        void onUpdateLrc(long songId, long position, long duration, boolean forceAdvance, boolean offsetEnabled);

        void onStartLrc(long songId, String lrcName, LyricData lyricData);
    }
}
