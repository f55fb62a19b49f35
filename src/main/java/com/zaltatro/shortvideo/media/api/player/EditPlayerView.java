/*
 * Shows the video of an EditPlayer on this TextureView and drives the player from the view's
 * surface lifecycle. A data source can be set before or after the surface texture exists:
 * openVideo runs only when both a source and a Surface are present, so whichever of setDataSource
 * or onSurfaceTextureAvailable comes second builds the player. mCurrentState follows what the
 * player has actually reached, while mTargetState keeps what the caller asked for, so a start or
 * seek requested too early is replayed once the player is prepared or the surface returns. Player
 * events pass through inner listeners, which update that state and then forward to the caller's
 * listeners. An optional AudioPlayEditor plays background audio alongside, following start, pause,
 * seek, completion and stop.
 */
package com.zaltatro.shortvideo.media.api.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.zaltatro.shortvideo.media.base.api.FfprobeApi;
import com.zaltatro.shortvideo.media.base.ffmpeg.process.MediaInfo;
import com.zaltatro.shortvideo.media.common.EffectParam;
import com.zaltatro.svplayer.media.common.SourceInfo;
import com.zaltatro.shortvideo.media.log.SVLog;
import com.zaltatro.shortvideo.media.player.EditPlayer;
import com.zaltatro.shortvideo.media.player.IMediaSource;
import com.zaltatro.shortvideo.media.player.audio.AudioPlayEditor;
import com.zaltatro.shortvideo.media.player.audio.AudioTrackWrapper;
import com.zaltatro.shortvideo.media.player.codec.DecoderFactory;
import com.zaltatro.shortvideo.media.player.common.UriSource;
import com.zaltatro.shortvideo.media.player.listener.OnCompletionListener;
import com.zaltatro.shortvideo.media.player.listener.OnErrorListener;
import com.zaltatro.shortvideo.media.player.listener.OnInfoListener;
import com.zaltatro.shortvideo.media.player.listener.OnPreparedListener;
import com.zaltatro.shortvideo.media.player.listener.OnRenderStartListener;
import com.zaltatro.shortvideo.media.player.listener.OnSeekCompleteListener;
import com.zaltatro.shortvideo.media.player.listener.OnSeekListener;
import com.zaltatro.shortvideo.media.player.listener.OnSurfaceTextureUpdatedListener;
import com.zaltatro.shortvideo.media.player.listener.OnVideoSizeChangedListener;
import com.zaltatro.shortvideo.media.record.entity.SVDJMaterailMessage;
import com.zaltatro.shortvideo.media.record.entity.SVDJMusicInfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The view is its own SurfaceTextureListener, registered in init, so the surface callbacks below
 * drive player creation and display attachment.
 */
public class EditPlayerView extends TextureView implements TextureView.SurfaceTextureListener, IEditPlayerView {
    public static final String TAG = EditPlayerView.class.getSimpleName();

    // 各个回调接口
    OnPreparedListener mOnPreparedListener = null;
    /**
     * These hold the caller's listeners; most are invoked from the matching inner listener near
     * the end, the error one also straight from openVideo, and onDetachedFromWindow clears six of
     * them but not the seek-start, size-changed or surface-updated ones.
     */
    OnCompletionListener mOnCompletionListener = null;
    OnSeekCompleteListener mOnSeekCompleteListener = null;
    OnErrorListener mOnErrorListener = null;
    OnRenderStartListener mOnRenderStartListener = null;
    OnInfoListener mOnInfoListener = null;
    OnSeekListener mOnSeekStartListener = null;
    OnVideoSizeChangedListener mOnVideoSizeChangedListener = null;
    OnSurfaceTextureUpdatedListener mOnSurfaceTextureUpdatedListener = null;

    /**
     * Creation time in milliseconds, used only in log messages to tell instances apart.
     */
    private long mEditPlayerViewID = System.currentTimeMillis();
    /**
     * The states are ordered so isInPlaybackState can test >= STATE_PREPARED, which counts
     * PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED as playable.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;

    /**
     * mCurrentState is set from player results and callbacks; mTargetState records the caller's
     * last request (PLAYING from start, PAUSED from pause or surface loss) and is what onPrepared
     * and onSurfaceTextureAvailable check to resume.
     */
    private int mCurrentState = STATE_IDLE;
    private int mTargetState = STATE_IDLE;
    private EditPlayer mEditPlayer = null;
    private Surface mViewSurface = null;
    private String mVideoSourcePath = null;
    /**
     * Milliseconds from a seekTo made while not playable; onPrepared replays it only when above 0,
     * and every setDataSource resets it to 0.
     */
    private int mSeekPtsWhenPrepared = 0;
    /**
     * When non-null, openVideo uses this in preference to mVideoSourceInfoList; the list overloads
     * of setDataSource set it to null so their list is used instead.
     */
    private IMediaSource mMediaSource = null;
    /**
     * Size reported by the SurfaceTexture callbacks, passed with the Surface to
     * EditPlayer.setDisplay.
     */
    private int mSurfaceWidth = 0;
    private int mSurfaceHeight = 0;
    /**
     * Forced measured size applied in onMeasure only when both are non-zero; set by
     * updateVideoLayout or setSurfaceSize.
     */
    private int mViewWidth = 0;
    private int mViewHeight = 0;
    /**
     * Set by setDataSource and cleared when openVideo starts preparing; while true,
     * onSurfaceTextureAvailable builds a new player instead of only reattaching the existing one.
     */
    private boolean mSourceChanged = false;
    private AudioPlayEditor mAudioPlayEditor = null;
    private List<SourceInfo> mVideoSourceInfoList = null;
    /**
     * Kept so that a player created later in openVideo gets the last volume given to setVolume.
     */
    private int mAudioVolumeLevel = 0;
    private EditEffectWrapper mEditEffectWrapper = null;
    private String mLyricFilePath = null;
    private int mLyricShowMode = -1;

    public EditPlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
        SVLog.i(TAG, "EditPlayerView(Context context, AttributeSet attrs, int defStyle)");
    }

    public EditPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init();
        SVLog.i(TAG, "EditPlayerView(Context context, AttributeSet attrs)");
    }

    public EditPlayerView(Context context) {
        super(context);
        init();
        SVLog.i(TAG, "EditPlayerView(Context context)");
    }

    /**
     * The listener must be set before the texture becomes available to receive
     * onSurfaceTextureAvailable; the single EditEffectWrapper made here outlives each player and
     * is handed to every new one in openVideo.
     */
    private void init() {
        setSurfaceTextureListener(this);
        mEditEffectWrapper = new EditEffectWrapper();
    }

    /**
     * Needs the Surface too, so after onSurfaceTextureDestroyed clears it, start, pause and seekTo
     * only record their request until a new surface arrives.
     */
    private boolean isInPlaybackState() {
        return mViewSurface != null && mEditPlayer != null && mCurrentState >= STATE_PREPARED;
    }

    public boolean isPlaying() {
        return mViewSurface != null && mEditPlayer != null && mCurrentState == STATE_PLAYING;
    }

    /**
     * Returns quietly when the source or the Surface is missing; the later of setDataSource and
     * onSurfaceTextureAvailable calls this again once both exist.
     */
    private void openVideo() {
        SVLog.i(TAG, "openVideo mVideoSourcePath: " + mVideoSourcePath + " mVideoSourceInfoList: "
                + mVideoSourceInfoList + " mViewSurface: " + mViewSurface);
        if ((mVideoSourcePath == null && mVideoSourceInfoList == null) || mViewSurface == null) {
            SVLog.i(TAG, "openVideo just return");
            return;
        }

        // The old player's display and listeners are detached before stop, so the stopped player
        // has no surface and no listener of this view left to call.
        if (mEditPlayer != null) {
            SVLog.d(TAG, "first release old");
            mEditPlayer.setDisplay(null, 0, 0);
            mEditPlayer.setOnPreparedListener(null);
            mEditPlayer.setOnSeekListener(null);
            mEditPlayer.setOnSeekCompleteListener(null);
            mEditPlayer.setOnCompletionListener(null);
            mEditPlayer.setOnVideoSizeChangedListener(null);
            mEditPlayer.setOnErrorListener(null);
            mEditPlayer.setOnInfoListener(null);
            mEditPlayer.setOnRenderStartListener(null);
            mEditPlayer.stop();

            mEditPlayer = null;

        }
        // A fresh player per open; lyric path, display and all eight inner listeners are set
        // before the data source and prepareAsync.
        mEditPlayer = new EditPlayer(getContext());

        mEditPlayer.setLyricFilePath(mLyricFilePath);
        mEditPlayer.setDisplay(mViewSurface, mSurfaceWidth, mSurfaceHeight);
        mEditPlayer.setOnPreparedListener(mInnerPreparedListener);
        mEditPlayer.setOnSeekListener(mInnerSeekStartListener);
        mEditPlayer.setOnSeekCompleteListener(mInnerSeekCompleteListener);
        mEditPlayer.setOnCompletionListener(mInnerCompletionListener);
        mEditPlayer.setOnVideoSizeChangedListener(mInnerVideoSizeChangedListener);
        mEditPlayer.setOnErrorListener(mInnerErrorListener);
        mEditPlayer.setOnInfoListener(mInnerInfoListener);
        mEditPlayer.setOnRenderStartListener(mInnerRenderStartListener);

        try {
            // PREPARING is set before prepareAsync, and the inner prepared listener later moves it
            // to PREPARED; clearing mSourceChanged here marks this source as opened.
            mCurrentState = STATE_PREPARING;
            mSourceChanged = false;
            if (mMediaSource != null) {
                mEditPlayer.setDataSource(mMediaSource);
            } else if (mVideoSourceInfoList != null && !mVideoSourceInfoList.isEmpty()) {
                mEditPlayer.setDataSource(mVideoSourceInfoList);
            }
            // Volume and the shared effect wrapper are pushed every time, because each open builds
            // a new player that starts without them.
            mEditPlayer.setVolume(mAudioVolumeLevel);
            mEditPlayer.setEditEffectWrapper(mEditEffectWrapper);
            mEditPlayer.prepareAsync();
            // The wrapper receives whatever duration the player reports right after prepareAsync
            // returns.
            mEditEffectWrapper.setVideoDuration(mEditPlayer.getDuration());

            SVLog.i(TAG, "video opened");
        } catch (IllegalStateException ex) {
            SVLog.e(TAG, "video open failed! " + ex.toString());
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            if (mOnErrorListener != null) {
                mOnErrorListener.onError(mEditPlayer, 0, 0);
            }
        } catch (NullPointerException ex) {
            SVLog.e(TAG, "player released while preparing" + ex.toString());
        }
    }

    /**
     * A null path is ignored and the previous source kept; otherwise both states go back to IDLE,
     * dropping any pending start, and the path is parsed into a Uri and wrapped in a UriSource
     * that openVideo prefers over a stored list.
     */
    public void setDataSource(String path) {
        SVLog.i(TAG, "setDataSource:" + path + ", id:" + mEditPlayerViewID);
        if (path == null) {
            SVLog.e(TAG, "setDataSource path is null");
            return;
        }
        mVideoSourcePath = path;
        mCurrentState = STATE_IDLE;
        mTargetState = STATE_IDLE;
        mMediaSource = new UriSource(getContext(), Uri.parse(path));
        mSourceChanged = true;
        mSeekPtsWhenPrepared = 0;
        SVLog.i(TAG, "setDataSource path before openVideo");
        openVideo();
        SVLog.i(TAG, "setDataSource path end");
    }

    /**
     * The list reaches the effect wrapper before the empty check, so a null or empty list still
     * replaces the wrapper's list while the player keeps its previous source.
     */
    public void setDataSource(List<SourceInfo> videoSourceInfoList) {
        SVLog.i(TAG, "setDataSource:" + videoSourceInfoList + ", id:" + mEditPlayerViewID);

        mVideoSourceInfoList = videoSourceInfoList;
        mEditEffectWrapper.setVideoSourceInfoList(mVideoSourceInfoList);

        if (mVideoSourceInfoList == null || mVideoSourceInfoList.isEmpty()) {
            SVLog.e(TAG, "setDataSource mVideoSourceInfoList is null");
            return;
        }

        // Nulling mMediaSource makes openVideo pick this list even if a path was set earlier.
        mCurrentState = STATE_IDLE;
        mTargetState = STATE_IDLE;
        mMediaSource = null;
        mSourceChanged = true;
        mSeekPtsWhenPrepared = 0;
        SVLog.i(TAG, "setDataSource videoSourceInfoList before openVideo");
        openVideo();
        SVLog.i(TAG, "setDataSource videoSourceInfoList end");
    }

    // 设置路径
    public void setDataSource(String path, String lyricFilePath) {
        // Same steps as setDataSource(String), and additionally stores the lyric path that
        // openVideo hands to each new EditPlayer.
        SVLog.i(TAG, "setDataSource:" + path + ", id:" + mEditPlayerViewID);
        if (path == null) {
            SVLog.e(TAG, "setDataSource path is null");
            return;
        }
        mVideoSourcePath = path;
        mLyricFilePath = lyricFilePath;
        mCurrentState = STATE_IDLE;
        mTargetState = STATE_IDLE;
        mMediaSource = new UriSource(getContext(), Uri.parse(path));
        mSourceChanged = true;
        mSeekPtsWhenPrepared = 0;
        SVLog.i(TAG, "setDataSource path before openVideo");
        openVideo();
        SVLog.i(TAG, "setDataSource path end");
    }

    public void setDataSource(List<SourceInfo> videoSourceInfoList, String lyricFilePath) {
        SVLog.i(TAG, "setDataSource:" + videoSourceInfoList + ", id:" + mEditPlayerViewID);

        mVideoSourceInfoList = videoSourceInfoList;
        // The lyric path is stored before the empty check, so it is kept even when the list is
        // rejected.
        mLyricFilePath = lyricFilePath;
        mEditEffectWrapper.setVideoSourceInfoList(mVideoSourceInfoList);

        if (mVideoSourceInfoList == null || mVideoSourceInfoList.isEmpty()) {
            SVLog.e(TAG, "setDataSource mVideoSourceInfoList is null");
            return;
        }

        mCurrentState = STATE_IDLE;
        mTargetState = STATE_IDLE;
        mMediaSource = null;
        mSourceChanged = true;
        mSeekPtsWhenPrepared = 0;
        SVLog.i(TAG, "setDataSource videoSourceInfoList before openVideo");
        openVideo();
        SVLog.i(TAG, "setDataSource videoSourceInfoList end");
    }

    @Override
    public void start() {
        // When playable, the player and any background audio start; otherwise only mTargetState is
        // set, and onPrepared or onSurfaceTextureAvailable calls start again later.
        SVLog.i(TAG, "startPlay id: " + mEditPlayerViewID + " isInPlaybackState: " + isInPlaybackState());
        if (isInPlaybackState()) {
            try {
                if (mEditPlayer != null) {
                    mEditPlayer.start();
                    mCurrentState = STATE_PLAYING;
                }
            } catch (Exception e) {
                // A failed player start is only printed, mCurrentState keeps its value, and
                // background audio is still started.
                e.printStackTrace();
            }
            if (mAudioPlayEditor != null) {
                mAudioPlayEditor.start();
            }
        }
        mTargetState = STATE_PLAYING;
    }

    public void pause() {
        // Unlike start, background audio is paused even when the player is not yet playable.
        SVLog.i(TAG, "pausePlay id: " + mEditPlayerViewID + " isInPlaybackState: " + isInPlaybackState());
        if (isInPlaybackState()) {
            mEditPlayer.pause();
            mCurrentState = STATE_PAUSED;
        }
        if (mAudioPlayEditor != null) {
            mAudioPlayEditor.pause();
        }
        mTargetState = STATE_PAUSED;
    }

    public void seekTo(int msec) {
        // When playable, the pending seek is cleared and player and background audio both seek;
        // otherwise msec is kept, e.g. seekTo(3000) before preparing makes onPrepared call
        // seekTo(3000) once the state is PREPARED, taking the first branch.
        SVLog.i(TAG, "seekTo:" + msec + ",id:" + mEditPlayerViewID + " isInPlaybackState: " + isInPlaybackState());
        if (isInPlaybackState()) {
            mSeekPtsWhenPrepared = 0;
            mEditPlayer.seekTo(msec);
            if (mAudioPlayEditor != null) {
                mAudioPlayEditor.seek(msec);
            }
        } else {
            mSeekPtsWhenPrepared = msec;
        }
    }

    public void stop() {

        // Releases the player and the background audio editor and resets both states to IDLE; the
        // stored source, Surface and volume stay, so a later openVideo can rebuild from them.
        SVLog.i(TAG, "stop mEditPlayerViewID:" + mEditPlayerViewID);
        if (mEditPlayer != null) {
            mEditPlayer.setOnPreparedListener(null);
            mEditPlayer.setOnCompletionListener(null);
            mEditPlayer.setOnSeekCompleteListener(null);
            mEditPlayer.setOnErrorListener(null);
            mEditPlayer.setOnRenderStartListener(null);
            mEditPlayer.setOnInfoListener(null);
            mEditPlayer.stop();
            mEditPlayer = null;
        }
        if (mAudioPlayEditor != null) {
            mAudioPlayEditor.stop();
            mAudioPlayEditor.release();
            mAudioPlayEditor = null;
        }

        mCurrentState = STATE_IDLE;
        mTargetState = STATE_IDLE;
    }

    /**
     * Size, rotation and duration return 0 when there is no player, even before preparing
     * finishes.
     */
    public int getVideoWidth() {
        return mEditPlayer != null ? mEditPlayer.getVideoWidth() : 0;
    }

    public int getVideoHeight() {
        return mEditPlayer != null ? mEditPlayer.getVideoHeight() : 0;
    }

    public int getVideoRotation() {
        return mEditPlayer != null ? mEditPlayer.getVideoRotation() : 0;
    }

    /**
     * Both positions are 0 unless the view is playable, so they read 0 while preparing or with no
     * surface.
     */
    public int getCurrentPosition() {
        return isInPlaybackState() ? mEditPlayer.getCurrentPosition() : 0;
    }

    public int getCurrentVideoPosition() {
        return isInPlaybackState() ? mEditPlayer.getCurrentVideoPostion() : 0;
    }

    public int getDuration() {
        return mEditPlayer != null ? mEditPlayer.getDuration() : 0;
    }

    public void setUseMediacodecForVideo(boolean flag) {
        // Static setting on DecoderFactory; nothing is stored on this view.
        DecoderFactory.setUseMediacodecForVideo(flag);
    }

    public void setUseMediacodecForAudio(boolean flag) {
        DecoderFactory.setUseMediacodecForAudio(flag);
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only the caller's listeners are cleared; the player is not stopped and keeps its inner
        // listeners.
        super.onDetachedFromWindow();
        setOnPreparedListener(null);
        setOnCompletionListener(null);
        setOnSeekCompleteListener(null);
        setOnErrorListener(null);
        setOnRenderStartListener(null);
        setOnInfoListener(null);
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnRenderStartListener(OnRenderStartListener listener) {
        mOnRenderStartListener = listener;
    }

    public void setOnInfoListener(OnInfoListener inforAvailableListener) {
        mOnInfoListener = inforAvailableListener;
    }

    public void setOnSeekStartListener(OnSeekListener listener) {
        mOnSeekStartListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
    }

    public void setOnSurfaceTextureUpdatedListener(OnSurfaceTextureUpdatedListener listener) {
        mOnSurfaceTextureUpdatedListener = listener;
    }

    /**
     * Selects the branch in updateVideoLayout; 3 is the default.
     */
    private int mFitMode = 3;

    public void setFitMode(int mode) {
        mFitMode = mode;
    }

    /**
     * 不使用surface大小,使用视频宽高
     * @param surfaceWdith
     * @param surfaceHeight
     * @param videoWidth
     * @param videoHeight
     */
    public void updateVideoLayout(int surfaceWdith, int surfaceHeight, int videoWidth, int videoHeight) {
        // Any zero size returns without changing the view size or requesting layout, which also
        // keeps the ratio divisions away from zero.
        if (surfaceWdith == 0 || surfaceHeight == 0 || videoWidth == 0 || videoHeight == 0) {
            return;
        }

        // Width over height; for a 1080x1920 surface windowRatio is 0.5625, and for a 1920x1080
        // video videoRatio is about 1.778.
        float windowRatio = (float) surfaceWdith / surfaceHeight;
        float videoRatio = (float) videoWidth / videoHeight;

        SVLog.d(TAG, "updateVideoLayout fitMode=" + mFitMode);
        SVLog.d(TAG, "updateVideoLayout videoRatio=" + videoRatio + ",windowRatio=" + windowRatio);

        switch (mFitMode) {
            // Mode 1 fits the whole video inside the surface: with the numbers above the video is
            // wider, so width 1080 and height 1080 / 1.778 = 607.
            case 1:
                if(videoRatio > windowRatio){
                    //视频更宽，填满宽度
                    mViewWidth = surfaceWdith;
                    mViewHeight = (int)(mViewWidth / videoRatio);
                }else{
                    mViewHeight = surfaceHeight;
                    mViewWidth = (int)(mViewHeight * videoRatio);
                }
                break;
            // Mode 2 fills the surface on both axes, letting one side exceed it: the same video
            // gets height 1920 and width 1920 * 1.778 = 3413.
            case 2:
                if(videoRatio > windowRatio){
                    //视频更宽，填满高度
                    mViewHeight = surfaceHeight;
                    mViewWidth = (int)(mViewHeight * videoRatio);
                }else{
                    //视频更窄，填满宽度
                    mViewHeight = (int)(surfaceWdith / videoRatio);
                    mViewWidth = surfaceWdith;
                }
                break;
            // Mode 3 always takes the surface width and derives the height, ignoring surface
            // height: a 1920x1080 video on a 1080-wide surface gives 607, a 1080x1920 video gives
            // 1920.
            case 3:
                mViewWidth = surfaceWdith;
                mViewHeight = (int)(mViewWidth / videoRatio);
                break;
            // Any other mode keeps the previous view size, but layout is still requested.
            default:
                break;
        }
        
        // The new size takes effect through onMeasure during the requested layout pass.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The superclass measures first, and its result is replaced only when a forced size with
        // both sides non-zero exists.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if(mViewWidth != 0 && mViewHeight != 0){
            setMeasuredDimension(mViewWidth,mViewHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        SVLog.d(TAG, "onLayout() called with: changed = [" + changed + "], left = [" + left + "], top = [" + top
                + "], right = [" + right + "], bottom = [" + bottom + "]");
    }

    // 来自SurfaceTextureListener
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // Builds a new Surface each time the texture appears; an existing player with an unchanged
        // source just gets the new display, otherwise openVideo builds a player, covering a source
        // set before the surface existed.
        SVLog.i(TAG, "onSurfaceTextureAvailable: [" + width + "," + height + "] id: " + mEditPlayerViewID
                + " mEditPlayer: " + mEditPlayer + " mSourceChanged: " + mSourceChanged);
        mViewSurface = new Surface(surfaceTexture);
        mSurfaceWidth = width;
        mSurfaceHeight = height;
        if (mEditPlayer != null && !mSourceChanged) {
            mEditPlayer.setDisplay(mViewSurface, width, height);
        } else {
            openVideo();
        }

        SVLog.i(TAG, "onSurfaceTextureAvailable mTargetState:" + mTargetState);
        // Resumes only if start was requested while waiting; a destroyed surface leaves the target
        // at PAUSED, so returning to the view does not resume playback on its own.
        if (mTargetState == STATE_PLAYING) {
            start();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        SVLog.d(TAG, "onSurfaceTextureSizeChanged: [" + width + "," + height + "] id: " + mEditPlayerViewID);
        // The stored size stays current for a later openVideo, and an existing player gets it with
        // the current Surface.
        mSurfaceWidth = width;
        mSurfaceHeight = height;
        if (mEditPlayer != null) {
            mEditPlayer.setDisplay(mViewSurface, width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Detaches the display and pauses background audio with the target set to PAUSED; the
        // player itself is not paused and mCurrentState is left unchanged.
        SVLog.i(TAG, "surfaceDestroyed called! id:" + mEditPlayerViewID);
        try {
            if (mEditPlayer != null) {
                mEditPlayer.setDisplay(null, 0, 0);
                SVLog.i(TAG, "set svPlayer display to null for surfaceDestroyed");
            }
            if (mAudioPlayEditor != null) {
                mAudioPlayEditor.pause();
            }
            mTargetState = STATE_PAUSED;
        } catch (Exception e) {
            e.getMessage();
            SVLog.e(TAG, "surfaceDestroyed :" + e.getMessage());
        }

        // The Surface is released and nulled, so isInPlaybackState is false until a new texture
        // arrives; returning true tells TextureView to release the SurfaceTexture.
        if (mViewSurface != null) {
            mViewSurface.release();
            mViewSurface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        // Forwarded for every frame the texture receives.
        if (mOnSurfaceTextureUpdatedListener != null) {
            mOnSurfaceTextureUpdatedListener.onSurfaceTextureUpdated(surfaceTexture);
        }
    }


    /**
     * Sets the forced measured size directly; a 0 in either side returns to the superclass
     * measurement.
     */
    public void setSurfaceSize(int w, int h) {
        mViewWidth = w;
        mViewHeight = h;
        requestLayout();
    }

    /**
     * Stored even without a player, so openVideo applies it to the next one.
     */
    public void setVolume(int volume) {
        SVLog.i(TAG, "setVolume volume: " + volume + " mEditPlayer: " + mEditPlayer );
        if (mEditPlayer != null) {
            SVLog.i(TAG, "setVolume: " + volume);
            mEditPlayer.setVolume(volume);
        }
        mAudioVolumeLevel = volume;
    }

    public void addBackgroundAudioPath(String audioPath, long beginReadPositionMS, long endReadPositionMS, boolean loop) {
        SVLog.i(TAG, "addBackgroundAudioPath: " + audioPath + " beginReadPositionMS:" + beginReadPositionMS
                + " endReadPositionMS:" + endReadPositionMS + " loop:" + loop + " mAudioPlayEditor:" + mAudioPlayEditor);

        // The probed sample rate and channel count become static AudioTrackWrapper parameters; a
        // null probe result skips this and the start adjustment.
        MediaInfo info =  FfprobeApi.getMediaInfo(audioPath);
        if(info != null) {
            SVLog.i(TAG, "addBackgroundAudioPath audioSampleRate" + info.audioSampleRate + " audioChannels:" + info.audioChannels);
            AudioTrackWrapper.setParams(info.audioSampleRate, info.audioChannels);

            // Above 44100 Hz the read start moves 500 ms earlier when that stays positive, e.g.
            // 48000 Hz and begin 2000 gives 1500, while begin 400 is unchanged.
            if (info.audioSampleRate > 44100 && beginReadPositionMS > 500) {
                beginReadPositionMS -= 500;
            }
        }

        SVLog.i(TAG, "addBackgroundAudioPath restset beginReadPositionMS: " + beginReadPositionMS);
        if (!TextUtils.isEmpty(audioPath)) {
            // The editor is created on first use and reused, so several paths can be added; stop
            // releases it and the next call creates a new one.
            if (mAudioPlayEditor == null) {
                mAudioPlayEditor = new AudioPlayEditor();
            }
            if (mAudioPlayEditor != null) {
                mAudioPlayEditor.addPlayer(audioPath, beginReadPositionMS, -1L, false, 0L);
            }

        }
    }

    public void setBackgroundAudioVolume(String audioPath, int volume) {
        SVLog.i(TAG, "setBackgroundAudioVolume: " + audioPath + " volume:" + volume + " mAudioPlayEditor:" + mAudioPlayEditor);
        // Has no effect until addBackgroundAudioPath has created the editor; the volume is applied
        // per audio path.
        if (mAudioPlayEditor != null) {
            mAudioPlayEditor.setPlayerVolume(audioPath, volume);
        }
    }

    public int initDJMaterials(SVDJMusicInfoEntity djMusicInfoEntity, SVDJMaterailMessage djStyleMessage, SVDJMaterailMessage djLogoMessage) {
        // -1 means no player exists; otherwise the player's own result is returned.
        return mEditPlayer != null ? mEditPlayer.initDJMaterials(djMusicInfoEntity, djStyleMessage, djLogoMessage) : -1;
    }

    public void enableDJEffect(boolean is) {
        // Like the audio effect, mute and DJ calls below, this acts only on the current player and
        // is not stored, so a player rebuilt by openVideo does not receive it.
        if(mEditPlayer != null) {
            mEditPlayer.enableDJEffect(is);
        }
    }

    @Override
    public void setAudioEffectType(int filterType) {
        if(mEditPlayer != null) {
            mEditPlayer.setAudioEffectType(filterType);
        }
    }

    @Override
    public void setAudioEffectList(ArrayList<EffectParam> effectParamList) {
        if(mEditPlayer != null) {
            mEditPlayer.setAudioEffectList(effectParamList);
        }
    }

    public long getAndSetAudioDJStartTime(String musicPath, int djStyle) {
        // 0 when there is no player.
        return mEditPlayer != null ? mEditPlayer.getAndSetAudioDJStartTime(musicPath, djStyle) : 0L;
    }

    public void setAudioMute(boolean isMute){
        if(mEditPlayer != null) {
            mEditPlayer.setAudioMute(isMute);
        }
    }

    @Override
    public EditEffectWrapper getEditEffectWrapper() {
        // The same wrapper instance across every player this view creates.
        return mEditEffectWrapper;
    }

    /**
     * Marks PREPARED before calling the caller, so calls made from its onPrepared already see the
     * player as playable when the surface exists; then the pending seek runs, then a pending
     * start.
     */
    OnPreparedListener mInnerPreparedListener = new OnPreparedListener() {
        @Override
        public void onPrepared(EditPlayer svPlayer) {
            SVLog.i(TAG, "onPrepared id:" + mEditPlayerViewID);
            mCurrentState = STATE_PREPARED;
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared(svPlayer);
            }
            SVLog.i(TAG, "onPrepared mSeekPtsWhenPrepared: " + mSeekPtsWhenPrepared + ",ID:" + mEditPlayerViewID);
            if (mSeekPtsWhenPrepared > 0) {
                seekTo(mSeekPtsWhenPrepared);
            }

            SVLog.i(TAG, "onPrepared mTargetState: " + mTargetState + ",Id:" + mEditPlayerViewID);
            if (mTargetState == STATE_PLAYING) {
                start();
            }
        }
    };

    /**
     * Both states become PLAYBACK_COMPLETED, which still counts as playable, so a later start
     * restarts the player directly; background players are stopped and paused before the caller is
     * told.
     */
    OnCompletionListener mInnerCompletionListener = new OnCompletionListener() {
        @Override
        public void onCompletion(EditPlayer svPlayer) {
            mCurrentState = STATE_PLAYBACK_COMPLETED;
            mTargetState = STATE_PLAYBACK_COMPLETED;
            SVLog.i(TAG, "mCompletionListener mEditPlayerViewID:" + mEditPlayerViewID);
            if (mAudioPlayEditor != null) {
                mAudioPlayEditor.stopPlayAllPlayer(-1L);
                mAudioPlayEditor.pause();
            }

            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(svPlayer);
            }
        }
    };

    /**
     * Pure pass-through to the caller's listener; no state changes.
     */
    OnVideoSizeChangedListener mInnerVideoSizeChangedListener = new OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(EditPlayer svPlayer, int videoWidth, int videoHeight) {
            if (mOnVideoSizeChangedListener != null) {
                mOnVideoSizeChangedListener.onVideoSizeChanged(svPlayer, videoWidth, videoHeight);
            }
        }

    };

    /**
     * Pure pass-through; seek completion changes no state here.
     */
    OnSeekCompleteListener mInnerSeekCompleteListener = new OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(EditPlayer svPlayer) {
            SVLog.i(TAG, "onSeekComplete mEditPlayerViewID:" + mEditPlayerViewID);
            if (mOnSeekCompleteListener != null) {
                mOnSeekCompleteListener.onSeekComplete(svPlayer);
            }
        }
    };

    /**
     * Both states become ERROR; the caller's return value is passed back, or true when no caller
     * listener is set, after logging.
     */
    private OnErrorListener mInnerErrorListener = new OnErrorListener() {
        @Override
        public boolean onError(EditPlayer svPlayer, int framework_err, int impl_err) {
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            /* If an error handler has been supplied, use it and finish. */
            boolean handled;
            if (mOnErrorListener != null) {
                handled = mOnErrorListener.onError(svPlayer, framework_err, impl_err);
            } else {
                SVLog.e(TAG, "Cannot play the video");
                handled = true;
            }
            return handled;
        }
    };

    /**
     * Pure pass-through for the first rendered frame.
     */
    private OnRenderStartListener mInnerRenderStartListener = new OnRenderStartListener() {
        @Override
        public void onRenderStart(EditPlayer svPlayer) {
            if (mOnRenderStartListener != null) {
                mOnRenderStartListener.onRenderStart(svPlayer);
            }
        }
    };

    /**
     * Returns false when no caller listener is set, telling the player the info was not handled.
     */
    private OnInfoListener mInnerInfoListener = new OnInfoListener() {
        @Override
        public boolean onInfo(EditPlayer svPlayer, int arg1, int arg2) {
            if (mOnInfoListener != null) {
                boolean handled = mOnInfoListener.onInfo(svPlayer, arg1, arg2);
                return handled;
            } else {
                return false;
            }
        }

    };

    /**
     * Pure pass-through to the caller's seek-start listener.
     */
    private OnSeekListener mInnerSeekStartListener = new OnSeekListener() {
        @Override
        public void onSeek(EditPlayer svPlayer) {
            if (mOnSeekStartListener != null) {
                mOnSeekStartListener.onSeek(svPlayer);
            }
        }
    };
}
