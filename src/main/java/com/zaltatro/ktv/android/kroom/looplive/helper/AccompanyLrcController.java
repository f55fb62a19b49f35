/*
 * Drives lyric display for the accompaniment track from a dedicated HandlerThread that runs one
 * tick roughly every 60 ms. While playing, each tick adds the wall-clock time since the last tick
 * to a local clock. It reports that clock as progress until the recorder position reaches 2000 ms,
 * and the recorder position after that. In the other states each tick polls the delegate's player
 * instead: it fires onStartLrc once per cycle, reports the song position, and fires onStopLrc once
 * that position stalls past maxPullPts. The public methods set the state fields that the handler
 * thread reads on its next tick.
 */
package com.zaltatro.ktv.android.kroom.looplive.helper;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.framework.lyric.LyricData;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.KRoomLiveDelegate;

import java.lang.ref.WeakReference;

/**
 * 伴奏歌词管理
 */
public class AccompanyLrcController {

    /**
     * handleMessage never checks msg.what, so any message posted to this handler runs one tick.
     */
    public final int MSG_TICK = 0x0101;
    // stop延迟时间
    public static long stopDelayMs = 5000l;

    /**
     * The three states are consecutive values: 0x201 for playing, 0x202 for paused and 0x203 for
     * stopped.
     */
    public final int STATE_PLAYING = 0x201;
    public final int STATE_PAUSED = STATE_PLAYING + 1;
    public final int STATE_STOPPED = STATE_PAUSED + 1;

    /**
     * This is passed unchanged as the timestamp argument of every listener callback, and it is -1
     * until setSongInfo is called.
     */
    private long startTime = -1;
    private long totalDuration;
    /**
     * This is a local clock in milliseconds. startAccompanyLrc seeds it, and each playing tick
     * adds the elapsed wall time to it.
     */
    private long playedTime;

    private int lrcState = STATE_STOPPED;
    /**
     * Only this flag decides whether a tick posts the next one. scheduleTick does not check it.
     */
    private boolean running = true;
    /**
     * A value of -1 makes the next playing tick count a delta of zero, which keeps paused or idle
     * time out of playedTime.
     */
    private long lastTickTime = -1;
    /**
     * Counts consecutive polling ticks on which the song position did not change, and is cleared
     * as soon as it moves.
     */
    private int stuckCount = 0;
    private long lastPts = -1;
    /**
     * Tracks the polled lyric cycle: -1 is waiting to start, 1 means onStartLrc was fired, and 2
     * means onStopLrc was fired after a stall.
     */
    private long stopRtmpTime = -1;
    /**
     * A stalled position only stops the lyrics once it is beyond this value. When it is -1 at that
     * moment, polling also stops through stop().
     */
    private long maxPullPts = -1;
    private String songName;
    private String lyricPath;
    private long lrcType;
    private LyricData lyricData;
    private LrcListener listener;

    private WeakReference<KRoomLiveDelegate> delegateRef;
    /**
     * Sets the played time at which the next progress call carries forceFresh=true, so forced
     * refreshes are at least 2000 ms apart.
     */
    private long nextNotifyTime = 0;
    /**
     * Holds the last accepted song position, used to hide small backward jumps. A value of -1
     * accepts the next reading as it is.
     */
    private long lastAccompanyPts = -1;

    private final LrcHandler handler;

    /**
     * Starts the HandlerThread and schedules the first tick at once, so polling starts at
     * construction. The thread keeps running until release() quits its looper.
     */
    public AccompanyLrcController(KRoomLiveDelegate delegate) {
        delegateRef = new WeakReference<>(delegate);
        // 歌词轮询运行在独立线程
        HandlerThread thread = new HandlerThread("Thread-hid-" + hashCode());
        thread.start();
        handler = new LrcHandler(thread.getLooper());
        scheduleTick();
    }

    /**
     * Callbacks arrive on the handler thread from ticks, but also on the caller's thread from
     * startAccompanyLrc and stopAccompanyLrc.
     */
    public interface LrcListener {
        void onStartLrc(long startTime, String songName, LyricData lyricData);
        void onStopLrc();

        /**
         * 进度变化回调
         *
         * @param viewerPts       播放进度(毫秒)
         * @param totalDuration   歌曲总时长
         */
        void onProgress(long timestamp, long viewerPts, long totalDuration, boolean forceFresh,
                        boolean isAccompanyLrc);
    }

    public KRoomLiveDelegate getDelegate() {
        if (delegateRef != null) {
            return delegateRef.get();
        }
        return null;
    }

    public void setListener(LrcListener listener) {
        this.listener = listener;
    }

    /**
     * 停止歌词显示
     */
    public void stopAccompanyLrc() {
        LogUtils.debug("KRoomLiveDelegate","stopAccompanyLrc,mLrcState:"+lrcState);
        // onStopLrc fires only on the transition into the stopped state, so a repeated stop makes
        // no second callback.
        if (lrcState != STATE_STOPPED) {
            LogUtils.debug("KRoomLiveDelegate", "stopAccompanyLrc--mLrcState != LRC_STOP_STATE");
            if (listener != null) {
                listener.onStopLrc();
            }
            lrcState = STATE_STOPPED;
        }
    }

    /**
     * 暂停歌词
     */
    public void pauseAccompanyLrc(){
        LogUtils.debug("xwt", "pauseAccompanyLrc");
        // Only a playing state can pause. The rescheduled tick then takes the player-polling
        // branch.
        if(lrcState == STATE_PLAYING){
            lrcState = STATE_PAUSED;
            scheduleTick();
        }
    }

    /**
     * 继续绘制歌词
     */
    public void continueAccompanyLrc(){
        LogUtils.debug("xwt", "continueAccompanyLrc");
        if(lrcState == STATE_PAUSED){
            // Clearing lastTickTime keeps the paused interval out of playedTime. For example, a
            // 3000 ms pause adds 0 ms, not 3000.
            lastTickTime = -1;
            lrcState = STATE_PLAYING;
            scheduleTick();
        }
    }

    /**
     * 开始绘制歌词
     */
    public void startAccompanyLrc(long timestamp){
        LogUtils.debug("xwt", "startAccompanyLrc");
        // onStartLrc is skipped when lyrics are already playing, so a repeated start only reseeds
        // the clock.
        if (lrcState != STATE_PLAYING && listener != null) {
            LogUtils.debug("xwt", "startAccompanyLrc--onStartLrc--");
            listener.onStartLrc(startTime, songName, lyricData);
        }
        LogUtils.debug("xwt", "startAccompanyLrc--mLrcState = LRC_PLAY_STATE--");
        lastTickTime = -1;
        // Example: replay() seeds playedTime to 0. The first tick adds 0, and 0 > 0 is false. The
        // next tick reaches about 60 > 0, which forces a refresh and sets nextNotifyTime to about
        // 2060.
        nextNotifyTime = 0;
        playedTime = timestamp;
        lrcState = STATE_PLAYING;
        scheduleTick();
    }

    /**
     * 重置歌词状态为播放前
     */
    public void resetSongLyricState() {
        LogUtils.debug("xwt", "resetSongLyricState");
        // Unlike stop(), this keeps running true, so polling continues from the cleared state.
        stopAccompanyLrc();
        maxPullPts = -1;
        lastAccompanyPts = -1;
    }

    /**
     * 停止歌词绘制
     */
    public void stop() {
        // This ends the tick chain without calling onStopLrc. Only start2 or restart2 set running
        // again.
        LogUtils.debug("xwt", "LrcModel--stop");
        this.running = false;
        maxPullPts = -1;
        nextNotifyTime = 0;
        lrcState = STATE_STOPPED;
        handler.removeCallbacksAndMessages(null);
        lastAccompanyPts = -1;
    }

    /**
     * 重置歌词停止状态机初始状态
     */
    public void resetDelayStopParams() {
        // Returns the polled lyric cycle to waiting-to-start without any listener callback, and
        // leaves running unchanged.
        LogUtils.debug("xwt", "resetDelayStopParams");
        lrcState = STATE_STOPPED;
        nextNotifyTime = 0;
        stopRtmpTime = -1;
        maxPullPts = -1;
        lastAccompanyPts = -1;
    }

    /**
     * 开始轮询
     */
    public void start2() {
        LogUtils.debug("xwt", "start()");
        this.running = true;
        lastAccompanyPts = -1;
        scheduleTick();
    }

    /**
     * 重新开始轮询并重置停止状态
     */
    public void restart2() {
        // Unlike start2, this clears stopRtmpTime, so the next positive song position fires
        // onStartLrc again.
        LogUtils.debug("xwt", "restart()");
        this.running = true;
        stopRtmpTime = -1;
        nextNotifyTime = 0;
        lastAccompanyPts = -1;
        scheduleTick();
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * After the looper quits, later scheduleTick calls cannot run a tick, so the controller cannot
     * be restarted.
     */
    public void release() {
        running = false;
        handler.removeCallbacksAndMessages(null);
        handler.getLooper().quit();
    }

    public void setSongInfo(long startTime, String songName, String lyricPath, LyricData lyricData,
                            long totalDuration, int lrcType) {
        this.startTime = startTime;
        this.totalDuration = totalDuration;
        this.songName = songName;
        this.lyricPath = lyricPath;
        this.lrcType = lrcType;
        this.lyricData = lyricData;
        lastAccompanyPts = -1;
    }

    public void setMaxPullPts(long maxPts) {
        // Values beyond the song length are ignored, and the value is only stored while stopped.
        // Example: totalDuration 240000 and maxPts 200000 store 195000. The tick replaces it with
        // totalDuration - 10000 when lyrics start.
        if (totalDuration < maxPts) {
            return;
        }

        if (lrcState == STATE_STOPPED) {
            maxPullPts = maxPts - 5000L;
        }
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * Restarts the local clock from 0 ms.
     */
    public void replay() {
        startAccompanyLrc(0);
    }

    /**
     * Removing any pending tick before posting keeps this method from stacking a second queued
     * tick.
     */
    public void scheduleTick() {
        handler.removeMessages(MSG_TICK);
        handler.sendEmptyMessageDelayed(MSG_TICK, 60);
    }

    private class LrcHandler extends Handler {
        public LrcHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            long nowTime = 0;
            int mediaState = 0;
            long rtmpAccompanyPts = 0;
            if (lrcState == STATE_PLAYING) {
                nowTime = System.currentTimeMillis();
                if (-1 == lastTickTime) {
                    lastTickTime = nowTime;
                }
                // Example: lastTickTime 1000 and nowTime 1060 add 60 ms to playedTime.
                playedTime = playedTime + (nowTime - lastTickTime);
                lastTickTime = nowTime;
                if(getDelegate() != null){
                    rtmpAccompanyPts = getDelegate().getRecordPosition();
                }
                if (listener != null) {
                    boolean forceFresh = false;
                    if (playedTime > nextNotifyTime) {
                        nextNotifyTime = playedTime + 2000;
                        forceFresh = true;
                    }
                    // Below 2000 ms of recorder position the local clock is reported, and from
                    // 2000 ms on the recorder position is used. Both are capped at totalDuration.
                    if(rtmpAccompanyPts < 2000){
                        listener.onProgress(startTime, Math.min(totalDuration, playedTime), totalDuration,
                                forceFresh, true);
                    } else{
                        listener.onProgress(startTime, Math.min(totalDuration, rtmpAccompanyPts), totalDuration,
                                forceFresh, true);
                    }
                }
                // stop() and release() clear running, which ends the 60 ms chain here.
                if (running) {
                    sendEmptyMessageDelayed(MSG_TICK, 60);
                }
                return;
            }
            if (getDelegate() != null) {
                rtmpAccompanyPts = getDelegate().getPlayerPosition();
                mediaState = getDelegate().getPlayerState();
            }
            // Polling only continues when the player position is positive and the player state
            // equals 3.
            if (rtmpAccompanyPts > 0 && mediaState == 3) {
                long accompanyCurrPts = 0;
                if (getDelegate() != null) {
                    // 从rtmp获得的pts
                    accompanyCurrPts = getDelegate().getSongPlayPosition();
                }

                // Small backward jumps are held at the previous value. Example: last 50000 and
                // current 49500 report 50000. A current value of 47000 is a jump of 3000 or more,
                // so it is accepted and stored.
                if (lastAccompanyPts > accompanyCurrPts && accompanyCurrPts > 0 && Math.abs(lastAccompanyPts - accompanyCurrPts) < 2000) {
                    accompanyCurrPts = lastAccompanyPts;
                } else {
                    lastAccompanyPts = accompanyCurrPts;
                }
                // pts归零或回退超过1000时重置停止状态
                if ((accompanyCurrPts == 0 || (accompanyCurrPts < (lastPts - 1000))) && (stopRtmpTime != -1)) {
                    LogUtils.debug("xwt","mStopRtmpTime = -1L;rtmpAccompanyPts ---- " + accompanyCurrPts);
                    stopRtmpTime = -1;
                }

                // onStartLrc is guarded so its exceptions are swallowed. stopRtmpTime becomes 1
                // even without a listener, so the start fires once per cycle.
                if (stopRtmpTime == -1 && accompanyCurrPts > 0) {
                    if (listener != null) {
                        maxPullPts = totalDuration - 10000;
                        LogUtils.debug("xwt","onStartLrc ---- rtmpAccompanyPts:" + accompanyCurrPts + ";mStopRtmpTime:" + stopRtmpTime);
                        try {
                            listener.onStartLrc(startTime, songName, lyricData);
                        } catch (Exception e) {
                        }
                        LogUtils.debug("xwt","听众-开启歌词显示！mStopRtmpTime：" + stopRtmpTime + ";mMaxPullPts:" + maxPullPts);
                    }
                    stopRtmpTime = 1;
                }
                if (accompanyCurrPts > 0 && stopRtmpTime == 1) {
                    if (lastPts == accompanyCurrPts) {
                        stuckCount++;
                        // Needs more than 20 equal readings, about 1.3 s at 60 ms per tick, and a
                        // position past maxPullPts. This keeps pauses early in the song from
                        // stopping the lyrics.
                        if (stuckCount > 20 && lastPts > maxPullPts && listener != null) {
                            LogUtils.debug("xwt", "-------------onStopLrc -------------end-----");
                            LogUtils.debug("xwt","听众-停止歌词显示！" + ";mLastPtsTime:" + lastPts + ";mMaxPullPts:" + maxPullPts);
                            listener.onStopLrc();
                            lastAccompanyPts = -1;
                            stopRtmpTime = 2;
                            stuckCount = 0;
                            // This is reached only when maxPullPts was reset to -1 after lyrics
                            // started, for example by resetSongLyricState. Polling is then also
                            // shut down.
                            if (maxPullPts == -1) {
                                stop();
                            }
                        }
                    } else {
                        stuckCount = 0;
                    }
                    // lastPts is updated only after the comparison, so it holds the previous
                    // tick's reading on each check.
                    lastPts = accompanyCurrPts;
                    if (listener != null) {
                        listener.onProgress(startTime, Math.min(totalDuration, accompanyCurrPts), totalDuration, false, false);
                    }

                } else if (getDelegate() != null && getDelegate().getLive().getLiveRoomInfo() != null && getDelegate().getLive().getLiveRoomInfo().curr_song == null && listener != null) {
                    listener.onStopLrc();
                    LogUtils.debug("xwt", "-------------mLrcState == LRC_STOP_STATE -------curr_song == null----");
                    lastAccompanyPts = -1;
                    stop();

                }
            }
            if (running) {
                sendEmptyMessageDelayed(MSG_TICK, 60);
            }

        }


    }


    public String getSongName() {
        return songName;
    }


    /**
     * Returns the local clock, not the recorder or player position.
     */
    public long getPlayedTime() {
        return playedTime;
    }


    public void setTotalDuration(long totalDuration) {
        this.totalDuration = totalDuration;
    }

    public LyricData getLyricData() {
        return lyricData;
    }

    public boolean isPaused() {
        return lrcState == STATE_PAUSED;
    }

}
