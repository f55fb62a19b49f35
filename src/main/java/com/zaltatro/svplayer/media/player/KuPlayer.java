/*
 * Plays media sources by splitting work between the caller's thread and a PlaybackThread. Public
 * methods check the State, record settings and queue requests on that thread, while the Internal
 * methods prepare decoders, seek, swap sources and run the frame loop. Each loop pass renders the
 * pending FrameInfo against a PlaybackClock, reads and decodes more frames through a DecoderPool,
 * checks for the end of the current segment and reposts itself about every loopDelayMs. Progress
 * and errors go back as numbered messages on an EventHandler bound to the main looper. Both
 * threads touch the state, pendingFrame, the current and next PlayInfo and the counters, so the
 * order of calls matters.
 */
package com.zaltatro.svplayer.media.player;

import android.content.Context;
import android.media.MediaFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import com.zaltatro.svplayer.DataSource;
import com.zaltatro.svplayer.DebugConfig;
import com.zaltatro.svplayer.EventCallback;
import com.zaltatro.svplayer.IVideoPlayer;
import com.zaltatro.svplayer.ReleaseListener;
import com.zaltatro.svplayer.SVCrashUtils;
import com.zaltatro.svplayer.api.IPlayerCallback;
import com.zaltatro.svplayer.api.ISwapDecoderListener;
import com.zaltatro.svplayer.api.MediaDownload;
import com.zaltatro.svplayer.log.PlayerLog;
import com.zaltatro.svplayer.media.codec.FrameInfo;
import com.zaltatro.svplayer.media.common.SourceInfo;
import com.zaltatro.svplayer.media.effect.SoClipFilter;
import com.zaltatro.svplayer.media.player.common.PtsUtils;
import com.zaltatro.svplayer.media.player.common.TransitionPts;
import com.zaltatro.svplayer.media.player.engine.AudioDecoder;
import com.zaltatro.svplayer.media.player.engine.AudioRenderer;
import com.zaltatro.svplayer.media.player.engine.DecoderPool;
import com.zaltatro.svplayer.media.player.engine.LoadSourceInfoCallback;
import com.zaltatro.svplayer.media.player.engine.SourceLoader;
import com.zaltatro.svplayer.media.player.engine.VideoDecoder;
import com.zaltatro.svplayer.media.player.listener.FirstRenderListener;
import com.zaltatro.svplayer.media.player.listener.FrameDemuxStartListener;
import com.zaltatro.svplayer.media.player.listener.RenderStartListener;
import com.zaltatro.svplayer.media.player.listener.RenderUpdateListener;
import com.zaltatro.svplayer.media.player.listener.SeekListener;
import com.zaltatro.svplayer.media.player.listener.StopListener;
import com.zaltatro.svplayer.media.player.listener.VideoSizeListener;
import com.zaltatro.svplayer.media.player.stats.SegmentTracker;
import com.zaltatro.svplayer.videocache.DownLoadProgressListener;

import java.io.IOException;
import java.util.List;

/**
 * Video player that decodes and renders on its own playback thread.
 */

public class KuPlayer implements PlayerApi, PlayerExtras {

    /**
     * When true, playInternal first rewinds to position zero and restarts the decoders, then
     * clears it; prepare, prepareAsync and seekInternal reset it to false.
     */
    private boolean pendingFlush;
    /**
     * The frame waiting to be shown. loopInternal renders it before reading another, and
     * renderVideoFrame clears it once the frame is shown, dropped or at end of stream. It stays
     * set while renderVideoFrame holds the frame, so the next pass retries it. Before the slot is
     * emptied elsewhere, the frame must go back through the video decoder, as seekInternal,
     * swapSource and releaseInternal do.
     */
    private FrameInfo pendingFrame; // 第一帧解码画面
    /**
     * Time of the last loop pass that was logged in debug builds or ended a segment; the debug
     * line reports the gap since then as loopTime.
     */
    private long lastLoopTimeMs = SystemClock.elapsedRealtime();
    /**
     * The constructor replaces this with the instance hash code; it tags log lines and names the
     * VideoRenderer.
     */
    public long kuPlayerId = System.currentTimeMillis();
    /**
     * Makes prepareDecoders post event 11 only the first time a video frame is available for this
     * player.
     */
    private boolean startMessageSent; // 解码成功后发送到mainthread
    /**
     * Target of the latest seek in microseconds; getCurrentPosition returns it while seeking is
     * true, so the reported position jumps to the target at once.
     */
    private long seekTargetUs;
    /**
     * Id of the owning view as given through setSVPlayerViedID, used in getCurrentPlayInfoString;
     * -1 until set.
     */
    private long svPlayerViewId = -1L;
    /**
     * Index of the last source whose error dealError handled, or -1 for none. Repeated errors from
     * that index are ignored until prepareSource for the same index, or an error from another
     * source, replaces it.
     */
    private int lastErrorSourceIndex = -1;

    /**
     * Outer listener that the SourceLoader callback built in prepareInternal forwards to. It is
     * read when the callback fires, so setting it after prepare still takes effect.
     */
    private LoadSourceInfoCallback loadSourceInfoCallback;
    private IPlayerCallback playerCallback;

    /**
     * Ordinal order is relied on. seekToUs and getDurationUs accept only PREPARED and STOPPED
     * (ordinals 3 and 4), getCurrentPosition rejects RELEASED and ERROR, and the size getters
     * reject RELEASING and anything after it.
     */
    public enum State {
        IDLE, INITIALIZED, PREPARING, PREPARED, STOPPED, RELEASING, RELEASED, ERROR
    }

    /**
     * Builds the main-looper EventHandler, the clock and the stat helpers, but no thread; prepare
     * or prepareAsync creates the PlaybackThread. Only the application context is kept, so the
     * player holds no reference to the caller's context.
     */
    public KuPlayer(Context context) {
        kuPlayerId = hashCode();
        initialized = false;
        mPlaybackThread = null;
        eventHandler = new EventHandler(this, Looper.getMainLooper());
        playbackClock = new PlaybackClock();
        state = State.IDLE;
        appContext = context.getApplicationContext();

        mRenderSync = new FrameSyncController();
        mStatsReporter = new StatsReporter();
        mSegmentTracker = new SegmentTracker();
    }

    @Override
    public void setSVPlayerViedID(long vid) {
        this.svPlayerViewId = vid;
    }

    @Override
    public void setLoadSourceInfoCallback(LoadSourceInfoCallback callback) {
        this.loadSourceInfoCallback = callback;
    }

    /**
     * Changes state and logs the old and new ordinals, for example "3 -> 5" for PREPARED to
     * RELEASING. The constructor and setDataSource assign the field directly without logging.
     */
    private void setState(State s) {
        PlayerLog.i("KuPlayerTag", "currentState " + state.ordinal() + " -> " + s.ordinal() + " mKuPlayerID:" + kuPlayerId);
        state = s;
    }

    /**
     * Only moves to INITIALIZED, which prepare and prepareAsync require. The sourceInfo and start
     * position are not stored here; sources arrive later through prepareSource and swapSource.
     */
    @Override
    public void setDataSource(SourceInfo sourceInfo, long startPosUs) {
        state = State.INITIALIZED;
    }

    /**
     * set play back speed
     *
     * @param playbackSpeed (0,1.5]
     */
    @Override
    public void setPlaybackSpeed(float playbackSpeed) {
        // Calls after release are ignored rather than thrown.
        if (state == State.RELEASING || state == State.RELEASED) {
            PlayerLog.e("KuPlayerTag", "setPlaybackSpeed: KuPlayer is release");
            return;
        }
        // Range check worked through: 0 and -1 are rejected, 0.5 and 1.5 pass, and 1.6 is
        // rejected. An invalid value is logged and dropped.
        if (playbackSpeed <= 0 || playbackSpeed > 1.5f) {
            PlayerLog.e("KuPlayerTag", "speed must be (0.0f,1.5]");
            return;
        }
        // The speed reaches the clock and audio only by way of the playback thread; before a
        // thread exists the value is discarded.
        if (mPlaybackThread != null)
            mPlaybackThread.setPlaybackSpeed(playbackSpeed);
    }

    @Override
    public void setPlaybackSpeedInternal(float playbackSpeed) {
        // A new speed is applied only when it differs, so repeating the same value keeps the
        // counters.
        if (mPlaybackSpeed != playbackSpeed) {
            mPlaybackSpeed = playbackSpeed;
            playbackClock.setSpeed(playbackSpeed);

            if (audioRenderer != null) {
                audioRenderer.setPlaybackSpeed(playbackSpeed);
            }
            PlayerLog.e("KuPlayerTag", "setPlaybackSpeedInternal: mPlaybackSpeed:" + mPlaybackSpeed);
            // Frame counts and the render-rate window were measured at the old speed, so they are
            // cleared; this also clears the cached frame rate.
            resetCounters();
        }
    }

    /**
     * Runs once the decoders hold the current PlayInfo. It passes on the minimum PTS values,
     * reports the displayed video size, and sets pendingFrame and mCurrentVideoPresentationTimeUs
     * to the first frame to show. An existing pendingFrame, such as the first frame handed over by
     * swapSource, is kept instead of reading a new one.
     */
    private void prepareDecoders() throws IOException, IllegalStateException {
        PlayerLog.i("KuPlayerTag", "prepareReal start" + getCurrentPlayInfoString());
        if (mCurrentPlayInfo != null) {
            decoders.setMinPts(mCurrentPlayInfo.mAudioMinPTS, mCurrentPlayInfo.mVideoMinPTS);
        }

        // If a decoder is set, prepare it
        if (decoders.getVideoDecoder() != null) {
            // Only a VideoDecoder exposes size and rotation; other decoder types skip the size
            // report.
            if (decoders.getVideoDecoder() instanceof VideoDecoder) {
                VideoDecoder videoDecoder = (VideoDecoder) decoders.getVideoDecoder();
                int videoWidth = videoDecoder.getVideoWidth();
                int videoHeight = videoDecoder.getVideoHeight();
                int rotation = videoDecoder.getRotation();
                // Rotations other than 0 and 180 swap width and height, so a 1920x1080 stream
                // tagged 90 is reported as 1080x1920 to the renderer and to size listeners.
                if (rotation > 0 && rotation != 180) {
                    int temp = videoWidth;
                    videoWidth = videoHeight;
                    videoHeight = temp;
                }
                // The size event is sent only when a renderer exists, together with the size given
                // to it.
                if (videoRenderer != null) {
                    videoRenderer.setVideoSize(videoWidth, videoHeight, surfaceWidth, surfaceHeight, surfaceRotation);
                    // video size obtained
                    eventHandler.sendMessage(eventHandler.obtainMessage(222, videoWidth, videoHeight));
                }
            }
        } else {
            PlayerLog.i("KuPlayerTag", "prepareReal mDecoders.getVideoDecoder() ==null" + getCurrentPlayInfoString());
        }
        //error => RELEASED
        if (state == State.RELEASING) {
            return;
        }

        //SEEK
        if (decoders.getVideoDecoder() != null) {
            // A positive seek position in the PlayInfo starts playback there; zero or a negative
            // value reads from the beginning.
            if (mCurrentPlayInfo != null && mCurrentPlayInfo.mSeekPositionUs > 0) {
                mCurrentVideoPresentationTimeUs = mCurrentPlayInfo.mSeekPositionUs;
                PlayerLog.i("KuPlayerTag", "prepareReal seek:" + mCurrentPlayInfo.mSeekPositionUs);
                if (pendingFrame == null) {
                    pendingFrame = decoders.seekFrame(mCurrentPlayInfo.mSeekPositionUs);
                }
            } else if (pendingFrame == null) {
                pendingFrame = decoders.readFirstFrame(true);
            }

            // Event 11 is posted once, after a first video frame exists; any queued copy is
            // removed first so the main looper sees it only once.
            if (pendingFrame != null && !startMessageSent) {
                startMessageSent = true;
                if (eventHandler != null) {
                    eventHandler.removeMessages(11);
                    eventHandler.sendEmptyMessage(11);
                }
            }
            // forceRender lets the first frame past the drop and wait checks in renderVideoFrame,
            // so a picture appears right after prepare.
            forceRender = true;
        } else { //音频SEEK
            // Audio-only sources still get a first frame, so the position below is set from it.
            if (pendingFrame == null) {
                pendingFrame = decoders.readFirstFrame(false);
            }
        }

        // The frame's own PTS replaces the requested seek position because the decoder lands on a
        // real frame; with no frame the position falls back to 0.
        if (pendingFrame != null) {
            PlayerLog.i("KuPlayerTag", "prepareReal seek: mVideoFrameInfo:ptsUs:" + pendingFrame.ptsUs);
            mCurrentVideoPresentationTimeUs = pendingFrame.ptsUs;
        } else {
            mCurrentVideoPresentationTimeUs = 0;
        }

        PlayerLog.i("KuPlayerTag", "prepareReal success" + getCurrentPlayInfoString());
    }

    /**
     * Builds the renderer, DecoderPool, SourceLoader and, when enabled, audio, then prepares the
     * decoders and moves to PREPARED with event 210. Each early return and the normal end notify
     * prepareLock, which prepare() may be waiting on. A failure is logged, the first one is sent
     * to the crash reporter, and the player is released instead of the exception propagating.
     */
    @Override
    public void prepareInternal() {

        PlayerLog.i("KuPlayerTag", "prepareInternal");
        // ERROR or RELEASING means the prepare cannot go on; the waiter is woken so prepare() does
        // not block.
        if (state == State.ERROR) {
            PlayerLog.i("KuPlayerTag", "prepareInternal ERROR");
            synchronized (prepareLock) {
                prepareLock.notify();
            }
            return;
        }
        //error => RELEASED
        if (state == State.RELEASING) {
            synchronized (prepareLock) {
                prepareLock.notify();
            }
            return;
        }

        try {
            // The renderer is kept across prepares; it is created only when missing and takes the
            // surface stored by setSurface, which is null if setSurface has not been called.
            if (videoRenderer == null) {
                synchronized (createLock) {
                    videoRenderer = new VideoRenderer(surface, "" + kuPlayerId, TextUtils.isEmpty(sourceKey));
                }

                // A filter set before the renderer existed is applied now; setClipFilter covers
                // the later case.
                if (clipFilter != null) {
                    videoRenderer.setClipFilter(clipFilter);
                }
                //第一帧数据渲染完成
                videoRenderer.setOnFirstRenderListener(new FirstRenderListener() {

                    @Override
                    public void onFirstRender() {
                        PlayerLog.i("KuPlayerTag", "OnFirstRenderListenr callback " + getCurrentPlayInfoString());
                        // Any queued render-start event is dropped first, so the main looper gets
                        // only the newest one.
                        if (eventHandler != null && mCurrentPlayInfo != null) {
                            // rendering start
                            eventHandler.removeMessages(10);
                            sendEventMessage(10, mCurSourceInfo, 1, 0);
                        }
                    }
                });

                // The update hook is installed only if a render update listener is already
                // registered, so a listener registered only after this point leaves the renderer
                // without the hook.
                if (eventHandler != null && eventHandler.getRenderUpdateListener() != null) {
                    videoRenderer.setOnRenderUpdateListener(new RenderUpdateListener() {
                        @Override
                        public void OnRenderUpdate(final IVideoPlayer mp, final SourceInfo sourceInfo) {
                            if (eventHandler != null && mCurrentPlayInfo != null) {
                                // render update
                                eventHandler.removeMessages(9);
                                sendEventMessage(9, mCurSourceInfo, 1, 0);
                            }
                        }
                    });
                }

                videoRenderer.setStopListener(new StopListener() {
                });
            }
            // A fresh DecoderPool is made on each prepare, while the renderer above is reused.
            decoders = new DecoderPool();


            // The loader gets a wrapper instead of loadSourceInfoCallback itself, so the outer
            // callback can be set or replaced at any time, and a null one is skipped.
            sourceLoader = new SourceLoader(appContext, videoRenderer, eventCallback, downloadListener, new LoadSourceInfoCallback() {

                @Override
                public void onLoadSuccess(SourceInfo sourceInfo) {
                    if (loadSourceInfoCallback != null) {
                        PlayerLog.i("KuPlayerTag", "onLoadSuccess  " + sourceInfo);
                        loadSourceInfoCallback.onLoadSuccess(sourceInfo);
                    }
                }

                @Override
                public void onRelease(SourceInfo sourceInfo) {
                    if (loadSourceInfoCallback != null) {
                        PlayerLog.i("KuPlayerTag", "onRelease  " + sourceInfo);
                        loadSourceInfoCallback.onRelease(sourceInfo);
                    }
                }
            });
            PlayerLog.i("KuPlayerTag", "prepareInternal success " + getCurrentPlayInfoString());
            // audio 需要 处理
            if (mCurrentPlayInfo != null && mCurrentPlayInfo.mAudioTrackIndex != -1 && !audioDisabled) {
                audioRenderer = new AudioRenderer();
                if (audioRenderer != null) {
                    // Float.MIN_VALUE marks that setAudioVolume was never called, so the renderer
                    // keeps its default volume.
                    if (mAudioVolume != Float.MIN_VALUE) {
                        audioRenderer.setVolume(mAudioVolume);
                    }
                }
                try {
                    AudioDecoder audioDecoder = new AudioDecoder(mCurrentPlayInfo.mAudioExtractor, mCurrentPlayInfo.mAudioTrackIndex, audioRenderer, eventCallback, mCurSourceInfo);
                    decoders.setAudioDecoder(audioDecoder);
                } catch (Exception e) {
                    PlayerLog.e("KuPlayerTag", "cannot create audio decoder: " + e.getMessage());
                    audioRenderer = null;
                }
            }
            prepareDecoders();
            // A release during preparation wins: the state stays RELEASING or RELEASED and no
            // prepared event is sent.
            if (state != State.RELEASING && state != State.RELEASED) {
                setState(State.PREPARED);
                // 通知异步prepare完成
                eventHandler.sendEmptyMessage(210);
            }
        } catch (IOException e) {
            // mHasFailed limits crash reports to the first failure after prepareAsync or
            // prepareSource cleared it; the log line is written every time.
            if (!hasFailed()) {
                mHasFailed = true;
                SVCrashUtils.getInstance().sendCrashToBugTree(e, "kprepareAsync#failed: cannot decode stream(s)");
            }
            PlayerLog.e("KuPlayerTag", "prepareAsync() failed: cannot decode stream(s)," + e.getMessage());
            releasePlayer();
        } catch (IllegalStateException e) {
            if (!hasFailed()) {
                mHasFailed = true;
                SVCrashUtils.getInstance().sendCrashToBugTree(e, "kprepareAsync#failed: something is in a wrong state");
            }
            PlayerLog.e("KuPlayerTag", "KV-prepareAsync() failed: something is in a wrong state," + e.getMessage());
            releasePlayer();
        } catch (IllegalArgumentException e) {
            if (!hasFailed()) {
                mHasFailed = true;
                SVCrashUtils.getInstance().sendCrashToBugTree(e, "kprepareAsync#failed: surface might be gone");
            }
            PlayerLog.e("KuPlayerTag", "KV-prepareAsync() failed: surface might be gone," + e.getMessage());
            releasePlayer();
        } catch (Throwable e) {
            if (!hasFailed()) {
                mHasFailed = true;
                SVCrashUtils.getInstance().sendCrashToBugTree(e, "kprepareAsync#failed: all");
            }
            PlayerLog.e("KuPlayerTag", "KV-prepareAsync() failed: all," + e.getMessage());
            releasePlayer();
        }
        synchronized (prepareLock) {
            prepareLock.notify();
        }
    }


    @Override
    public void prepare() throws IllegalStateException {

        // Only INITIALIZED or STOPPED may prepare, that is after setDataSource or stop; any other
        // state throws before the state changes.
        if (state != State.INITIALIZED && state != State.STOPPED) {
            throw new IllegalStateException("prepare mCurrentState:" + state);
        }
        setState(State.PREPARING);

        if (mPlaybackThread == null) {
            mPlaybackThread = new PlaybackThread(this);
            pendingFlush = false;
            // paused = true keeps loopInternal from scheduling further passes until start() clears
            // it.
            paused = true;
            mPlaybackThread.start();

            //wait for create complete
            synchronized (prepareLock) {
                // requestPrepare is sent while prepareLock is held, and the notify in
                // prepareInternal needs that lock. The notify therefore cannot happen before
                // wait() has started and released the lock.
                mPlaybackThread.requestPrepare();
                try {
                    // An interrupt leaves the player in ERROR, while the started thread keeps
                    // running.
                    prepareLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    PlayerLog.e("KuPlayerTag", e.getMessage());
                    setState(State.ERROR);
                    return;
                }
            }
        } else {
            PlayerLog.i("KuPlayerTag", "prepare mPlaybackThread has existed");
        }
    }

    /**
     * Starts asynchronous preparation on the playback thread.
     */
    @Override
    public void prepareAsync() throws IllegalStateException {

        if (state != State.INITIALIZED && state != State.STOPPED) {
            PlayerLog.i("KuPlayerTag", "prepareAsync " + getCurrentPlayInfoString() + " " + sourceKey);
            throw new IllegalStateException("prepareAsync mCurrentState:" + state + " mKuPlayerID:" + kuPlayerId + " " + sourceKey);
        }

        PlayerLog.i("KuPlayerTag", "prepareAsync " + getCurrentPlayInfoString());
        mHasFailed = false;
        setState(State.PREPARING);

        if (mPlaybackThread == null) {
            mPlaybackThread = new PlaybackThread(this);
            pendingFlush = false;
            paused = true;
            mPlaybackThread.start();
            mPlaybackThread.requestPrepare();
        } else {
            PlayerLog.i("KuPlayerTag", "prepareAsync mPlaybackThread has existed");
        }
    }

    @Override
    public boolean setSurface(Surface surface1, int surfaceWidth1, int surfaceHeight1, int rotation1) {
        PlayerLog.i("KuPlayerTag", "setSurface surface: " + " surfaceWidth: " + surfaceWidth1 + " surfaceHeight: " + surfaceHeight1);
        this.surface = surface1;
        surfaceWidth = surfaceWidth1;
        surfaceHeight = surfaceHeight1;
        surfaceRotation = rotation1;
        if (videoRenderer != null) {
            videoRenderer.setSurface(surface, surfaceWidth1, surfaceHeight1, rotation1);
            return true;
        }
        return false;
    }

    /**
     * Start playback.
     *
     * @throws IllegalStateException
     */
    @Override
    public void start() {
        PlayerLog.i("KuPlayerTag", "start" + getCurrentPlayInfoString());
        if (state != State.PREPARED) {
            State stateTemp = state;
            setState(State.ERROR);
            PlayerLog.i("KuPlayerTag", "start, currentState= " + stateTemp
                    + ", PREPARED State is needed, so throw a exception");
            throw new IllegalStateException("start mCurrentState:" + stateTemp);
        }

        paused = false;
        if (mPlaybackThread != null) {
            PlayerLog.i("KuPlayerTag", "mPlaybackThread start" + getCurrentPlayInfoString());
            mPlaybackThread.requestStart();
        }
    }

    /**
     * Pause playback.
     */
    @Override
    public void pause() {
        if (state != State.PREPARED) {
            State stateTemp = state;
            setState(State.ERROR);

            PlayerLog.i("KuPlayerTag", "pause, currentState=" + state + ", PREPARED state is needed, "
                    + "so throw a exception!!");
            throw new IllegalStateException("pause mCurrentState:" + stateTemp);
        }
        PlayerLog.i("KuPlayerTag", "pause " + getCurrentPlayInfoString());

        paused = true;
        if (mPlaybackThread != null)
            mPlaybackThread.requestPause();
        resetCounters();
    }

    /**
     * The argument is in microseconds despite its name, because both seekTo overloads multiply
     * milliseconds by 1000; for example, 2500 ms becomes 2,500,000. It marks seeking so
     * getCurrentPosition reports the target, posts event 220 and queues the seek on the playback
     * thread.
     */
    private void seekToUs(long msec) {
        // Only PREPARED and STOPPED are allowed; earlier states and releasing states become ERROR
        // and throw.
        if (state.ordinal() < State.PREPARED.ordinal() || state.ordinal() >= State.RELEASING.ordinal()) {
            State stateTemp = state;
            setState(State.ERROR);
            throw new IllegalStateException("seekTo mCurrentState:" + stateTemp);
        }

        seeking = true;
        PlayerLog.i("KuPlayerTag", "seekTo " + msec + getCurrentPlayInfoString());

        // seek start
        if (eventHandler != null)
            eventHandler.sendEmptyMessage(220);
        seekTargetUs = msec;

        if (mPlaybackThread != null)
            mPlaybackThread.requestSeek(seekTargetUs);
    }

    /**
     * Seek to a certain frame in the video
     *
     * @param msec the position in the video in ms
     */
    @Override
    public void seekTo(int msec) {
        // The long literal widens the product before multiplying, so large millisecond values such
        // as 3,000,000 do not overflow int.
        seekToUs(msec * 1000L);
    }

    /**
     * Stop the playback thread and release resources.
     */

    @Override
    public void stop() {
        PlayerLog.i("KuPlayerTag", "stop " + getCurrentPlayInfoString());
        if (mPlaybackThread != null) {
            mPlaybackThread.stopLoop();
        }

        if (decoders != null) {
            decoders.stop();
        }
        Context context = appContext;
        EventCallback callback = eventCallback;
        releasePlayer();
        appContext = context;
        eventCallback = callback;

        setState(State.STOPPED);
        PlaybackThread thread = mPlaybackThread;
        // Event 223 is sent from here only when there is no live playback thread; releaseInternal
        // also sends it while a play info is current.
        if ((thread == null || !thread.isAlive()) && mCurSourceInfo != null) {
            PlayerLog.i("KuPlayerTag", "releaseInternal mCurSourceInfo" + mCurSourceInfo);
            // source stopped
            eventHandler.sendMessage(eventHandler.obtainMessage(223, mCurSourceInfo));
        }
    }

    /**
     * Returns at once in RELEASING or RELEASED, so repeated calls are harmless. With a live thread
     * it sets paused and calls requestRelease, then clears the context, event callback and
     * download listener and moves to RELEASED.
     */
    public void releasePlayer() {
        PlayerLog.i("KuPlayerTag", "release " + getCurrentPlayInfoString());

        if (state == State.RELEASING || state == State.RELEASED) {
            return;
        }
        setState(State.RELEASING);

        if (mPlaybackThread != null) {
            // The loop is stopped before release is requested, so no new pass starts during
            // teardown.
            mPlaybackThread.stopLoop();
            if (mPlaybackThread.isAlive()) {
                //wait for stop complete
                paused = true;
                mPlaybackThread.requestRelease();
            } else {
                return;
            }
        }

        appContext = null;
        eventCallback = null;
        // The download listener is unregistered from the cache proxy so this player stops
        // receiving progress.
        if (downloadListener != null) {
            MediaDownload.getProxy().unregisterCacheListener(downloadListener);
            downloadListener = null;
        }

        setState(State.RELEASED);

        PlayerLog.i("KuPlayerTag", "release end" + getCurrentPlayInfoString());
    }

    @Override
    public long getDuration() {
        return getDurationUs() / 1000;
    }

    /**
     * Valid only in PREPARED or STOPPED. Returns the current source's duration, given in seconds,
     * scaled to microseconds, or 0 with no current source.
     */
    protected long getDurationUs() {
        if (state.ordinal() <= State.PREPARING.ordinal() || state.ordinal() >= State.RELEASING.ordinal()) {
            State stateTemp = state;
            setState(State.ERROR);
            throw new IllegalStateException("getDurationUs mCurrentState:" + stateTemp);
        }
        if (mCurSourceInfo != null) {
            return (long) (mCurSourceInfo.mDurationS * 1000 * 1000);
        } else {
            return 0;
        }
    }

    /**
     * @return Returns the current position in microseconds.
     */
    @Override
    public long getCurrentPosition() {
        if (state.ordinal() > State.RELEASING.ordinal()) {
            State stateTemp = state;
            setState(State.ERROR);
            PlayerLog.e("KuPlayerTag", "getCurrentPosition mCurrentState:" + stateTemp);
            return 0;
        }

        if (seeking) {
            return seekTargetUs;
        } else if (audioRenderer != null) {
            return audioRenderer.getCurrentPosition();
        } else if (mCurSourceInfo != null && mCurrentVideoPresentationTimeUs >= 0) {
            long playTime = (long) (mCurrentVideoPresentationTimeUs - mCurSourceInfo.mStartTimeS * 1000 * 1000);
            return playTime <= 0 ? 0 : playTime;
        } else {
            return 0;
        }
    }

    @Override
    @Deprecated
    public int getCurrentVideoIndex() {
        if (state.ordinal() > State.RELEASING.ordinal()) {
            State stateTemp = state;
            setState(State.ERROR);
            throw new IllegalStateException("getCurrentPosition mCurrentState:" + stateTemp);
        }
        if (mCurrentPlayInfo == null) {
            return 0;
        }
        return mCurrentPlayInfo.mSequenceIndex;
    }

    @Override
    public int getVideoWidth() {
        if (state.ordinal() >= State.RELEASING.ordinal()) {
            State stateTemp = state;
            setState(State.ERROR);
            throw new IllegalStateException("getVideoWidth mCurrentState:" + stateTemp);
        }
        if (mCurrentPlayInfo == null) {
            return 0;
        }
        if (mCurrentPlayInfo.mVideoFormat != null) {
            return mCurrentPlayInfo.mVideoFormat.getInteger(MediaFormat.KEY_WIDTH);
        } else {
            return 0;
        }
    }

    @Override
    public int getVideoHeight() {
        if (state.ordinal() >= State.RELEASING.ordinal()) {
            State stateTemp = state;
            setState(State.ERROR);
            throw new IllegalStateException("getVideoHeight mCurrentState:" + stateTemp);
        }
        if (mCurrentPlayInfo == null) {
            return 0;
        }
        if (mCurrentPlayInfo.mVideoFormat != null) {
            return mCurrentPlayInfo.mVideoFormat.getInteger(MediaFormat.KEY_HEIGHT);
        } else {
            return 0;
        }
    }

    @Override
    public int getVideoRotation() {
        int rotate = 0;
        try {
            if (mCurrentPlayInfo != null && mCurrentPlayInfo.mVideoFormat != null && mCurrentPlayInfo.mVideoFormat.containsKey("rotation-degrees")) {
                rotate = mCurrentPlayInfo.mVideoFormat.getInteger("rotation-degrees");
            }
        } catch (Exception e) {
            PlayerLog.e("KuPlayerTag", "get rotation-degrees fail");
        }
        return (rotate < 0 ? rotate + 360 : rotate) % 360;
    }

    @Override
    public void playInternal() throws IOException, InterruptedException {
        PlayerLog.i("KuPlayerTag", "playInternal" + getCurrentPlayInfoString());
        // The rewind goes through composeSeek with sequence index 0 and PTS 0 when a play info
        // exists, and through a plain seek to 0 otherwise; either way the decoders are restarted.
        if (pendingFlush) {
            if (mCurrentPlayInfo != null) {
                TransitionPts transitionPts = new TransitionPts();
                transitionPts.videoIndex = (0);
                transitionPts.offsetUs = -1L;
                transitionPts.ptsUs = (0L);
                composeSeek(transitionPts);
            } else {
                decoders.seekFrame(0L);
            }
            decoders.restart();
            pendingFlush = false;
        }

        long videoTime = decoders.getVideoPts();
        long ptsUs;
        // Long.MIN_VALUE from getVideoPts means there is no video PTS yet; without a transition
        // the clock starts at 0 instead. With a transition the raw value is kept.
        if (mCurSourceInfo != null && mCurrentPlayInfo != null && mCurSourceInfo.mTransitionDurationS <= 0 && videoTime == Long.MIN_VALUE) {
            ptsUs = 0;
        } else {
            ptsUs = videoTime;
        }
        PlayerLog.i("KuPlayerTag", "playInternal pts videoPts: startAt" + ptsUs
                + " mCurrentVideoPresentationTimeUs:" + mCurrentVideoPresentationTimeUs
                + getCurrentPlayInfoString());
        playbackClock.startAt(ptsUs);

        if (pendingFrame != null) {
            PlayerLog.i("KuPlayerTag", " playInternal 1111: mVideoFrameInfo ptsUs:" + pendingFrame.ptsUs);
        }
        // The speed is read back from the clock, so audio matches what setPlaybackSpeedInternal
        // stored there.
        mPlaybackSpeed = playbackClock.getSpeed();
        if (audioRenderer != null) {
            // Message 7, queued by resumeAudio, is cancelled before audio is started here.
            if (mPlaybackThread != null)
                mPlaybackThread.removeMessages(7);
            audioRenderer.setPlaybackSpeed(mPlaybackSpeed);
            audioRenderer.play();
        }
        // Any queued message 4 from an earlier loopInternal pass is removed before loopInternal
        // runs directly and posts a fresh one.
        if (mPlaybackThread != null)
            mPlaybackThread.removeMessages(4);
        if (mCurrentPlayInfo != null) {
            resetCounters();
            loopInternal();
        }
    }

    @Override
    public void loopInternal() throws IOException, InterruptedException {
        if (mCurrentPlayInfo == null || state == State.RELEASING || state == State.RELEASED || state == State.STOPPED
                || state == State.ERROR) {
            PlayerLog.e("KuPlayerTag", "loopInternal mCurrentState:" + state + getCurrentPlayInfoString());
            return;
        }

        long startTime = SystemClock.elapsedRealtime();

        // These are 30-second budgets: reading is skipped only if rendering took that long, and
        // decoding only if rendering plus reading did.
        int maxRenderTimeMs = 30 * 1000;
        int maxGetOneFrameTimeMs = 30 * 1000;
        long renderTime = 0;
        long getOneFrameTime = 0;
        long decodeFramesTime = 0;

        if (pendingFrame != null) {
            long startRenderTime = SystemClock.elapsedRealtime();
            renderVideoFrame(pendingFrame);
            renderTime = SystemClock.elapsedRealtime() - startRenderTime;
        }

        // A frame still pending after rendering, because renderVideoFrame held it, blocks reading,
        // so at most one frame sits in the slot.
        if (renderTime < maxRenderTimeMs && pendingFrame == null) {
            long startGetFrameTime = SystemClock.elapsedRealtime();
            pendingFrame = decoders.readFrame(false);
            if (pendingFrame != null) {
                // The frame is tagged with the current play info's sequence index.
                pendingFrame.sourceIndex = mCurrentPlayInfo.mSequenceIndex;
            }
            getOneFrameTime = SystemClock.elapsedRealtime() - startGetFrameTime;
        }

        if (renderTime + getOneFrameTime < maxGetOneFrameTimeMs) {
            long startDecodeFramesTime = SystemClock.elapsedRealtime();
            decoders.decodeFrames();
            decodeFramesTime = SystemClock.elapsedRealtime() - startDecodeFramesTime;
        }

        // At segment end, event 3 is posted and no next pass is scheduled, so the loop stays idle
        // until something starts it again.
        if (checkSegmentEnd()) {
            PlayerLog.i("KuPlayerTag", "dealVideoConnectPoint   完成片段");
            // segment complete
            eventHandler.sendMessage(eventHandler.obtainMessage(3, mCurSourceInfo));
            lastLoopTimeMs = SystemClock.elapsedRealtime();
            resetCounters();
            return;
        }

        // The next pass is aimed at loopDelayMs after this one began: a 4 ms pass waits 6 ms,
        // while a 12 ms pass gives -2 and is posted with no delay. Nothing is posted while paused.
        long delay = loopDelayMs;
        if (paused == false) {
            delay -= SystemClock.elapsedRealtime() - startTime;
            if (delay > 0) {
                if (mPlaybackThread != null)
                    mPlaybackThread.sendMessageDelayed(4, delay);
            } else {
                if (mPlaybackThread != null)
                    mPlaybackThread.sendMessageDelayed(4, 0L);
            }
        }
        // Debug builds log per-pass timings and counters, reusing debugBuilder instead of building
        // a new string each pass.
        if (DebugConfig.isDebug()) {
            debugBuilder.setLength(0);
            debugBuilder.append("loopInternal ");
            debugBuilder.append(" loopTime:");
            debugBuilder.append(SystemClock.elapsedRealtime() - lastLoopTimeMs);
            debugBuilder.append(" loopInnerTime:");
            debugBuilder.append(SystemClock.elapsedRealtime() - startTime);
            debugBuilder.append(" getOneFrameTime:");
            debugBuilder.append(getOneFrameTime);
            debugBuilder.append(" decodeFramesTime:");
            debugBuilder.append(decodeFramesTime);
            debugBuilder.append(" renderTime:");
            debugBuilder.append(renderTime);
            debugBuilder.append(" frameCount:");
            debugBuilder.append(frameCount);
            debugBuilder.append(" dropFrameCount:");
            debugBuilder.append(dropFrameCount);
            debugBuilder.append(" waitFrameCount:");
            debugBuilder.append(waitFrameCount);
            debugBuilder.append(" delayTime:");
            debugBuilder.append(loopDelayMs);
            debugBuilder.append(" delay:");
            debugBuilder.append(delay);
            PlayerLog.i("KuPlayerTag", debugBuilder.toString());
            lastLoopTimeMs = SystemClock.elapsedRealtime();
        }
    }

    /**
     * Returns whether the current segment has finished playing.
     */
    private boolean checkSegmentEnd() throws IOException {

        if (isSegmentPlayEnd()) {
            //需要给出片段播放结束信息，在解码线程中发送。
            return true;
        }
        return false;
    }


    /**
     * True when the last shown PTS reaches start plus duration, or when the decoders report end of
     * stream while a source info is current. For example, start 2 s and duration 5 s end at
     * 7,000,000 us. The Long.MIN_VALUE test keeps an unset PTS from counting.
     */
    private boolean isSegmentPlayEnd() {
        if (mCurrentPlayInfo == null) {
            return false;
        }

        boolean result = false;
        boolean timeEnd = false;

        if (mCurSourceInfo != null) {
            timeEnd = mCurrentVideoPresentationTimeUs != Long.MIN_VALUE
                    && mCurrentVideoPresentationTimeUs >= (mCurSourceInfo.mStartTimeS + mCurSourceInfo.mDurationS) * 1000 * 1000;//us
        }

        if (timeEnd) {
            PlayerLog.e("KuPlayerTag", "isSegmentPlayEnd " + getCurrentPlayInfoString());
            result = true;
        } else if (decoders.isEndOfStream() && mCurSourceInfo != null) {
            result = true;
        }
        return result;
    }

    /**
     * decodeloop中外部直接调用会分发消息到mainLooper
     */
    public void sendEventMessage(int what, SourceInfo sourceInfo, int arg1, int arg2) {
        eventHandler
                .sendMessage(eventHandler.obtainMessage(what, arg1, arg2, sourceInfo));
    }

    @Override
    public void seekInternal(long msec) throws IOException, InterruptedException {

        PlayerLog.i("KuPlayerTag", "seekInternal:" + msec);
        if (mPlaybackThread == null) {
            return;
        }

        PlayerLog.i("KuPlayerTag", "seekInternal: mDropFrameCount:" + dropFrameCount + " mFrameCount:" + frameCount + " mWaitFrameCount:" + waitFrameCount);

        if (decoders != null) {
            decoders.clearPlayInfo(mCurrentPlayInfo);
        }

        //-------- seek ---------
        mPlaybackThread.removeMessages(4);
        // A rewind requested earlier is dropped, since the seek sets the position anyway.
        pendingFlush = false;

        //停止当前视频单帧的渲染
        if (pendingFrame != null && decoders.getVideoDecoder() != null) {
            // The pending frame goes back to the decoder through recycleFrame before a new one is
            // fetched.
            decoders.getVideoDecoder().recycleFrame(pendingFrame);
            pendingFrame = null;
        }
        if (audioRenderer != null) {
            // Audio is put into flushing for the seek; resumeAudio(false) takes it out again.
            audioRenderer.setFlushing(true);
        }

        if (mCurSourceInfo != null) {
            mCurrentVideoPresentationTimeUs = (long) (mCurSourceInfo.mStartTimeS * 1000 * 1000) + msec;
            PlayerLog.i("KuPlayerTag", "seekInternal:" + mCurrentVideoPresentationTimeUs);
            pendingFrame = decoders.seekFrame(mCurrentVideoPresentationTimeUs);
            if (pendingFrame != null) {
                PlayerLog.i("KuPlayerTag", "seekInternal: mVideoFrameInfo:ptsUs:" + pendingFrame.ptsUs);
                mCurrentVideoPresentationTimeUs = pendingFrame.ptsUs;
                // forceRender makes the frame found here show on the next render, whatever the
                // clock's wait time.
                forceRender = true;
            }
        }
        if (mPlaybackThread == null) {
            return;
        }


        // only finish the seek when no further seek is queued
        if (!mPlaybackThread.hasMessages(5)) {
            // From here on, getCurrentPosition reports real positions again.
            seeking = false;
            if (decoders.getVideoDecoder() != null) {
                if (pendingFrame == null) {
                    pendingFrame = decoders.readFirstFrame(true);
                }
                //更新首页单帧
                if (pendingFrame != null) {
                    // In PREPARED, the frame is shown at once through the decoder and the slot is
                    // emptied; otherwise it stays pending with forceRender, so the next loop pass
                    // shows it.
                    if (state == State.PREPARED) {
                        mCurrentVideoPresentationTimeUs = pendingFrame.ptsUs;

                        decoders.getVideoDecoder().showFrame(pendingFrame);
                        pendingFrame = null;
                    } else {
                        forceRender = true;
                    }
                }
            }
            if (eventHandler != null) {
                // seek complete
                eventHandler.sendEmptyMessage(221);
            }
            // Playback resumes only when not paused; a seek while paused just updates the frame.
            if (!paused) {
                playInternal();
            }
        }
    }

    /**
     * Removes the queued message 4, then either schedules message 7 for after the queued audio has
     * played or ends flushing at once. Delay example: 200,000 us buffered plus 50,000 us latency
     * gives 250 + 1 = 251 ms; the added 1 keeps the delay above zero.
     */
    public void resumeAudio(boolean keepAudioOnSeek) {
        if (mPlaybackThread == null) {
            return;
        }
        mPlaybackThread.removeMessages(4);
        if (audioRenderer != null) {
            if (keepAudioOnSeek) {
                mPlaybackThread
                        .sendMessageDelayed(7,
                                (audioRenderer.getBufferedDurationUs() + audioRenderer.getLatencyUs()) / 1000 + 1);
            } else {
                audioRenderer.setFlushing(false);
            }
        }
    }

    @Override
    public void pauseAudioOnSeek() {
        resumeAudio(false);
    }

    @Override
    public void pauseAudio() {
        if (audioRenderer != null) {
            audioRenderer.pause();
        }
    }

    @Override
    public void releaseInternal() {
        PlayerLog.i("KuPlayerTag", "releaseInternal begin" + getCurrentPlayInfoString());
        mRenderSync.reportSegment(mCurSourceInfo, getFrameRate(), mPlaybackSpeed);
        mSegmentTracker.reportSegment(mCurSourceInfo);

        if (mPlaybackThread != null) {
            mPlaybackThread.stopLoop();
        }
        // The pending frame came from the video decoder, so it is discarded before
        // decoders.release().
        if (decoders != null && pendingFrame != null && decoders.getVideoDecoder() != null) {
            decoders.getVideoDecoder().discardFrame(pendingFrame);
            pendingFrame = null;
        }


        if (decoders != null) {
            decoders.release();
        }
        if (audioRenderer != null) {
            audioRenderer.release();
        }
        // Event 223 still carries mCurSourceInfo, because that field is cleared only afterwards.
        if (mCurrentPlayInfo != null) {
            eventHandler.sendMessage(eventHandler.obtainMessage(223, mCurSourceInfo));
        }
        if (mCurrentPlayInfo != null) {
            mCurrentPlayInfo.release();
            mCurrentPlayInfo = null;
        }
        if (mNextPlayInfo != null) {
            mNextPlayInfo.release();
            mNextPlayInfo = null;
        }
        mCurSourceInfo = null;
        if (sourceLoader != null) {
            sourceLoader.release();
            sourceLoader = null;
        }

        if (videoRenderer != null) {
            videoRenderer.release();
            // Listeners are detached so the released renderer no longer holds callbacks into this
            // player.
            videoRenderer.setOnFirstRenderListener((FirstRenderListener) null);
            videoRenderer.setStopListener((StopListener) null);
            videoRenderer = null;
        }
        surface = null;

        PlayerLog.i("KuPlayerTag", "PlaybackThread destroyed");
        if (releaseListener != null) {
            releaseListener.onRelease();
        }
        // Clearing the thread reference means a later prepare or prepareAsync creates a new
        // thread.
        if (mPlaybackThread != null) {
            mPlaybackThread.shutdown();
            mPlaybackThread = null;
        }
        playerCallback = null;
    }


    /**
     * When true, the next frame skips both the drop and the hold checks in renderVideoFrame; set
     * after prepare and seek, and cleared once a frame is rendered.
     */
    private boolean forceRender = true;

    /**
     * Decides for one frame against the playback clock. It recycles the frame at end of stream and
     * drops it when the wait time is below -30,000 or the render rate exceeds 45 fps. It holds the
     * frame when the wait time is above 30,000, and renders it otherwise. Showing, dropping and
     * end of stream clear pendingFrame; holding leaves it set.
     */
    public void renderVideoFrame(FrameInfo frameInfo) throws InterruptedException {
        if (frameInfo.endOfStream) {
            pendingFrame = null;
            decoders.getVideoDecoder().recycleFrame(frameInfo);
        } else {
            long waitTimeMs = playbackClock.getWaitTime(frameInfo.ptsUs);
            // early
            final int MICROSEC_IN_MILLISEC = 1000;
            // Drops are capped: with consecutiveDropCount from 0 to 3 the frame is discarded, so
            // after four drops in a row the fifth frame falls through to be shown or held.
            // forceRender also bypasses the drop.
            if (waitTimeMs < -30 * MICROSEC_IN_MILLISEC || mRenderSync.getRenderFps() > 45.0F) {
                if (consecutiveDropCount < 4 && !forceRender) {
                    pendingFrame = null;
                    consecutiveDropCount++;
                    dropFrameCount++;
                    frameCount++;
                    // A dropped frame still advances the position, so the segment-end check and
                    // getCurrentPosition keep moving.
                    mCurrentVideoPresentationTimeUs = frameInfo.ptsUs;
                    decoders.getVideoDecoder().discardFrame(frameInfo);
                    if (DebugConfig.isDebug()) {
                        PlayerLog.e("KuPlayerTag", "renderVideoFrame: mDropFrameCount:" + dropFrameCount + " mFrameCount:" + frameCount + " waitingTime:" + waitTimeMs + " pts:" + frameInfo.ptsUs);
                    }
                    return;
                }
            }
            consecutiveDropCount = 0;

            // lately
            if (waitTimeMs > 30 * MICROSEC_IN_MILLISEC && !forceRender) {
                waitFrameCount++;
                if (DebugConfig.isDebug() && waitFrameCount % 500 == 0) {
                    PlayerLog.i("KuPlayerTag", "renderVideoFrame: mWaitFrameCount:" + waitFrameCount + " mFrameCount:"
                            + frameCount + " waitingTime:" + waitTimeMs);
                }
            } else {
                pendingFrame = null;
                mCurrentVideoPresentationTimeUs = frameInfo.ptsUs;
                // mRenderSync, whose getRenderFps drives the drop test above, is told about each
                // rendered frame.
                decoders.renderFrame(frameInfo, null);
                consecutiveDropCount = 0;
                frameCount++;
                forceRender = false;
                mRenderSync.onFrameRendered();
                mStatsReporter.onFrameRendered(mCurSourceInfo, eventHandler);
            }
        }
    }

    @Override
    public void prepareSource(SourceInfo sourceInfo) {
        Log.d("player_trace", "prepareAsync() called with: sourceInfo = [" + sourceInfo + "]");
        if (sourceInfo == null) {
            PlayerLog.e("KuPlayerTag", "prepareAsync sourceInfo is null ");
            return;
        }
        mHasFailed = false;
        if (lastErrorSourceIndex == sourceInfo.index) {
            lastErrorSourceIndex = -1;
        }
        sourceInfo.setModuleId(1);
        if (TextUtils.isEmpty(sourceInfo.mSourcePath)) {
            PlayerLog.e("KuPlayerTag", "prepareAsync sourceInfo mSourcePath isEmpty ");
            return;
        }
        PlayerLog.i("KuPlayerTag", "prepareAsync sourceInfo:" + sourceInfo);

        if (state == State.RELEASING || state == State.RELEASED) {
            return;
        }

        if (sourceLoader != null) {
            if (!sourceInfo.equals(mCurSourceInfo)) {
                PlayerLog.i("KuPlayerTag", "prepareInternal sourceInfo: " + sourceInfo);
                long start = System.currentTimeMillis();
                sourceLoader.prepare(sourceInfo);
                PlayerLog.e("KuPlayerTag", "prepareAsync prepare " + (System.currentTimeMillis() - start));
            } else {
                PlayerLog.e("KuPlayerTag", "prepareInternal sourceInfo ==mCurSourceInfo:  " + sourceInfo + " "
                        + mCurSourceInfo);
            }
        } else {
            PlayerLog.e("KuPlayerTag", "prepareInternal mVideoLoad ==null: ");
        }
    }

    @Override
    public void startSource(SourceInfo sourceInfo) {
        if (sourceInfo == null) {
            PlayerLog.i("KuPlayerTag", "start sourceInfo is null ");
            return;
        }
        if (sourceInfo.equals(mCurSourceInfo)) {
            PlayerLog.e("KuPlayerTag", "start play the same sourceInfo return. sourceInfo:" + sourceInfo + " mCurSourceInfo:"
                    + mCurSourceInfo);
            return;
        }
        PlayerLog.i("KuPlayerTag", "start " + sourceInfo);

        if (decoders != null) {
            decoders.prepareSwap();
        }
        PlayerLog.i("KuPlayerTag", "playInternal: mPlaybackThread:" + mPlaybackThread);
        if (mPlaybackThread != null) {
            mPlaybackThread.requestPlaySource(sourceInfo);
        }
    }

    @Override
    public void seekFlush() {
        PlayerLog.i("KuPlayerTag", "seekFlush");
        if (state == State.RELEASING || state == State.RELEASED) {
            return;
        }
        if (sourceLoader != null) {
            sourceLoader.flush();
        }
    }

    /**
     * Created in prepareInternal and cleared in releaseInternal; null before the first prepare.
     */
    SourceLoader sourceLoader;

    /**
     * Guards swapSource against re-entry while a swap runs; reset at the end, and before an
     * IllegalStateException is rethrown.
     */
    private boolean swappingDecoder = false;

    @Override
    public void swapSource(SourceInfo sourceInfo) {
        if (swappingDecoder || sourceInfo == null) {
            PlayerLog.e("KuPlayerTag", "playInternal: mIsSwapingVideoDecoder:" + swappingDecoder + " sourceInfo:" + sourceInfo);
            return;
        } else if (sourceInfo.equals(mCurSourceInfo)) {
            PlayerLog.e("KuPlayerTag", "playInternal play the same sourceInfo return. sourceInfo:" + sourceInfo + " mCurSourceInfo:"
                    + mCurSourceInfo);
            return;
        }
        // Stats are reported before mCurSourceInfo is cleared below, so they belong to the
        // outgoing source.
        mRenderSync.reportSegment(mCurSourceInfo, getFrameRate(), mPlaybackSpeed);
        mSegmentTracker.reportSegment(mCurSourceInfo);
        mSegmentTracker.reset();

        resetCounters();

        if (mPlaybackThread != null) {
            mPlaybackThread.stopLoop();
        }
        if (pendingFrame != null && decoders.getVideoDecoder() != null) {
            decoders.getVideoDecoder().discardFrame(pendingFrame);
            pendingFrame = null;
        }

        if (mCurrentPlayInfo != null) {
            // Event 223 is sent for the outgoing source before its play info is released.
            eventHandler.sendMessage(eventHandler.obtainMessage(223, mCurSourceInfo));
            if (decoders.getVideoDecoder() != null) {
                decoders.releaseVideoDecoder(mCurrentPlayInfo.mVideoDecoder);
            }
            mCurrentPlayInfo.release();
            mCurrentPlayInfo = null;
            mCurSourceInfo = null;
        }
        if (decoders != null) {
            decoders.resetDecoders();
        }

        mNextPlayInfo = sourceLoader.obtainPlayInfo(sourceInfo);

        if (mNextPlayInfo != null) {
            swappingDecoder = true;

            PlayerLog.i("KuPlayerTag", "start sourceInfo:" + sourceInfo + " mNextPlayInfo:" + mNextPlayInfo);

            if (audioRenderer != null) {
                audioRenderer.setFlushing(true);
            }
            // On a successful swap, the play info's first decoded frame moves into pendingFrame
            // and is removed from the play info, so the frame is held in one place only.
            if (decoders.swapVideoDecoder(mNextPlayInfo)) {
                PlayerLog.i("KuPlayerTag", "start  swapVideoDecoder success:  sourceInfo:" + sourceInfo + " mNextPlayInfo:" + mNextPlayInfo);
                mCurrentPlayInfo = mNextPlayInfo;
                pendingFrame = mCurrentPlayInfo.mFirstVideoFrameInfo;
                mCurrentPlayInfo.mFirstVideoFrameInfo = null;
                mCurSourceInfo = sourceInfo;
                mNextPlayInfo = null;
                try {
                    // An IOException here is printed and the swap carries on; an
                    // IllegalStateException clears swappingDecoder before propagating.
                    prepareDecoders();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    swappingDecoder = false;
                    throw e;
                }
                // The clock restarts from the first frame's PTS as chosen by prepareDecoders.
                playbackClock.startAt(mCurrentVideoPresentationTimeUs);
                if (pendingFrame != null) {
                    PlayerLog.i("KuPlayerTag", " playInternal: mVideoFrameInfo ptsUs:" + pendingFrame.ptsUs);
                }
            }
            if (audioRenderer != null) {
                audioRenderer.play();
            }
            if (null != videoRenderer) {
                videoRenderer.setSourceChanged(true);
            }
            if (mPlaybackThread != null) {
                mPlaybackThread.removeMessages(4);
                resetCounters();
                mPlaybackThread.sendMessageDelayed(4, 0L);
            }
        }
        swappingDecoder = false;
    }

    @Override
    public void stopSource(SourceInfo sourceInfo) {
        if (sourceInfo == null) {
            PlayerLog.e("KuPlayerTag", "stop return,sourceInfo is null");
            return;
        }
        PlayerLog.e("KuPlayerTag", "stop sourceInfo:" + sourceInfo);
        if (mPlaybackThread != null) {
            PlayInfo playInfo = null;
            if (sourceInfo.equals(mCurSourceInfo)) {
                if (mPlaybackThread != null) {
                    mPlaybackThread.removeMessages(4);
                }
                playInfo = mCurrentPlayInfo;
            } else if (sourceLoader != null) {
                playInfo = sourceLoader.obtainPlayInfo(sourceInfo);
            }

            mPlaybackThread.requestStop(playInfo);
        }
    }


    @Override
    public void setClockPts(long clockPts) {
    }

    private SoClipFilter clipFilter;

    @Override
    public void setClipFilter(SoClipFilter clipFilter) {
        this.clipFilter = clipFilter;
        if (videoRenderer != null) {
            videoRenderer.setClipFilter(clipFilter);
        }
    }

    @Override
    public void stopInternal(PlayInfo playInfo) {
        if (playInfo == null) {
            return;
        }
        PlayerLog.e("KuPlayerTag", "stopInternal:" + playInfo);
        if (playInfo.equals(mCurrentPlayInfo)) {
            if (mPlaybackThread != null) {
                mPlaybackThread.removeMessages(4);
                mCurrentPlayInfo = null;
            }
            mCurSourceInfo = null;
        }
        if (decoders != null) {
            decoders.releaseVideoDecoder(playInfo.mVideoDecoder);
        }
        playInfo.release();
    }

    /**
     * Seeks to the PTS in transitionPts. If it names the current sequence index, the frame found
     * there is tagged with its index and unified PTS and shown at once. Otherwise the current and
     * next play infos and their decoders are released.
     */
    private void composeSeek(final TransitionPts transitionPts) throws IOException {

        if (mCurrentPlayInfo == null || transitionPts.videoIndex != mCurrentPlayInfo.mSequenceIndex) {
            PlayerLog.e("KuPlayerTag", "composeiteSeek: transitionPts.videoIndex " + transitionPts.videoIndex
                    + getCurrentPlayInfoString());
            int oldIndex = -1;
            if (mCurrentPlayInfo != null) {
                oldIndex = mCurrentPlayInfo.mSequenceIndex;
                decoders.releaseVideoDecoder(mCurrentPlayInfo.mVideoDecoder);
                mCurrentPlayInfo.release();
                PlayerLog.e("KuPlayerTag", "composeiteSeek: mCurrentPlayInfo " + mCurrentPlayInfo);
                mCurrentPlayInfo = null;
            }

            if (mNextPlayInfo != null) {
                decoders.releaseVideoDecoder(mNextPlayInfo.mVideoDecoder);
                mNextPlayInfo.release();
                mNextPlayInfo = null;
            }

            if (mCurrentPlayInfo != null) {
                FrameInfo fi;
                {
                    decoders.swapVideoDecoder(mCurrentPlayInfo);
                    decoders.setMinPts(mCurrentPlayInfo.mVideoMinPTS, mCurrentPlayInfo.mAudioMinPTS);
                    fi = decoders.seekFrame(transitionPts.ptsUs);
                }
                if (fi != null) {
                    fi.unityPtsUs = PtsUtils.toUnityPtsUs(fi.ptsUs, null, mCurrentPlayInfo.mSequenceIndex);
                    fi.needShowImage = true;
                    fi.sourceIndex = mCurrentPlayInfo.mSequenceIndex;
                    decoders.getVideoDecoder().showFrame(fi);
                }
            }

        } else {
            PlayerLog.e("KuPlayerTag", "composeiteSeek: transitionPts.videoIndex == mCurrentPlayInfo.mSequenceIndex"
                    + getCurrentPlayInfoString());
            FrameInfo fi = decoders.seekFrame(transitionPts.ptsUs);
            if (fi != null) {
                fi.sourceIndex = mCurrentPlayInfo.mSequenceIndex;
                fi.unityPtsUs = PtsUtils.toUnityPtsUs(fi.ptsUs, null, mCurrentPlayInfo.mSequenceIndex);
                fi.needShowImage = true;
                decoders.getVideoDecoder().showFrame(fi);
            }
        }

    }

    @Override
    public void setAudioMute(boolean mute) {
        if (audioRenderer != null) {
            audioRenderer.setMute(mute);
        }
    }

    //--------------------------SVPlayer Implements start----------------------------//

    @Override
    public void setOnPreparedListener(IVideoPlayer.OnPreparedListener listener) {
        // Listeners live on the EventHandler, which delivers them on the main looper.
        if (eventHandler != null)
            eventHandler.setOnPreparedListener(listener);
    }

    @Override
    public void setOnCompletionListener(IVideoPlayer.OnCompletionListener listener) {
        if (eventHandler != null)
            eventHandler.setOnCompletionListener(listener);
    }

    @Override
    public void setOnSeekListener(SeekListener seekListener) {
        if (eventHandler != null)
            eventHandler.setOnSeekListener(seekListener);
    }

    @Override
    public void setOnSeekCompleteListener(IVideoPlayer.OnSeekCompleteListener listener) {
        if (eventHandler != null)
            eventHandler.setOnSeekCompleteListener(listener);
    }

    @Override
    public void setOnVideoSizeChangedListener(VideoSizeListener listener) {
        if (eventHandler != null)
            eventHandler.setOnVideoSizeChangedListener(listener);
    }

    @Override
    public void setOnRenderStartListener(RenderStartListener listener) {
        if (eventHandler != null)
            eventHandler.setOnRenderStartListener(listener);
    }

    @Override
    public void setOnRenderUpdateListener(RenderUpdateListener listener) {
        if (eventHandler != null)
            eventHandler.setOnRenderUpdateListener(listener);
    }

    @Override
    public void setOnFrameDemuxStartListener(FrameDemuxStartListener listener) {
        if (eventHandler != null)
            eventHandler.setOnFrameDemuxStartListener(listener);
    }

    @Override
    public void setOnErrorListener(IVideoPlayer.OnErrorListener listener) {
        if (eventHandler != null)
            eventHandler.setOnErrorListener(listener);
    }

    @Override
    public void setOnInfoListener(IVideoPlayer.OnInfoListener listener) {
        if (eventHandler != null)
            eventHandler.setOnInfoListener(listener);
    }

    @Override
    public void seekTo(int msec, int seekStrategy) {
        seekToUs(msec * 1000L);
    }

    @Override
    public void releaseSurface() {
        if (videoRenderer != null) {
            videoRenderer.releaseSurface();
        }
    }

    @Override
    public int getPlayState() {
        return 0;
    }

    @Override
    public void setVolume(float volume) {
        if (state == State.RELEASING || state == State.RELEASED) {
            PlayerLog.e("KuPlayerTag", "setVolume: KuPlayer is release");
            return;
        }
        if (mPlaybackThread != null)
            mPlaybackThread.setVolume(volume);
    }

    /**
     * Float.MIN_VALUE means unset; prepareInternal applies a volume only when this differs.
     */
    private float mAudioVolume = Float.MIN_VALUE;

    @Override
    public void setAudioVolume(float volume) {
        mAudioVolume = volume;
        if (audioRenderer != null) {
            audioRenderer.setVolume(volume);
        }
    }

    @Override
    public long getBitRate() {
        if (mCurrentPlayInfo != null && mCurrentPlayInfo.mVideoExtractor != null) {
            return mCurrentPlayInfo.mVideoExtractor.getBitRate();
        }
        return 0;
    }

    /**
     * 0 means not yet read; resetCounters zeroes it, so the next getFrameRate reads the extractor
     * again.
     */
    private float cachedFrameRate = 0.0F;

    @Override
    public float getFrameRate() {
        if (cachedFrameRate <= 0 && mCurrentPlayInfo != null && mCurrentPlayInfo.mVideoExtractor != null) {
            cachedFrameRate = mCurrentPlayInfo.mVideoExtractor.getFrameRate();
        }
        return cachedFrameRate;
    }

    @Override
    public String getComment() {
        if (mCurrentPlayInfo != null && mCurrentPlayInfo.mVideoExtractor != null) {
            return mCurrentPlayInfo.mVideoExtractor.getComment();
        }
        return null;
    }

    @Override
    public boolean hasFailed() {
        return mHasFailed;
    }

    // ------------------------------------------------------------------
    @Override
    public void onSurfaceTextureSizeChanged(int surfaceWidth, int surfaceHeight) {

    }

    @Override
    public void resetSourceInfo(int index, SourceInfo sourceInfo) {
    }

    @Override
    @Deprecated
    public void setDataSource(final DataSource dataSource) {
    }

    @Override
    @Deprecated
    public void setDataSource(String path, boolean allowProxy) throws IllegalStateException {
    }

    @Override
    @Deprecated
    public void setDataSource(List<SourceInfo> sourceInfos, long startPosUs) throws IllegalStateException {
    }

    @Override
    public void setOnFirstFrameDemuxListener(IVideoPlayer.OnFirstFrameDemuxListener listener) {
    }

    @Override
    public void setOnFirstFrameRenderListener(IVideoPlayer.OnFirstFrameRenderListener listener) {
    }
    // ------------------------------------------------------------------

    private ReleaseListener releaseListener;

    @Override
    public void setOnBufferingUpdateListener(IVideoPlayer.OnBufferingUpdateListener listener) {
        if (eventHandler != null)
            eventHandler.setOnBufferingUpdateListener(listener);
    }

    @Override
    public void setOnStoppedListener(IVideoPlayer.OnStoppedListener listener) {
        if (eventHandler != null)
            eventHandler.setOnStoppedListener(listener);
    }

    @Override
    public void setOnSwapDecoderListener(ISwapDecoderListener listener) {
        if (eventHandler != null)
            eventHandler.setOnSwapDecoderListener(listener);
    }

    @Override
    public void setStartIndex(int startIndex) {
    }

    /**
     * Handles event 5 once per source index in a row: a second error from index 3 is ignored until
     * lastErrorSourceIndex changes. An arg1 of 5 goes to the crash reporter as an IOException
     * instead of the error listener; any other arg1 is reposted as event 5 to the main looper.
     */
    private void dealError(int what, SourceInfo sourceInfo, int arg1, int arg2) {
        PlayerLog.e("KuPlayerTag", "dealError what：" + what + " arg1: " + arg1 + " arg2:" + arg2);

        // report each failing source only once
        if (sourceInfo != null && sourceInfo.index != (lastErrorSourceIndex)) {
            lastErrorSourceIndex = sourceInfo.index;

            if (5 == arg1) {
                SVCrashUtils.getInstance().sendCrashToBugTree(new IOException("ERROR_CREATE_FORMAT_CONTEXT"), "S-error create format context ");
            } else {
                sendEventMessage(5, sourceInfo, arg1, arg2);
            }
        }
    }

    private boolean useMediaCodec = true;

    @Override
    public void setIsUseMediacodec(boolean useMediaCodec) {
        this.useMediaCodec = useMediaCodec;
    }

    @Override
    public void setOnReleaseListener(ReleaseListener l) {
        this.releaseListener = l;
    }

    @Override
    public void setPlayerCallback(IPlayerCallback callback) {
        playerCallback = callback;
    }

    @Override
    public String getCurrentPlayInfoString() {
        if (DebugConfig.isDebug()) {
            return " mSVPlayerViewId:" + svPlayerViewId
                    + "  mKuPlayerID" + kuPlayerId
                    + (mCurrentPlayInfo != null ? ("  mCurPlayInfo:" + (mCurrentPlayInfo == null ? "" : mCurrentPlayInfo)) : " ");
        } else {
            return " mSVPlayerViewId:" + svPlayerViewId + "  mKuPlayerID" + kuPlayerId;
        }
    }

    /**
     * Clears the per-segment frame counters, the drop streak, the cached frame rate and both stat
     * helpers. It runs on a speed change, pause, segment end, play start and source swap.
     */
    private void resetCounters() {
        frameCount = 0;
        consecutiveDropCount = 0;
        waitFrameCount = 0;
        dropFrameCount = 0;
        cachedFrameRate = 0.0F;
        mRenderSync.reset();
        mStatsReporter.reset();
    }

    private boolean initialized;
    private Context appContext;
    private PlaybackClock playbackClock;
    /**
     * Volatile, so a write on one thread is seen by hasFailed on another.
     */
    private volatile boolean mHasFailed = false;
    /**
     * Monitor that prepare() waits on and prepareInternal notifies.
     */
    private Object prepareLock = new Object();
    private Object syncLock = new Object();
    /**
     * Held only around VideoRenderer construction.
     */
    private Object createLock = new Object();
    private State state;
    private VideoRenderer videoRenderer = null;
    private int surfaceWidth = 0;
    private int surfaceHeight = 0;
    private int surfaceRotation = 3 /* Surface.ROTATION_270 */;
    /**
     * Read by loopInternal to decide whether to repost; set by prepare, prepareAsync, pause and
     * releasePlayer, and cleared by start.
     */
    private boolean paused = false;
    private EventHandler eventHandler = null;

    private String mPendingTag = null;

    private boolean mUseMediacodecHard = true;

    /**
     * True from seekToUs until seekInternal finishes a seek with no other seek queued.
     */
    private boolean seeking = false;
    /**
     * PTS in microseconds of the last shown or dropped frame, or a seek target; Long.MIN_VALUE
     * means unset, and the segment-end and position checks skip it.
     */
    private long mCurrentVideoPresentationTimeUs = Long.MIN_VALUE;

    private String sourceKey = "";

    private Surface surface = null;
    private PlaybackThread mPlaybackThread = null;

    /**
     * Passed to the SourceLoader, then unregistered from the cache proxy and cleared in
     * releasePlayer.
     */
    DownLoadProgressListener downloadListener = null;

    /**
     * Receives loader and decoder events. Event 5 goes to dealError, 11 and 12 go to the segment
     * tracker and then the EventHandler, 6 is dropped, and anything else is logged. Events without
     * a source info are discarded.
     */
    private EventCallback eventCallback = new EventCallback() {

        @Override
        public void onEvent(int what, SourceInfo sourceInfo, int arg1, int arg2) {

            if (sourceInfo == null) {
                PlayerLog.e("KuPlayerTag",
                        "onEventCallback what:" + what + " sourceInfo：null arg1:" + arg1 + " arg2:" + arg2);
                return;
            }

            PlayerLog.i("KuPlayerTag",
                    "onEventCallback what:" + what + " arg1:" + arg1 + " arg2:" + arg2 + " sourceInfo：" + sourceInfo);

            switch (what) {
                case 5:
                    dealError(what, sourceInfo, arg1, arg2);
                    break;
                case 6:
                    break;
                case 11:
                    mSegmentTracker.onSourceEvent(sourceInfo, arg1, arg2);
                    if (eventHandler != null)
                        eventHandler.notifySourceEvent(sourceInfo, arg1, arg2);
                    break;
                case 12:
                    mSegmentTracker.onSourceInfo(sourceInfo, arg1);
                    if (eventHandler != null)
                        eventHandler.notifySourceInfo(sourceInfo, arg1);
                    break;
                default:
                    PlayerLog.e("KuPlayerTag", "Unknown message arg1: " + arg1 + " arg2:" + arg2);
                    break;

            }
        }
    };
    /**
     * Play info being shown; mNextPlayInfo holds the one swapSource is bringing in until it
     * becomes current.
     */
    PlayInfo mCurrentPlayInfo;
    SourceInfo mCurSourceInfo;

    PlayInfo mNextPlayInfo;

    /**
     * Per-segment frame statistics for the debug and seek logs, cleared by resetCounters.
     */
    private int frameCount = 0;
    /**
     * Current drop streak; renderVideoFrame allows at most four drops in a row.
     */
    private int consecutiveDropCount = 0;
    private int waitFrameCount = 0;
    private int dropFrameCount = 0;
    private long frameDelayThresholdMs = 800L;

    private boolean releaseImageWhenSelectVideo = false;

    private float mPlaybackSpeed = 1.0f;

    /**
     * Target spacing of loop passes in milliseconds.
     */
    private long loopDelayMs = 10;

    private FrameSyncController mRenderSync;

    private StatsReporter mStatsReporter;

    private SegmentTracker mSegmentTracker;

    private AudioRenderer audioRenderer = null;

    /**
     * When true, prepareInternal builds no audio renderer or decoder.
     */
    private boolean audioDisabled = true;

    /**
     * Created by prepareInternal and used by the Internal methods afterwards; null before the
     * first prepare.
     */
    private DecoderPool decoders = null;

    /**
     * Reused by loopInternal's debug log line.
     */
    StringBuilder debugBuilder = new StringBuilder();
}
