/*
 * Plays one robot track with an OpusPlayer and reports its completion only once, through
 * PlayCompletionListener. Progress is tracked against the time play was called, not the player
 * position, so a failed or stalled playback is restarted at the time that has passed, as if it had
 * never paused. Buffering callbacks mute the player after three seconds of stall and restart it
 * when data is back; a progress watchdog also reports completion when playback overruns the
 * expected duration. onDestroy2 detaches the listener and marks the player destroyed.
 */
package com.zaltatro.ktv.android.kingpk.delegate2;

import android.os.SystemClock;

import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.playopus.OpusPlayer;
import com.zaltatro.ktv.framework.service.KtvRecordService;

public class RobotPlayDelegate extends KtvBaseDelegate implements OpusPlayer.PlayerListener {

    private String mPath;
    private OpusPlayer mRobotPlayer;
    /**
     * Clock time when play was called; retryPlay and the progress watchdog both measure from it.
     */
    private long mStartTime;
    /**
     * Set by the first error and not cleared by play, so only the first error in this delegate's
     * life leads to a retry.
     */
    private boolean mResumed;
    /**
     * Start of the current buffering stall, or 0 when there is none.
     */
    private long mBufferStartTime;
    /**
     * Stops completion being reported twice when both onCompletion and the watchdog fire.
     */
    private boolean isPlayComplete;
    private PlayCompletionListener listener;
    /**
     * Expected length in milliseconds; 0 turns the progress watchdog off.
     */
    private long duration;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setListener(PlayCompletionListener listener) {
        this.listener = listener;
    }

    public RobotPlayDelegate(KtvBaseFragment host) {
        super(host);
        // The player calls back into this delegate and skips the headset check.
        mRobotPlayer = new OpusPlayer(host, 2);
        mRobotPlayer.setListener(this);
        mRobotPlayer.setDestroyed(false);
        mRobotPlayer.setIgnoreHeadsetCheck(true);
    }

    public void play(String mPath) {
        this.mPath = mPath;
        // Clears the completion guard and the stall timer so that a new track starts fresh.
        isPlayComplete = false;
        mBufferStartTime = 0;
        mStartTime = SystemClock.elapsedRealtime();
        mRobotPlayer.play(mPath, 0, true, false);
    }

    @Override
    public void onStopped(boolean stop, String errorMsg) {
        // Any stop from the player also stops playback in the record service.
        KtvRecordService.getInstance().stopPlay();
    }

    @Override
    public void onCompletion() {
        if (LogUtils.isDebug()) {
            LogUtils.debug("tqm DougeRobotPlayDelegate onCompletion isPlayComplete:" + isPlayComplete);
        }
        if (!isPlayComplete) {
            isPlayComplete = true;
            if (listener != null) {
                listener.onPlayComplete(mPath);
            }
        }
    }

    @Override
    public void onError(final int what, final int extra) {
        // the first failure is retried once after a second, later ones only show a toast
        if (!mResumed) {
            mResumed = true;
            postDelayed2(new Runnable() {
                @Override
                public void run() {
                    if (LogUtils.isDebug()) {
                        LogUtils.debug("tqm 播放失败延时1秒做重试 what:" + what + " extra:" + extra);
                    }
                    RobotPlayDelegate.this.retryPlay();
                }

            }, 1000);
        } else {
            postDelayed2(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.show(activity, "播放失败(" + what + ")");
                }

            }, 50);
        }
    }

    private void retryPlay() {
        if (mRobotPlayer == null) {
            return;
        }
        // Restarts from the time passed since play; for example a retry 4200 ms after play starts
        // at offset 4200, skipping the part missed during the stall or error.
        mRobotPlayer.play(mPath, (int) (SystemClock.elapsedRealtime() - mStartTime), true, false);
        // Undoes the mute that onBufferingUpdate may have set during a long stall.
        mRobotPlayer.unmute();
    }

    @Override
    public void onBufferEnoughStart() {
        // Only a stall of 3000 ms or more restarts playback; a shorter one carries on from where
        // it paused.
        if (mBufferStartTime > 0
                && SystemClock.elapsedRealtime() - mBufferStartTime >= 3000) {
            if (LogUtils.isDebug()) {
                LogUtils.debug("tqm onBufferEnoughStart:" + mBufferStartTime + " 缓冲了总时间:" + (SystemClock.elapsedRealtime() - mBufferStartTime));
            }
            retryPlay();
        }
        mBufferStartTime = 0;
    }

    @Override
    public void onBufferNotEnoughPause() {
        // Only the first pause of a stall records its start, so repeated pauses do not push it
        // later.
        if (mBufferStartTime == 0) {
            mBufferStartTime = SystemClock.elapsedRealtime();
            if (LogUtils.isDebug()) {
                LogUtils.debug("tqm onBufferNotEnoughPause 缓冲开始 " + mBufferStartTime);
            }
        }
    }

    @Override
    public void onBufferingUpdate(int percent) {
        // While a stall has lasted 3000 ms or more, each buffering update mutes the player, so
        // what resumes is not heard until retryPlay unmutes it.
        if (mBufferStartTime > 0
                && SystemClock.elapsedRealtime() - mBufferStartTime >= 3000) {
            mRobotPlayer.mute();
            if (LogUtils.isDebug()) {
                LogUtils.debug("tqm onBufferingUpdate 缓冲超时3秒，需要先设置静音 " + mBufferStartTime);
            }
        }
    }

    private long getElapsedTime() {
        return SystemClock.elapsedRealtime() - mStartTime;
    }

    @Override
    public void onProgressUpdate(long position, long duration) {
        if (isPlayComplete) {
            return;
        }
        // treat playback as finished once it runs 6.5s past the expected duration
        if (this.duration > 0 && getElapsedTime() > this.duration + 6500) {
            if (LogUtils.isDebug()) {
                LogUtils.debug("tqm refreshRunnable onComplete");
            }
            isPlayComplete = true;
            if (listener != null) {
                listener.onPlayComplete(mPath);
            }
        }
    }

    public void stop() {
        if (mRobotPlayer == null) {
            return;
        }
        // Does nothing once the player field is null.
        mRobotPlayer.stop();
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        if (mRobotPlayer != null) {
            // The listener is removed first so that no callback reaches this delegate after it is
            // destroyed.
            mRobotPlayer.setListener((OpusPlayer.PlayerListener) null);
            mRobotPlayer.setDestroyed(true);
        }
    }


    @Override
    public void onPlayPath(String songPath) {

    }

    @Override
    public void onDataPack(boolean isLastDataPack, boolean isLrcDataPack, int packOffset) {

    }

    @Override
    protected boolean isAutoRegisterEventBus() {
        // Returns false, so the base class does not register this delegate on the event bus.
        return false;
    }

    public interface PlayCompletionListener {
        void onPlayComplete(String path);
    }
}
