/*
 * Fades a player's volume up or down on its own HandlerThread. startFade posts a start message
 * (what 0) that cancels any running step chain, swaps in the new listener and picks the starting
 * level. Each step message (what 1) then moves currentVolume one increment, applies it and posts
 * the next step until a bound is reached. Volume goes to the KGPlayer given to the constructor, or
 * to PlaybackServiceUtil when that field is null. The listener and the released flag are shared
 * with caller threads under the object's monitor.
 */
package com.zaltatro.common.player.callback;

import android.content.Context;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.os.SystemClock;

import com.zaltatro.common.player.kgplayer.KGPlayer;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

public class MediaFader {
    private final String TAG = "MediaFadeInAndOut";
    /**
     * The fade type travels in arg1 of both messages; every value other than TYPE_FADE_IN is
     * handled as a fade-out.
     */
    private final int TYPE_FADE_OUT = 0;
    private final int TYPE_FADE_IN = 1;
    private int fadeType = TYPE_FADE_IN;
    private final int fadeOutInterval = 20;
    private final int fadeInInterval = 30;
    private final float maxVolume = 1;//最大音量
    private final float minVolume = 0;//最小音量
    /**
     * Kept across fades, so a start that arrives mid-fade continues from the level already reached
     * instead of jumping to a bound.
     */
    private float currentVolume = 1;//当前音量
    /**
     * Per-step changes: a fade-out drops about 1/30 every 20 ms, so about 30 steps or 600 ms from
     * 1 to 0; a fade-in rises 0.05 every 150 ms, so about 20 steps or 3000 ms from 0 to 1.
     */
    private final float fadeOutStep = 0.033333335F;
    private final float fadeInStep = 0.05F;
    /**
     * Compared with the time since the previous step, because each step resets fadeStartTime; a
     * gap this long or longer snaps the volume straight to the target bound.
     */
    private final int fadeInDuration = 3000;
    private final int fadeOutDuration = 600;
    private final int fadeInDelay = 150;
    private final int fadeOutDelay = 20;
    private FadeListener listener = null;
    private volatile Looper looper;
    private volatile FadeHandler handler;
    private volatile KGPlayer player = null;
    private Context context;
    private long fadeStartTime;
    private boolean isFading = false;
    private boolean released = false;

    /**
     * The fade thread starts here and runs until release() or reset() quits its looper; reset()
     * then starts a new one.
     */
    public MediaFader(Context context, KGPlayer player) {
        this.context = context;
        this.player = player;

        HandlerThread fadeHandlerThread = new HandlerThread("MediaFadeInAndOut_" + System.currentTimeMillis());
        fadeHandlerThread.start();
        looper = fadeHandlerThread.getLooper();
        handler = new FadeHandler(looper);
    }

    /**
     * Sends the current listener onFadeEnd, quits the fade thread so its pending messages are
     * dropped, and clears player and listener; released makes a start message still being handled
     * return early, and only reset() clears it.
     */
    public synchronized void release() {
        FadeListener listener = this.listener;
        if (listener != null) {
            listener.onFadeEnd();
        }
        looper.quit();
        this.player = null;
        this.listener = null;
        released = true;
    }

    /**
     * Ends the current listener with onFadeEnd and replaces the fade thread and handler; the
     * player field is left as it is, so after release() steps send volume to PlaybackServiceUtil.
     */
    public synchronized void reset() {
        if (listener != null) {
            listener.onFadeEnd();
        }

        if (looper != null) {
            looper.quit();
        }

        HandlerThread fadeHandlerThread = new HandlerThread("MediaFadeInAndOut_" + System.currentTimeMillis());
        fadeHandlerThread.start();
        looper = fadeHandlerThread.getLooper();
        handler = new FadeHandler(looper);
        listener = null;
        released = false;
    }

    /**
     * Drops a start request still waiting, so only the latest one within the delay runs; a step
     * chain already running goes on until this start is handled. Example: a fade-out request
     * during a fade-in at 0.6 fades out from 0.6.
     */
    public synchronized void startFade(int fadeType, FadeListener fadeListener, final long delaytime) {
        if (hasHandler()) {
            if (LogUtils.isDebug) {
                LogUtils.debug(TAG, "startFade: fadeType: " + fadeType + ", hasListener: " + (fadeListener != null) + ", delaytime: " + delaytime);
            }
            handler.removeMessages(0);
            Message message = handler.obtainMessage(0, fadeType, 0, fadeListener);
            handler.sendMessageDelayed(message, delaytime);
        }
    }

    public void setFadeState(int fadeType, FadeListener listener) {
        this.fadeType = fadeType;
        this.listener = listener;
    }

    private boolean hasHandler() {
        return handler != null;
    }

    private class FadeHandler extends SafeHandler {
        public FadeHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (!hasHandler()) {
                        return;
                    }

                    Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
                    // Stops the previous fade's step chain first, so the old and new chains do not
                    // both move the volume.
                    handler.removeMessages(1);

                    if (isFading) {
                        isFading = false;
                    }

                    int fadeType = msg.arg1;

                    FadeListener oldListener = null;
                    try {
                        oldListener = (FadeListener) msg.obj;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The previous listener gets onFadeEnd because its fade is being replaced;
                    // checking released under the same lock keeps a start that raced with
                    // release() from installing a listener.
                    synchronized (MediaFader.this) {
                        if (released) {
                            return;
                        }
                        FadeListener listener = MediaFader.this.listener;
                        if (listener != null) {
                            listener.onFadeEnd();
                        }

                        setFadeState(fadeType, oldListener);
                    }

                    // Only a volume at a bound is reset: a fade-in starts from 0 and a fade-out
                    // from 1. A level left by an interrupted fade is kept, e.g. 0.4 stays 0.4.
                    if (currentVolume <= minVolume || currentVolume >= maxVolume) {
                        if (fadeType == TYPE_FADE_IN) {
                            currentVolume = minVolume;
                        } else {
                            currentVolume = maxVolume;
                        }
                    }

                    setVolume(currentVolume);

                    if (LogUtils.isDebug) {
                        LogUtils.debug(TAG, "FADE_START: setVolume: " + currentVolume);
                    }

                    isFading = true;
                    fadeStartTime = SystemClock.uptimeMillis();

                    // The first step waits 150 ms for a fade-in or 20 ms for a fade-out; the step
                    // handler does not read obj and takes the listener from the field instead.
                    Message fadeInMsg = handler.obtainMessage(1, fadeType, 0, oldListener);
                    if (fadeType == TYPE_FADE_IN) {
                        sendMessageDelayed(fadeInMsg, fadeInDelay);
                    } else {
                        sendMessageDelayed(fadeInMsg, fadeOutDelay);
                    }
                    break;
                case 1:
                    int type = msg.arg1;
                    FadeListener l = MediaFader.this.listener;
                    int timeInterval = (int) (SystemClock.uptimeMillis() - fadeStartTime);

                    if (timeInterval >= (type == TYPE_FADE_IN ? fadeInDuration : fadeOutDuration)) {
                        if (type == TYPE_FADE_IN) {
                            currentVolume = maxVolume;
                        } else {
                            currentVolume = minVolume;
                        }
                    } else {
                        if (type == TYPE_FADE_IN) {
                            currentVolume += fadeInStep;
                        } else {
                            currentVolume -= fadeOutStep;
                        }
                    }

                    if (currentVolume <= minVolume) {
                        currentVolume = minVolume;
                    } else if (currentVolume >= maxVolume) {
                        currentVolume = maxVolume;
                    }

                    StringBuilder sb = null;
                    if (LogUtils.isDebug) {
                        sb = new StringBuilder("FADE_ING: " + ", 用时timeInterval = " +
                                timeInterval
                                + ", " + (type == TYPE_FADE_IN ? "FadeIn" : "FadeOut") + String.format(", mCurrentVolume = %s", currentVolume));
                    }

                    // When isNotRecording() is false, output is forced to 0 and no further step is
                    // posted, so the fade halts with currentVolume advanced one step and isFading
                    // and the listener unchanged; when hasOtherPlayback() is true, nothing is
                    // applied and the chain also halts.
                    if (!ProtectCardHelper.isNotRecording()) {
                        if (LogUtils.isDebug && sb != null) {
                            sb.append(", 正在录音, ");
                        }
                        setVolume(0.0f);
                    } else if (!ProtectCardHelper.hasOtherPlayback()) {
                        setVolume(currentVolume);
                        if (LogUtils.isDebug && sb != null) {
                            sb.append(", 正在执行setVolume: " + currentVolume);
                        }
                        // Reaching either bound finishes the fade: the listener gets onFadeStart
                        // and is then cleared, so a later release, reset or start does not also
                        // send it onFadeEnd.
                        if (currentVolume == minVolume || currentVolume == maxVolume) {
                            isFading = false;
                            synchronized (MediaFader.this) {
                                l = MediaFader.this.listener;
                                if (l != null) {
                                    l.onFadeStart();
                                }
                                MediaFader.this.listener = null;
                            }
                            if (LogUtils.isDebug && sb != null) {
                                sb.append(", FadeEnd");
                            }
                        } else {
                            if (LogUtils.isDebug && sb != null)
                                sb.append(", isFading: " + isFading);
                            if (isFading) {
                                if (LogUtils.isDebug && sb != null)
                                    sb.append(", FadeNext, ");
                                fadeStartTime = SystemClock.uptimeMillis();
                                handler.obtainMessage(1, type, 0, l);
                                Message fadeMsg = handler.obtainMessage(1, type, 0, l);
                                if (type == TYPE_FADE_IN) {
                                    sendMessageDelayed(fadeMsg, fadeInDelay);
                                } else {
                                    sendMessageDelayed(fadeMsg, fadeOutDelay);
                                }
                            }
                        }
                    } else if (LogUtils.isDebug && sb != null) {
                        sb.append(", 有其他播放, ");
                    }
                    if (LogUtils.isDebug && sb != null) LogUtils.debug(TAG, sb.toString());
                    break;
            }
        }
    }


    /**
     * Reads the field once, so a concurrent release() that nulls it cannot slip in between the
     * null check and the call.
     */
    private void setVolume(float volume) {
        KGPlayer player = this.player;
        if (player != null)
            player.setVolume(volume);
        else
            PlaybackServiceUtil.setVolume(volume);
    }

    /**
     * onFadeStart is called when a fade reaches its final volume; onFadeEnd is called when its
     * fade is replaced by a new start or the fader is released or reset.
     */
    public interface FadeListener {
        void onFadeStart();

        void onFadeEnd();
    }
}
