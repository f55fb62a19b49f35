/*
 * Plays a video editor's preview from either one media source or a list of clips joined with
 * transitions, behind a MediaPlayer-like State machine. Public calls check the State and hand work
 * to a PlaybackThread. Its callbacks (prepareInternal, playInternal, loopInternal, seekInternal,
 * releaseInternal) own the Decoders, AudioPlayback, VideoLoad play infos and EditPlayerGLManager.
 * prepare and release block the caller on a lock until the playback thread signals back. While
 * playing, loopInternal decodes a frame, draws it when the StandaloneMediaClock says it is due,
 * keeps the clock in step with audio and moves to the next clip at each segment end. Results leave
 * as numbered messages posted to an EventHandler bound to the main looper.
 */
package com.zaltatro.shortvideo.media.player;

import android.content.Context;
import android.media.MediaFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import com.zaltatro.shortvideo.media.api.player.EditEffectWrapper;
import com.zaltatro.shortvideo.media.codec.FrameInfo;
import com.zaltatro.shortvideo.media.common.EffectParam;
import com.zaltatro.svplayer.media.common.SourceInfo;
import com.zaltatro.shortvideo.media.log.SVLog;
import com.zaltatro.shortvideo.media.player.codec.AudioDecoder;
import com.zaltatro.shortvideo.media.player.codec.AudioPlayback;
import com.zaltatro.shortvideo.media.player.codec.Decoders;
import com.zaltatro.shortvideo.media.player.codec.IDecoder;
import com.zaltatro.shortvideo.media.player.codec.IVideoDecoder;
import com.zaltatro.shortvideo.media.player.codec.VideoDecoder;
import com.zaltatro.shortvideo.media.player.codec.VideoLoad;
import com.zaltatro.shortvideo.media.player.common.TransitionPts;
import com.zaltatro.shortvideo.media.player.common.TransitionTimeUtils;
import com.zaltatro.shortvideo.media.player.listener.OnCompletionListener;
import com.zaltatro.shortvideo.media.player.listener.OnErrorListener;
import com.zaltatro.shortvideo.media.player.listener.OnInfoListener;
import com.zaltatro.shortvideo.media.player.listener.OnPreparedListener;
import com.zaltatro.shortvideo.media.player.listener.OnRenderStartListener;
import com.zaltatro.shortvideo.media.player.listener.OnSeekCompleteListener;
import com.zaltatro.shortvideo.media.player.listener.OnSeekListener;
import com.zaltatro.shortvideo.media.player.listener.OnVideoSizeChangedListener;
import com.zaltatro.shortvideo.media.record.entity.SVDJMaterailMessage;
import com.zaltatro.shortvideo.media.record.entity.SVDJMusicInfoEntity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class EditPlayer {
    private static final String TAG = EditPlayer.class.getSimpleName();
    /**
     * When true, seekInternal draws the decoded frames even while another seek is queued; they are
     * dismissed instead only when this is false.
     */
    private boolean mSeekInTime = true;

    /**
     * Single-source input. When it is set, prepareInternal uses it in preference to
     * mVideoSourceInfoList.
     */
    IMediaSource mMediaSource = null;
    /**
     * Built only in list mode. It hands out play infos clip by clip, and compositeSeek flushes it
     * to a new clip index.
     */
    VideoLoad mVideoLoad;

    /**
     * Range checks elsewhere compare ordinals, for example from PREPARED up to but not including
     * RELEASING. The declaration order is therefore part of the logic: inserting a constant
     * changes which states each check lets through.
     */
    public static enum State {
        IDLE,
        INITIALIZED,
        PREPARING,
        PREPARED,
        STOPPED,
        RELEASING,
        RELEASED,
        ERROR,
    }

    private Surface mSurface = null;

    private PlaybackThread mPlaybackThread = null;
    /**
     * Set true by each prepare and cleared by the first drawn frame in loopInternal, so info
     * message 200 with arg 3 is posted once per prepare.
     */
    private boolean mRenderingStarted;
    /**
     * Together with mSeekTargetTime (microseconds), this makes the position getters report the
     * seek target until seekInternal finishes and clears the flag.
     */
    private boolean mSeeking = false;
    private long mSeekTargetTime;
    private EventHandler mEventHandler = null;

    private AudioPlayback mAudioPlayback = null;
    private Decoders mDecoders = null;

    /**
     * prepare waits on this lock until prepareInternal notifies it. mReleaseSyncLock pairs release
     * with releaseInternal in the same way.
     */
    private Object mSyncPrepareLock = new Object();
    private Object mReleaseSyncLock = new Object();

    private EditPlayerGLManager mEditPlayerGLManager = null;
    /**
     * Counts frames in renderVideoFrame that were early enough to put the thread to sleep.
     */
    private long mRenderSleepCnt = 0;

    private int mSurfaceWidth = 0;
    private int mSurfaceHeight = 0;

    /**
     * Clip list for list mode. When it is non-null, the getters and the loop convert to
     * whole-timeline (unity) time and switch clips at segment ends.
     */
    private List<SourceInfo> mVideoSourceInfoList = null;

    /**
     * Set when the stream or the last clip has ended. The next playInternal then rewinds to the
     * start before playing.
     */
    private boolean mPlaybackCompleted;
    /**
     * Decoder PTS in microseconds, local to the current clip. The getters map it to whole-timeline
     * time in list mode.
     */
    private long mCurrentDecoderPosition;
    private long mCurrentVideoDecoderPosition;
    /**
     * A decoded frame waiting for its due time, held across loop passes. It has to be released or
     * dismissed back to the video decoder before the decoders are released.
     */
    private FrameInfo mVideoFrameInfo;
    /**
     * True until start is called. loopInternal reposts itself only while this is false.
     */
    private boolean mPaused = false;
    /**
     * Set after the first drawn frame and never cleared here, so message 6 goes out once for the
     * life of the player.
     */
    private boolean mIsRenderStarted = false;
    /**
     * Zero means no level was stored. Any non-zero level is reapplied to every AudioPlayback
     * created later.
     */
    private int mAudioVolumeLevel = 0;
    private EditEffectWrapper mEditEffectWrapper = null;
    /**
     * Read only when prepareInternal creates the EditPlayerGLManager, so it has to be set before
     * the first prepare to take effect.
     */
    private String mLyricFilePath = null;

    /**
     * mCurrentPlayInfo is the clip being decoded. mNextPlayInfo is prefetched so that its video
     * decoder can feed transitions and take over at the segment end.
     */
    VideoLoad.PlayInfo mCurrentPlayInfo;
    VideoLoad.PlayInfo mNextPlayInfo;

    private StandaloneMediaClock mStandaloneMediaClock;

    private State mCurrentState;
    private Context mContext;

    /**
     * Starts in IDLE with no playback thread. The event handler is bound to the main looper, so
     * its messages are handled there and not on the playback thread.
     */
    public EditPlayer(Context context) {
        mPlaybackThread = null;
        mEventHandler = new EventHandler(this, Looper.getMainLooper());
        mStandaloneMediaClock = new StandaloneMediaClock();
        mCurrentState = State.IDLE;
        this.mContext = context;
    }

    private void setCurrentState(State currentState) {
        // Logs ordinals, so a log line such as 3 -> 4 is read against the State declaration order.
        SVLog.i(TAG, "currentState " + mCurrentState.ordinal() + " -> " + currentState.ordinal());
        mCurrentState = currentState;
    }

    private State getCurrentState() {
        SVLog.i(TAG, "currentState " + mCurrentState.ordinal());
        return mCurrentState;
    }

    /**
     * Accepted only in IDLE. In any other state it throws without changing the state; reset brings
     * the player back to IDLE.
     */
    public void setDataSource(IMediaSource mediaSource) throws IllegalStateException {
        if (mCurrentState != State.IDLE) {
            throw new IllegalStateException();
        }
        mMediaSource = mediaSource;
        setCurrentState(State.INITIALIZED);
    }

    /**
     * List-mode source. It is ignored if a single IMediaSource was also set, because
     * prepareInternal checks mMediaSource first.
     */
    public void setDataSource(List<SourceInfo> videoSourceInfoList) throws IllegalStateException {
        if (mCurrentState != State.IDLE) {
            throw new IllegalStateException();
        }
        mVideoSourceInfoList = videoSourceInfoList;
        setCurrentState(State.INITIALIZED);
    }

    /**
     * Runs on the playback thread once the decoders exist. An empty decoder set throws
     * IOException, which prepareInternal reports with extra code -102.
     */
    private void prepareReal() throws IOException, IllegalStateException {
        SVLog.i(TAG, "prepareReal");
        if (mDecoders.getDecoders().isEmpty()) {
            throw new IOException("cannot decode any stream");
        }
        mDecoders.setMinPts(mCurrentPlayInfo.mVideoMinPTS, mCurrentPlayInfo.mAudioMinPTS);

        if (mDecoders.getVideoDecoder() != null && mDecoders.getVideoDecoder() instanceof IVideoDecoder) {
            IVideoDecoder videoDecoder = (IVideoDecoder) mDecoders.getVideoDecoder();
            int videoWidth = videoDecoder.getWidth();
            int videoHeight = videoDecoder.getHeight();
            int rotation = videoDecoder.getRotateAngle();
            // Any rotation other than 0 or 180 swaps the sides: 1920x1080 at 90 or 270 degrees
            // becomes 1080x1920. The swap uses sums in place of a temporary: w = 3000, then h =
            // 3000 - 1080 = 1920, then w = 3000 - 1920 = 1080.
            if (rotation > 0 && rotation != 180) {
                // swap width and height for rotated video
                videoWidth = videoWidth + videoHeight;
                videoHeight = videoWidth - videoHeight;
                videoWidth = videoWidth - videoHeight;
            }
            if (mEditPlayerGLManager != null) {
                // The GL pipeline is sized from the rotated video and the surface size stored by
                // setDisplay. mEditEffectWrapper is initialized right after without a null check,
                // so setEditEffectWrapper has to be called before prepare.
                mEditPlayerGLManager.init(videoWidth, videoHeight, mSurfaceWidth, mSurfaceHeight);
                mEditEffectWrapper.init(mEditPlayerGLManager);
                mEventHandler.sendMessage(mEventHandler.obtainMessage(5, videoWidth,
                        videoHeight));
            }
        }

        // Skips the priming decode if release has already started.
        if (mCurrentState != State.RELEASING) {
            if (mDecoders.getVideoDecoder() != null) {
                // The priming frame is handed straight back to the decoder instead of being kept
                // in mVideoFrameInfo, so playback decodes its first frame afresh.
                FrameInfo frameInfo = mDecoders.decodeFrame(true);
                mDecoders.getVideoDecoder().releaseFrame(frameInfo);
            } else {
                mDecoders.decodeFrame(false);
            }
            SVLog.i(TAG, "prepareReal end");
        }
    }

    /**
     * Called on the playback thread. It builds the current play info (and, in list mode, the next
     * one), creates the decoders, primes them, sets PREPARED and posts message 1. Any failure
     * posts error message 100 and tears everything down through releaseInternal. Every path that
     * passes the RELEASING check ends by waking the waiter in prepare.
     */
    public void prepareInternal() {
        SVLog.i(TAG, "prepareInternal");
        if (mCurrentState != State.RELEASING) {
            try {
                // Created once and kept across re-prepares. It captures the surface and lyric path
                // known at this moment.
                if (mEditPlayerGLManager == null) {
                    mEditPlayerGLManager = new EditPlayerGLManager(mSurface, mLyricFilePath);
                }
                VideoLoad.PlayInfo easyPlayerVideo = null;
                if (mMediaSource != null) {
                    // The single source starts at 0 microseconds. The old play info is released
                    // only when a new one was actually obtained.
                    easyPlayerVideo = VideoLoad.createPlayInfo(mMediaSource, 0L);
                    if (easyPlayerVideo != null) {
                        if (mCurrentPlayInfo != null) {
                            mCurrentPlayInfo.release();
                        }
                        mCurrentPlayInfo = easyPlayerVideo;
                    }
                } else if (mVideoSourceInfoList != null) {
                    // A new VideoLoad is built on each prepare. The first info taken becomes
                    // current, and the second, if there is one, is kept as the next clip.
                    mVideoLoad = new VideoLoad(mContext, mEditPlayerGLManager, mVideoSourceInfoList);
                    easyPlayerVideo = mVideoLoad.takePlayInfo();
                    if (easyPlayerVideo != null) {
                        if (mCurrentPlayInfo != null) {
                            mCurrentPlayInfo.release();
                        }
                        mCurrentPlayInfo = easyPlayerVideo;
                    }
                    mNextPlayInfo = mVideoLoad.takePlayInfo();
                }

                mDecoders = new Decoders();
                IDecoder videoDecoder = null;
                // Single-source mode builds its own VideoDecoder from the extractor, while list
                // mode reuses the decoder VideoLoad attached to the play info. If the video
                // decoder cannot be created, the error is only logged and playback continues with
                // audio alone.
                if (mVideoSourceInfoList == null) {
                    if (mCurrentPlayInfo.mVideoTrackIndex != -1) {
                        try {
                            videoDecoder = new VideoDecoder(mCurrentPlayInfo.mVideoExtractor, mCurrentPlayInfo.mVideoTrackIndex,
                                    mEditPlayerGLManager, -1);
                        } catch (Exception e) {
                            SVLog.e(TAG, "cannot create video decoder: " + e.getMessage());
                        }
                    }
                } else {
                    if (easyPlayerVideo != null) {
                        videoDecoder = easyPlayerVideo.mVideoDecoder;
                    }
                }

                if (videoDecoder != null) {
                    mDecoders.addDecoder(videoDecoder);
                }
                // The stored volume is reapplied only if it is non-zero. If the AudioDecoder
                // cannot be built, mAudioPlayback is set back to null, so audio and DJ calls made
                // later do nothing.
                if (mCurrentPlayInfo.mAudioTrackIndex != -1) {
                    mAudioPlayback = new AudioPlayback();
                    if (mAudioPlayback != null) {
                        if (mAudioVolumeLevel != 0) {
                            mAudioPlayback.setVolume(mAudioVolumeLevel);
                        }
                    }
                    try {
                        AudioDecoder audioDecoder = new AudioDecoder(mCurrentPlayInfo.mAudioExtractor, mCurrentPlayInfo.mAudioTrackIndex,
                                mAudioPlayback);
                        mDecoders.addDecoder(audioDecoder);
                    } catch (Exception e) {
                        SVLog.e(TAG, "cannot create audio decoder: " + e.getMessage());
                        mAudioPlayback = null;
                    }
                }
                // Gives the decoders the next clip's video decoder so transitions can draw from
                // both clips.
                if (mNextPlayInfo != null) {
                    mDecoders.setVideoDecoderForTransition(mNextPlayInfo.mVideoDecoder);
                }
                prepareReal();
                // The state becomes PREPARED here, on the playback thread, before the caller
                // blocked in prepare is woken.
                setCurrentState(State.PREPARED);
                mEventHandler.sendEmptyMessage(1);
            } catch (IOException e) {
                // Only IOException, which includes the empty-decoder case, carries extra code
                // -102; every other failure sends 0.
                SVLog.e(TAG, "prepareAsync() failed: cannot decode stream(s)," + e.getMessage());
                mEventHandler.sendMessage(mEventHandler.obtainMessage(100,
                        0, -102));
                releaseInternal();
            } catch (IllegalStateException e) {
                SVLog.e(TAG, "prepareAsync() failed: something is in a wrong state," + e.getMessage());
                mEventHandler.sendMessage(mEventHandler.obtainMessage(100,
                        0, 0));
                releaseInternal();
            } catch (IllegalArgumentException e) {
                SVLog.e(TAG, "prepareAsync() failed: surface might be gone," + e.getMessage());
                mEventHandler.sendMessage(mEventHandler.obtainMessage(100,
                        0, 0));
                releaseInternal();
            } catch (Throwable e) {
                SVLog.e(TAG, "prepareAsync() failed: all," + e.getMessage());
                mEventHandler.sendMessage(mEventHandler.obtainMessage(100,
                        0, 0));
                releaseInternal();
            }
            // A bare notify is enough here. prepare holds this lock from before it asks the thread
            // to prepare until it calls wait, so this block cannot run before the caller is
            // waiting.
            synchronized (mSyncPrepareLock) {
                mSyncPrepareLock.notify();
            }
        }
    }

    /**
     * Allowed from INITIALIZED or STOPPED. It starts the playback thread and blocks until
     * prepareInternal has finished, whether or not it succeeded, so check the state or the error
     * listener afterwards. If a thread already exists, it only logs and returns, leaving the state
     * at PREPARING.
     */
    public void prepare() throws IllegalStateException {
        if (mCurrentState == State.INITIALIZED || mCurrentState == State.STOPPED) {
            setCurrentState(State.PREPARING);
            if (mPlaybackThread == null) {
                mPlaybackThread = new PlaybackThread(this);
                mPlaybackCompleted = false;
                // Sets up a fresh run: the first drawn frame will be announced, and the loop stays
                // idle until start clears mPaused.
                mRenderingStarted = true;
                mPaused = true;
                mPlaybackThread.start();
                synchronized (mSyncPrepareLock) {
                    // The prepare request is sent while this thread holds the lock, so the notify
                    // at the end of prepareInternal waits until this thread is in wait.
                    mPlaybackThread.prepare();
                    try {
                        mSyncPrepareLock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        SVLog.e(TAG, e.getMessage());
                        // An interrupted wait leaves the playback thread running but marks the
                        // player ERROR.
                        setCurrentState(State.ERROR);
                    }
                }
            } else {
                SVLog.i(TAG, "prepare mPlaybackThread has existed");
            }
        } else {
            throw new IllegalStateException("prepare mCurrentState:" + mCurrentState);
        }
    }

    /**
     * Same entry checks and thread start as prepare, but returns at once. The outcome arrives as
     * message 1 or error message 100 on the event handler.
     */
    public void prepareAsync() throws IllegalStateException {
        if (mCurrentState == State.INITIALIZED || mCurrentState == State.STOPPED) {
            setCurrentState(State.PREPARING);
            if (mPlaybackThread == null) {
                mPlaybackThread = new PlaybackThread(this);
                mPlaybackCompleted = false;
                mRenderingStarted = true;
                mPaused = true;
                mPlaybackThread.start();
                mPlaybackThread.prepare();
            } else {
                SVLog.i(TAG, "prepareAsync mPlaybackThread has existed");
            }
        } else {
            throw new IllegalStateException("prepareAsync mCurrentState:" + mCurrentState);
        }
    }

    /**
     * Stores the surface and its size for the next prepare, where prepareReal reads the size to
     * set up GL. If GL already exists, the change is forwarded asynchronously instead.
     */
    public void setDisplay(Surface surface, int surfaceWidth, int surfaceHeight) {
        SVLog.i(TAG, "setDisplay surface: " + surface + " surfaceWidth: " + surfaceWidth + " surfaceHeight: " + surfaceHeight);
        mSurface = surface;
        mSurfaceWidth = surfaceWidth;
        mSurfaceHeight = surfaceHeight;
        if (mEditPlayerGLManager != null) {
            mEditPlayerGLManager.asyncUpdateSurface(mSurface, surfaceWidth, surfaceHeight);
        }
    }

    /**
     * Requires PREPARED. Any other state switches to ERROR before throwing, so later state-checked
     * calls fail as well until reset.
     */
    public void start() {
        SVLog.i(TAG, "EditPlayer start");
        if (mCurrentState == State.PREPARED) {
            mPaused = false;
            if (mPlaybackThread != null) {
                mPlaybackThread.play();
            }
        } else {
            State oldState = mCurrentState;
            setCurrentState(State.ERROR);
            SVLog.i(TAG, "EditPlayer start, currentState= " + oldState + ", PREPARED State is needed, so throw a exception");
            throw new IllegalStateException("start mCurrentState:" + oldState);
        }
    }

    public void pause() {
        if (mCurrentState == State.PREPARED) {
            mPaused = true;
            // In PREPARED the playback thread exists, because prepare created it.
            mPlaybackThread.pause();
        } else {
            State oldState = mCurrentState;
            setCurrentState(State.ERROR);
            SVLog.i(TAG, "EditPlayer pause, currentState=" + mCurrentState + ", PREPARED state is needed, so throw a exception!!");
            throw new IllegalStateException("pause mCurrentState:" + oldState);
        }
    }

    /**
     * 跳转到指定时间
     *
     * @param usec 单位：us
     * @throws IllegalStateException
     */
    private void seekTo(long usec) {
        // Allowed only in PREPARED or STOPPED, the two states ordered from PREPARED up to
        // RELEASING. Otherwise the player moves to ERROR and the call throws.
        if (mCurrentState.ordinal() >= State.PREPARED.ordinal() &&
                mCurrentState.ordinal() < State.RELEASING.ordinal()) {
            SVLog.i(TAG, "seekTo " + usec);
            if (mEventHandler != null) {
                // Message 3 is posted before the seek is queued. From this point the position
                // getters return the target.
                mEventHandler.sendEmptyMessage(3);
            }

            mSeeking = true;
            mSeekTargetTime = usec;

            if (mPlaybackThread != null) {
                mPlaybackThread.seekTo(mSeekTargetTime);
            }
        } else {
            State oldState = mCurrentState;
            setCurrentState(State.ERROR);
            throw new IllegalStateException("seekTo mCurrentState:" + oldState);
        }
    }

    public void seekTo(int msec) {
        // Converts in long arithmetic, so 1500 ms becomes 1,500,000 us and large values do not
        // overflow int.
        seekTo(msec * 1000L);
    }

    public boolean isPlaying() {
        // Before RELEASING, it answers true only when a playback thread exists and the player is
        // not paused. In RELEASING, RELEASED or ERROR it switches to ERROR and throws.
        if (mCurrentState.ordinal() < State.RELEASING.ordinal()) {
            return mPlaybackThread != null && !mPaused;
        } else {
            State oldState = mCurrentState;
            setCurrentState(State.ERROR);
            SVLog.i(TAG, "MediaPlayer.isPlaying, currentState=" + mCurrentState + " so throw a exception!!");
            throw new IllegalStateException("isPlaying mCurrent: " + oldState);
        }
    }

    public void stop() {
        // Releases the thread, decoders and context in full, then records STOPPED, which prepare
        // accepts again.
        release();
        setCurrentState(State.STOPPED);
    }

    public void release() {
        SVLog.i(TAG, "Editplayer.release begin,  currentState=" + this.mCurrentState);

        // Repeated calls return at once while RELEASING or RELEASED.
        if (mCurrentState == State.RELEASING || mCurrentState == State.RELEASED) {
            return;
        }

        setCurrentState(State.RELEASING);
        if (mPlaybackThread != null) {
            // The release request is issued while this thread holds the lock, so the notify at the
            // end of releaseInternal cannot run before wait starts. If the thread has already
            // died, it is simply dropped without waiting.
            synchronized (mReleaseSyncLock) {
                try {
                    if (!mPlaybackThread.isAlive()) {
                        SVLog.i(TAG, "release is not in active");
                        mPlaybackThread = null;
                    } else {
                        mPlaybackThread.interrupt();
                        mPaused = true;
                        mPlaybackThread.release();
                        SVLog.i(TAG, "release mReleaseSyncLock wait" + (this));
                        mReleaseSyncLock.wait();

                        mPlaybackThread = null;
                    }
                } catch (InterruptedException e) {
                    SVLog.e(TAG, "release error:" + e.getMessage());
                }
            }
        }

        // The context is cleared on every release, including through stop and reset.
        mContext = null;
        
        setCurrentState(State.RELEASED);
        SVLog.i(TAG, "Editplayer.release end");
    }

    /**
     * Releases everything, forgets both sources and returns to IDLE so setDataSource is accepted
     * again.
     */
    public void reset() {
        stop();
        mMediaSource = null;
        mVideoSourceInfoList = null;
        setCurrentState(State.IDLE);
    }

    /**
     * video time duration (ms)
     *
     * @throws IllegalStateException
     */
    public int getDuration() {
        int duration = 0;
        if (mCurrentState.ordinal() > State.PREPARING.ordinal() ||
                mCurrentState.ordinal() < State.RELEASING.ordinal()) {
            // Single source: the video track duration, falling back to the audio track, divided
            // from microseconds to milliseconds (12,345,678 us becomes 12345 ms). The result is 0
            // when neither format has durationUs. List mode uses the total timeline length.
            if (mVideoSourceInfoList == null) {
                if (mCurrentPlayInfo != null) {
                    if (mCurrentPlayInfo.mVideoFormat != null && mCurrentPlayInfo.mVideoFormat.containsKey("durationUs")) {
                        duration = (int)(mCurrentPlayInfo.mVideoFormat.getLong("durationUs") / 1000);
                    } else if (mCurrentPlayInfo.mAudioFormat != null && mCurrentPlayInfo.mAudioFormat.containsKey("durationUs")) {
                        duration = (int)(mCurrentPlayInfo.mAudioFormat.getLong("durationUs") / 1000);
                    }
                }
            } else {
                duration = (int)(TransitionTimeUtils.getTotalDuration(mVideoSourceInfoList) / 1000);
            }
            return duration;
        } else {
            State oldState = mCurrentState;
            setCurrentState(State.ERROR);
            throw new IllegalStateException("getDuration mCurrentState:" + oldState);
        }
    }

    public int getCurrentPosition() {
        int position = 0;
        // Throws only in the states ordered after RELEASING, that is RELEASED and ERROR.
        if (mCurrentState.ordinal() > State.RELEASING.ordinal()) {
            State oldState = mCurrentState;
            setCurrentState(State.ERROR);
            throw new IllegalStateException("getCurrentPosition mCurrentState:" + oldState);
        }

        // While a seek is pending, the target is reported instead of the older decoder position.
        // List mode maps the clip-local PTS and the current clip index to timeline time; if that
        // mapping fails, the error is logged and 0 is returned.
        if (mSeeking) {
            position = (int)(mSeekTargetTime / 1000);
        } else if (mVideoSourceInfoList == null) {
            position = (int)(mCurrentDecoderPosition / 1000);
        } else {
            try {
                position = (int)(TransitionTimeUtils.ptsToUnityPts(mCurrentDecoderPosition, mVideoSourceInfoList,
                        mCurrentPlayInfo.mSequenceIndex) / 1000);
            } catch (Throwable e) {
                SVLog.e(TAG, "getCurrentPosition error:" + e.getMessage());
            }
        }
        return position;
    }

    /**
     * Same as getCurrentPosition but based only on the video decoder. Here a mapping failure is
     * not caught and propagates to the caller.
     */
    public int getCurrentVideoPostion() {
        int position = 0;
        if (mCurrentState.ordinal() > State.RELEASING.ordinal()) {
            State oldState = mCurrentState;
            setCurrentState(State.ERROR);
            throw new IllegalStateException("getCurrentPosition mCurrentState:" + oldState);
        }

        if (mSeeking) {
            position = (int)(mSeekTargetTime / 1000);
        } else if (mVideoSourceInfoList == null) {
            position = (int)(mCurrentVideoDecoderPosition / 1000);
        } else {
            position = (int)(TransitionTimeUtils.ptsToUnityPts(mCurrentVideoDecoderPosition, mVideoSourceInfoList,
                    mCurrentPlayInfo.mSequenceIndex) / 1000);
        }
        return position;
    }

    public int getVideoWidth() {
        if (mCurrentState.ordinal() < State.RELEASING.ordinal()) {
            int width = 0;
            // Raw track width, not swapped for rotation as in prepareReal; 0 when there is no
            // video format. It relies on mCurrentPlayInfo, which prepareInternal sets and
            // releaseInternal clears.
            if (mCurrentPlayInfo.mVideoFormat != null) {
                width = mCurrentPlayInfo.mVideoFormat.getInteger(MediaFormat.KEY_WIDTH);
            }
            return width;
        } else {
            State oldState = mCurrentState;
            setCurrentState(State.ERROR);
            throw new IllegalStateException("getVideoWidth mCurrentState:" + oldState);
        }
    }

    public int getVideoHeight() {
        if (mCurrentState.ordinal() < State.RELEASING.ordinal()) {
            int height = 0;
            // Raw track height, not swapped for rotation; 0 when there is no video format.
            if (mCurrentPlayInfo.mVideoFormat != null) {
                height = mCurrentPlayInfo.mVideoFormat.getInteger(MediaFormat.KEY_HEIGHT);
            }
            return height;
        } else {
            State oldState = mCurrentState;
            setCurrentState(State.ERROR);
            throw new IllegalStateException("getVideoHeight mCurrentState:" + oldState);
        }
    }

    /**
     * 获取视频右旋转角度
     *
     * @return 角度
     */
    public int getVideoRotation() {
        int rotation = 0;

        // A missing key or a failed lookup gives 0.
        try {
            if (mCurrentPlayInfo.mVideoFormat != null) {
                if (mCurrentPlayInfo.mVideoFormat.containsKey("rotation-degrees")) {
                    rotation = mCurrentPlayInfo.mVideoFormat.getInteger("rotation-degrees");
                }
            }
        } catch (Exception e) {
            SVLog.e(TAG, "get rotation-degrees fail");
        }

        // Negative angles are normalized, so -90 becomes 270.
        if (rotation < 0) {
            rotation += 360;
        }
        return rotation;
    }

    /**
     * Runs on the playback thread when play is requested. It rewinds first if the last run
     * completed, then starts the clock, resumes audio and runs the first loop pass directly.
     */
    public void playInternal() throws IOException, InterruptedException {
        SVLog.i(TAG, "playInternal");

        if (mPlaybackCompleted) {
            mCurrentDecoderPosition = 0;
            mCurrentVideoDecoderPosition = 0;
            if (mVideoSourceInfoList != null) {
                TransitionPts transitionPts = new TransitionPts();
                // A nextPtsUs of -1 means there is no transition frame, so compositeSeek does not
                // attach the transition decoder's surface.
                transitionPts.videoIndex = 0;
                transitionPts.nextPtsUs = -1;
                transitionPts.currentPtsUs = 0;
                compositeSeek(transitionPts);
            } else {
                mDecoders.seekTo(0L);
            }
            // The frames found by the rewind seek are drawn before the clock restarts.
            mDecoders.renderFrames();
            mPlaybackCompleted = false;
            SVLog.i(TAG, "mAudioMinPTS:" + mCurrentPlayInfo.mAudioMinPTS + ", mVideoMinPTS" + mCurrentPlayInfo.mVideoMinPTS);
        }

        long startPts;
        long curVideoPTS = mDecoders.getCurrentVideoDecodingPTS();
        if (mVideoSourceInfoList != null) {
            // Before any video is decoded, the decoding PTS is Long.MIN_VALUE. For a clip without
            // a transition, the clock then starts at 0 instead.
            boolean bfirstSelect = mCurrentPlayInfo != null
                    && mVideoSourceInfoList.get(mCurrentPlayInfo.mSequenceIndex).mTransitionDurationS <= 0
                    && curVideoPTS == Long.MIN_VALUE;
            if (bfirstSelect) {
                startPts = 0;
            } else {
                startPts = curVideoPTS;
            }
        } else {
            startPts = curVideoPTS;
        }
        mStandaloneMediaClock.startAt(startPts);
        if (mAudioPlayback != null) {
            // Cancels the delayed message 7 that pauseInternal(true) may have scheduled, so it
            // does not land after playback has resumed.
            mPlaybackThread.removeMessages(7);
            mAudioPlayback.play();
        }

        // Clears queued message 4 so that the direct call below is the only pass now and the loop
        // is not scheduled twice.
        mPlaybackThread.removeMessages(4);
        loopInternal();
    }

    public void loopInternal() throws IOException, InterruptedException {
        // With no frame held, it tries to decode one. If none is ready and the stream is not at
        // EOS, it feeds audio and retries in 10 ms.
        if (mDecoders.getVideoDecoder() != null && mVideoFrameInfo == null) {
            mVideoFrameInfo = mDecoders.decodeFrame(false);
            if (mVideoFrameInfo != null) {
                mVideoFrameInfo.sourceIndex = mCurrentPlayInfo.mSequenceIndex;
                // Every frame carries its clip index and its timeline PTS, which are needed when
                // transitions are drawn.
                mVideoFrameInfo.unityPtsUs = TransitionTimeUtils.ptsToUnityPts(mVideoFrameInfo.ptsUs, mVideoSourceInfoList,
                        mCurrentPlayInfo.mSequenceIndex);
            }
            if (mVideoFrameInfo == null && !mDecoders.isEOS()) {
                mDecoders.decodeAudioFrame();
                mPlaybackThread.sendEmptyMessageDelayed(4, 10);
                return;
            }
        }
        // loop in 10 ms
        long t = SystemClock.elapsedRealtime();

        // The offset is how far the frame's PTS lies ahead of the clock, in microseconds. With no
        // frame it is 0, so the pass falls through to the end-of-segment and EOS checks.
        long offset = (mVideoFrameInfo == null) ? 0 : mStandaloneMediaClock.getOffsetFrom(mVideoFrameInfo.ptsUs);
        // only decode audio while the video frame is more than 60ms ahead
        if (offset > 60 * 1000) {
            mDecoders.decodeAudioFrame();
            mPlaybackThread.sendEmptyMessageDelayed(4, 10);
        } else {
            // Positions are sampled before drawing, from the decoders' current decoding PTS.
            mCurrentDecoderPosition = mDecoders.getCurrentDecodingPTS();
            mCurrentVideoDecoderPosition = mDecoders.getCurrentVideoDecodingPTS();
            // render video frame firstly
            if (mDecoders.getVideoDecoder() != null && mVideoFrameInfo != null) {
                renderVideoFrame(mVideoFrameInfo);
                // Clearing the held frame makes a later pass decode a new one.
                mVideoFrameInfo = null;
                if (mRenderingStarted) {
                    mRenderingStarted = false;
                    // Info message 200 with arg 3, sent once after each prepare.
                    mEventHandler.sendMessage(mEventHandler.obtainMessage(200, 3, 0));
                }
            }

            // then sync the clock to the audio position
            if (mAudioPlayback != null) {
                long presentationTime = mAudioPlayback.getCurrentPresentationTimeUs();
                // Once audio reports a real presentation time, it drives the clock; until then the
                // clock runs on its own.
                if (presentationTime > AudioPlayback.PTS_NOT_SET) {
                    mStandaloneMediaClock.startAtIncrase(presentationTime);
                }
            }

            // decode the next frame unless the segment or stream has ended
            if (!tryDealVideoConnectPoint()) {
                mVideoFrameInfo = mDecoders.decodeFrame(false);
                if (mVideoFrameInfo != null) {
                    mVideoFrameInfo.sourceIndex = mCurrentPlayInfo.mSequenceIndex;
                    mVideoFrameInfo.unityPtsUs = TransitionTimeUtils.ptsToUnityPts(mVideoFrameInfo.ptsUs, mVideoSourceInfoList,
                            mCurrentPlayInfo.mSequenceIndex);
                }
            }

            // run again if it is not paused
            if (!mPaused) {
                // Keeps a 10 ms period: a pass that took 3 ms reposts after 7 ms, and one that
                // took 12 ms reposts at once.
                long leftTime = 10 - (SystemClock.elapsedRealtime() - t);
                if (leftTime > 0) {
                    mPlaybackThread.sendEmptyMessageDelayed(4, leftTime);
                } else {
                    mPlaybackThread.sendEmptyMessageDelayed(4, 0L);
                }
            }
        }
    }

    /**
     * Returns true when the pass reached a clip end (switching clips or finishing) or the end of a
     * single stream (stopping audio, pausing, posting message 2, marking completed). False lets
     * the loop decode the next frame.
     */
    private boolean tryDealVideoConnectPoint() throws IOException {
        if (isSegmentPlayEnd()) {
            dealVideoConnectPoint();
        } else if (mDecoders.isEOS()) {
            stopInternal();
            mPaused = true;
            mEventHandler.sendEmptyMessage(2);
            mPlaybackCompleted = true;
        } else {
            return false;
        }
        return true;
    }

    /**
     * List mode only. A clip ends once the video PTS reaches its start plus duration in seconds,
     * converted to microseconds (start 2 and duration 3 give 5,000,000), or when the decoders
     * reach EOS. In single-source mode this always returns false.
     */
    private boolean isSegmentPlayEnd() {
        boolean playEnd = false;
        if (mVideoSourceInfoList != null && mCurrentPlayInfo.mSequenceIndex < mVideoSourceInfoList.size()) {
            playEnd = mCurrentVideoDecoderPosition >= (mVideoSourceInfoList.get(mCurrentPlayInfo.mSequenceIndex).mStartTimeS + mVideoSourceInfoList
                    .get(mCurrentPlayInfo.mSequenceIndex).mDurationS) * 1000 * 1000;
        }
        if (!playEnd) {
            return mDecoders.isEOS() && mVideoSourceInfoList != null;
        }
        return true;
    }

    /**
     * Runs on the playback thread. It drops the held frame, pauses audio, seeks, and restarts the
     * clock at the decoder's video PTS.
     */
    public void seekInternal(long usec) throws IOException, InterruptedException {
        SVLog.i(TAG, "seekInternal:" + usec);

        mPlaybackCompleted = false;

        if (mVideoFrameInfo != null) {
            mDecoders.getVideoDecoder().dismissFrame(mVideoFrameInfo);
            mVideoFrameInfo = null;
        }
        if (mAudioPlayback != null) {
            mAudioPlayback.pause(true);
        }
        if (mVideoSourceInfoList != null) {
            // Maps the timeline time to a clip index and a clip-local PTS. A null mapping skips
            // the seek.
            TransitionPts transitionPts = TransitionTimeUtils.unityPtsToPts(usec, mVideoSourceInfoList);
            if (transitionPts != null) {
                SVLog.i(TAG, "seekInternal usec:" + usec + ",mCurrentVideoIndex:" + mCurrentPlayInfo.mSequenceIndex + ",transitionPts:" + transitionPts
                        .toString());
                compositeSeek(transitionPts);
            }
        } else {
            mDecoders.seekTo(usec);
        }
        long startPts = mDecoders.getCurrentVideoDecodingPTS();
        mStandaloneMediaClock.startAt(startPts);

        // drop the decoded frames if another seek is pending
        boolean isSeekInDisk = mPlaybackThread.hasMessages(5);
        if (isSeekInDisk && !mSeekInTime) {
            mDecoders.dismissFrames();
        } else {
            mDecoders.renderFrames();
        }

        // Only the last of a burst of seeks finishes the job: it updates the positions, clears
        // mSeeking, posts message 4 and resumes through playInternal if not paused.
        if (!isSeekInDisk) {
            mCurrentDecoderPosition = mDecoders.getCurrentDecodingPTS();
            mCurrentVideoDecoderPosition = mDecoders.getCurrentVideoDecodingPTS();
            mSeeking = false;
            if (mEventHandler != null) {
                mEventHandler.sendEmptyMessage(4);
            }

            if (!mPaused) {
                playInternal();
            }
        }
    }

    /**
     * Stops the loop. With delay set, audio is not paused now; message 7 is posted after the
     * buffered audio time instead, so 45,000 + 20,000 us becomes 66 ms.
     */
    public void pauseInternal(boolean delay) {
        mPlaybackThread.removeMessages(4);
        if (mAudioPlayback != null) {
            if (delay) {
                long delayTime = mAudioPlayback.getQueueBufferTimeUs() + mAudioPlayback.getPlaybackBufferTimeUs();
                mPlaybackThread.sendEmptyMessageDelayed(
                        7, delayTime / 1000 + 1);
            } else {
                mAudioPlayback.pause(false);
            }
        }
    }

    /**
     * Unlike pauseInternal, it both pauses and stops audio.
     */
    public void stopInternal() {
        mPlaybackThread.removeMessages(4);
        if (mAudioPlayback != null) {
            mAudioPlayback.pause();
            mAudioPlayback.stop();
        }
    }

    public void pauseInternal() {
        pauseInternal(false);
    }

    /**
     * Pauses only the audio and leaves the loop's message 4 queued.
     */
    public void pauseInternalAudio() {
        if (mAudioPlayback != null) {
            mAudioPlayback.pause();
        }
    }

    /**
     * Tears down in dependency order on the playback thread: the held frame goes back to the video
     * decoder before the decoders are released, then audio, the play info, VideoLoad and GL
     * follow. The thread is then told to quit, and the waiter in release is woken last.
     */
    public void releaseInternal() {
        SVLog.i(TAG, "releaseInternal begin");

        if (mDecoders != null && mVideoFrameInfo != null) {
            mDecoders.getVideoDecoder().releaseFrame(mVideoFrameInfo);
            mVideoFrameInfo = null;
        }
        if (mDecoders != null) {
            mDecoders.release();
        }
        if (mAudioPlayback != null) {
            mAudioPlayback.stopAndRelease();
        }
        if (mCurrentPlayInfo != null) {
            mCurrentPlayInfo.release();
            mCurrentPlayInfo = null;
        }
        if (mVideoLoad != null) {
            mVideoLoad.release();
        }
        if (mEditPlayerGLManager != null) {
            mEditPlayerGLManager.release();
            mEditPlayerGLManager = null;
        }
        mSurface = null;

        SVLog.i(TAG, "interrupt and quit to avoid all further execution of messages in the queue and exit");
        if (mPlaybackThread != null) {
            mPlaybackThread.quitThread();
        }

        SVLog.i(TAG, "PlaybackThread destroyed");
        synchronized (mReleaseSyncLock) {
            SVLog.i(TAG, "releaseInternal mReleaseSyncLock notify" + (this));
            mReleaseSyncLock.notify();
        }
    }

    private void renderVideoFrame(FrameInfo frameInfo) throws InterruptedException {
        // Frames flagged as end of stream are dismissed, not drawn.
        if (frameInfo.endOfStream) {
            mDecoders.getVideoDecoder().dismissFrame(frameInfo);
        } else {
            long delay = mStandaloneMediaClock.getOffsetFrom(frameInfo.ptsUs);
            // A frame more than 1000 us late posts info message 200 with arg 700.
            if (delay < -1000L && mEventHandler != null) {
                mEventHandler.sendMessage(mEventHandler.obtainMessage(200, 700, 0));
            }

            long sillySleeppingTimeMs = 5000;
            // A frame more than 5000 us early puts the thread to sleep for the offset in
            // milliseconds, so 8000 us sleeps 8 ms before drawing.
            if (delay > sillySleeppingTimeMs) {
                mRenderSleepCnt++;
                if (mRenderSleepCnt % 10 == 1) {
                }
                // wait until the frame is due
                Thread.sleep(delay / 1000L);
            }
            // The clip list is passed along; it is null in single-source mode.
            mDecoders.renderVideoFrame(frameInfo, mVideoSourceInfoList);

            if (!mIsRenderStarted) {
                mIsRenderStarted = true;
                if (mEventHandler != null) {
                    // Any queued copy is removed first so that message 6 is delivered once.
                    mEventHandler.removeMessages(6);
                    mEventHandler.sendEmptyMessage(6);
                }
            }
        }
    }

    /**
     * Lets other classes post to the same main-looper event handler.
     */
    public void sendEventMessage(int what, int arg1, int arg2) {
        mEventHandler.sendMessage(mEventHandler.obtainMessage(what, arg1, arg2));
    }

    /**
     * Switches to the prefetched next clip: it pauses audio, swaps in the next decoder, releases
     * the old play info, and rebuilds audio for the new clip. When there is no next clip, it
     * finishes playback in the same way as the end of a stream.
     */
    private void dealVideoConnectPoint() throws IOException {
        if (mNextPlayInfo != null) {
            if (mAudioPlayback != null) {
                mAudioPlayback.pause(true);
            }
            mDecoders.swapVideoDecoder(mNextPlayInfo);
            if (mCurrentPlayInfo != null) {
                mCurrentPlayInfo.release();
            }
            mCurrentPlayInfo = mNextPlayInfo;
            mDecoders.setMinPts(mCurrentPlayInfo.mVideoMinPTS, mCurrentPlayInfo.mAudioMinPTS);
            initAudioDecoder(mCurrentPlayInfo);
            // The new clip's audio starts at its seek position when that position is greater than
            // 0.
            if (mDecoders.getAudioDecoder() != null && mCurrentPlayInfo != null
                    && mCurrentPlayInfo.mSeekPositionUs > 0) {
                mDecoders.getAudioDecoder().seekTo(mCurrentPlayInfo.mSeekPositionUs);
            }

            // Prefetches the clip after the new one; with none left, the transition decoder is
            // cleared.
            mNextPlayInfo = mVideoLoad.takePlayInfo();
            if (mNextPlayInfo != null) {
                mDecoders.setVideoDecoderForTransition(mNextPlayInfo.mVideoDecoder);
            } else {
                mDecoders.setVideoDecoderForTransition(null);
            }

            mDecoders.renderFrames();
            mCurrentDecoderPosition = mDecoders.getCurrentDecodingPTS();
            mCurrentVideoDecoderPosition = mDecoders.getCurrentVideoDecodingPTS();
            // For a clip without a transition whose position reads Long.MAX_VALUE, the clock
            // starts at 0.
            if (mVideoSourceInfoList.get(mCurrentPlayInfo.mSequenceIndex).mTransitionDurationS <=
                    0
                    && mCurrentDecoderPosition == Long.MAX_VALUE) {
                mCurrentDecoderPosition = 0;
            }
            SVLog.i(TAG, "initParamsAndSeek:" + mCurrentDecoderPosition);
            mStandaloneMediaClock.startAt(mCurrentDecoderPosition);
            if (mAudioPlayback != null) {
                mAudioPlayback.play();
            }
            // After 30 ms, info message 200 with arg 4 carries the new clip index.
            mEventHandler.sendMessageDelayed(mEventHandler.obtainMessage(200,
                    4,
                    mCurrentPlayInfo.mSequenceIndex), 30);
        } else {
            SVLog.i(TAG, "loopInternal playback completed");
            stopInternal();
            mPaused = true;
            mEventHandler.sendEmptyMessage(2);
            mPlaybackCompleted = true;
        }
    }

    /**
     * A target in the current clip is sought in place. For another clip, both play infos are
     * released, VideoLoad is flushed to the target index, and the current and next infos, the
     * audio and the transition decoder are rebuilt before seeking.
     */
    private void compositeSeek(TransitionPts transitionPts) throws IOException {
        if (transitionPts.videoIndex == mCurrentPlayInfo.mSequenceIndex) {
            FrameInfo frameInfo = mDecoders.seekTo(transitionPts.currentPtsUs);
            if (frameInfo != null) {
                frameInfo.sourceIndex = mCurrentPlayInfo.mSequenceIndex;
                frameInfo.unityPtsUs = TransitionTimeUtils.ptsToUnityPts(frameInfo.ptsUs, mVideoSourceInfoList,
                        mCurrentPlayInfo.mSequenceIndex);
                frameInfo.needShowImage = true;
                // When the target lies in a transition, the frame is tagged with the surface of
                // the transition decoder so both clips can be blended.
                if (transitionPts.nextPtsUs != -1) {
                    frameInfo.surfaceindex = ((VideoDecoder)mDecoders.getVideoDecoderForTransition()).getSurfaceWrapper().mSurfaceIndex;
                }
            }
        } else {
            if (mCurrentPlayInfo != null) {
                mCurrentPlayInfo.release();
                mCurrentPlayInfo = null;
            }
            if (mNextPlayInfo != null) {
                mNextPlayInfo.release();
                mNextPlayInfo = null;
            }
            mVideoLoad.flush(transitionPts.videoIndex);
            VideoLoad.PlayInfo easyPlayerVideo = mVideoLoad.takePlayInfo();
            FrameInfo frameInfo = null;
            if (easyPlayerVideo != null) {
                mDecoders.swapVideoDecoder(easyPlayerVideo);
                mCurrentPlayInfo = easyPlayerVideo;
                mDecoders.setMinPts(mCurrentPlayInfo.mVideoMinPTS, mCurrentPlayInfo.mAudioMinPTS);
                initAudioDecoder(mCurrentPlayInfo);
                mNextPlayInfo = mVideoLoad.takePlayInfo();
                if (mNextPlayInfo != null) {
                    mDecoders.setVideoDecoderForTransition(mNextPlayInfo.mVideoDecoder);
                }
                frameInfo = mDecoders.seekTo(transitionPts.currentPtsUs);
                if (frameInfo != null) {
                    frameInfo.unityPtsUs = TransitionTimeUtils.ptsToUnityPts(frameInfo.ptsUs, mVideoSourceInfoList,
                            mCurrentPlayInfo.mSequenceIndex);
                    frameInfo.needShowImage = true;
                    frameInfo.sourceIndex = mCurrentPlayInfo.mSequenceIndex;
                    if (transitionPts.nextPtsUs != -1) {
                        frameInfo.surfaceindex = ((VideoDecoder)mDecoders.getVideoDecoderForTransition()).getSurfaceWrapper().mSurfaceIndex;
                        // Only when the target lies in a transition are the positions and the
                        // clock updated here; otherwise the caller does this after compositeSeek
                        // returns.
                        mCurrentDecoderPosition = mDecoders.getCurrentDecodingPTS();
                        mCurrentVideoDecoderPosition = mDecoders.getCurrentVideoDecodingPTS();
                        long startPts = mDecoders.getCurrentDecodingPTS();
                        mStandaloneMediaClock.startAt(startPts);
                    }
                }
            }
        }
    }

    /**
     * Replaces audio completely: the old decoder is removed and released, and the old
     * AudioPlayback is released too. DJ and effect settings made on it are not carried over; only
     * a non-zero stored volume is reapplied.
     */
    private void initAudioDecoder(VideoLoad.PlayInfo easyPlayerVideo) {
        IDecoder curAudioDecoder = mDecoders.getAudioDecoder();
        if (curAudioDecoder != null) {
            mDecoders.removeDecoder(curAudioDecoder);
            curAudioDecoder.release();
        }
        if (mAudioPlayback != null) {
            mAudioPlayback.stopAndRelease();
            mAudioPlayback = null;
        }
        // Without an audio extractor or track, the clip plays silent and mAudioPlayback stays
        // null.
        if (easyPlayerVideo.mAudioExtractor != null && easyPlayerVideo.mAudioTrackIndex != -1) {
            if (mAudioPlayback == null) {
                mAudioPlayback = new AudioPlayback();
            }
            if (mAudioPlayback != null) {
                if (mAudioVolumeLevel != 0) {
                    mAudioPlayback.setVolume(mAudioVolumeLevel);
                }
            }
            try {
                AudioDecoder audioDecoder = new AudioDecoder(easyPlayerVideo.mAudioExtractor, easyPlayerVideo.mAudioTrackIndex,
                        mAudioPlayback);
                mDecoders.addDecoder(audioDecoder);
            } catch (Exception e) {
                SVLog.e(TAG, "cannot create audio decoder: " + e.getMessage());
            }
        }
    }

    /**
     * Sets the playback volume.
     *
     * @param volumeLevel volume level
     */
    public void setVolume(int volumeLevel) {
        // The level is stored even without audio so it reaches the AudioPlayback created at
        // prepare or on a clip switch. A level of 0 is stored but is never reapplied to new
        // playbacks.
        SVLog.i(TAG, "mAudioPlayback: " + mAudioPlayback + " setVolume+: " + volumeLevel);
        if (mAudioPlayback != null) {
            mAudioPlayback.setVolume(volumeLevel);
        }
        mAudioVolumeLevel = volumeLevel;
    }

    public void setEditEffectWrapper(EditEffectWrapper editEffectWrapper) {
        // Must be set before prepare, because prepareReal initializes it with the GL manager.
        mEditEffectWrapper = editEffectWrapper;
    }

    /**
     * Init DjMaterials
     *
     * @param DJMusicInfoEntity  song information
     * @param DJMaterailMessage0 the first DJ materail message
     * @param DJMaterailMessage1 the second DJ materail message
     * @return always 0
     */
    public int initDJMaterials(SVDJMusicInfoEntity DJMusicInfoEntity,
                               SVDJMaterailMessage DJMaterailMessage0,
                               SVDJMaterailMessage DJMaterailMessage1) {
        // Forwarded only when audio playback exists. Calls before prepare are therefore dropped,
        // and a clip switch recreates AudioPlayback without these materials.
        if (mAudioPlayback != null) {
            mAudioPlayback.initDJMaterials(DJMusicInfoEntity, DJMaterailMessage0, DJMaterailMessage1);
        }
        return 0;
    }

    /**
     * Activate DJEffect
     *
     * @param active True: ON, False: OFF
     */
    public void enableDJEffect(boolean active) {
        // Applies only to the current AudioPlayback; it is lost when a clip switch creates a new
        // one.
        if (mAudioPlayback != null) {
            mAudioPlayback.enableDJEffect(active);
        }
    }

    /**
     * Set effect type of accompany and mic songs
     *
     * @param type effect type
     */
    public void setAudioEffectType(int type) {
        // Applies only to the current AudioPlayback and does nothing before prepare.
        if (mAudioPlayback != null) {
            mAudioPlayback.setAudioEffectType(type);
        }
    }

    public void setAudioEffectList(ArrayList<EffectParam> audioEffectList) {
        // The list is passed as given to the current AudioPlayback, if there is one.
        if (mAudioPlayback != null) {
            mAudioPlayback.setAudioEffectList(audioEffectList);
        }
    }

    /**
     * Set DJ effect start time
     */
    public long getAndSetAudioDJStartTime(String path, int startTime) {
        // Returns 0 when there is no audio playback.
        if (mAudioPlayback != null) {
            return mAudioPlayback.getAndSetAudioDJStartTime(path, startTime);
        } else {
            return 0;
        }
    }

    /**
     * enable audio mute
     */
    public void setAudioMute(boolean mute) {
        // Applies only to the current AudioPlayback; a new one made on a clip switch starts
        // without this setting.
        if (mAudioPlayback != null) {
            mAudioPlayback.setAudioMute(mute);
        }
    }

    /**
     * EditPlayer set lyric file path
     */
    public void setLyricFilePath(String path) {
        mLyricFilePath = path;
        SVLog.i(TAG, "setLyricFilePath lyricFilePath=" + path);
    }

    /**
     * Listeners are held by the event handler and receive the numbered messages posted by this
     * class on the main looper.
     */
    public void setOnPreparedListener(OnPreparedListener listener) {
        if (mEventHandler != null)
            mEventHandler.setOnPreparedListener(listener);
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        if (mEventHandler != null)
            mEventHandler.setOnCompletionListener(listener);
    }

    public void setOnSeekListener(OnSeekListener listener) {
        if (mEventHandler != null)
            mEventHandler.setOnSeekListener(listener);
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        if (mEventHandler != null)
            mEventHandler.setOnSeekCompleteListener(listener);
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        if (mEventHandler != null)
            mEventHandler.setOnVideoSizeChangedListener(listener);
    }

    public void setOnRenderStartListener(OnRenderStartListener listener) {
        if (mEventHandler != null)
            mEventHandler.setOnRenderStartListener(listener);
    }

    public void setOnErrorListener(OnErrorListener listener) {
        if (mEventHandler != null)
            mEventHandler.setOnErrorListener(listener);
    }

    public void setOnInfoListener(OnInfoListener listener) {
        if (mEventHandler != null)
            mEventHandler.setOnInfoListener(listener);
    }
}
