package com.dalvatec.common.player.coolshotplayer;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the Java face of the closed native video engine ("coolshot" player: native
 * decoding, GL rendering, cut/merge/reverse/compress), whose code is not in the project and no
 * served package has. It keeps the controller's state, reads a source's size and duration with
 * MediaMetadataRetriever and reports prepared/completion to the listeners, but decodes and draws
 * nothing.
 */
public class PlayController {

    /** Playback speeds, slowest first; their ordinals are the engine's speed codes. */
    public enum VIDEO_SPEED {
        SPEED_ONE_EIGHTH, SPEED_ONE_SIXTH, SPEED_QUARTER, SPEED_HALF, SPEED_NORMAL,
        SPEED_DOUBLE, SPEED_FOUR_TIMES, SPEED_SIX_TIMES, SPEED_EIGHT_TIMES
    }

    public interface OnPreparedListener {
        void onPrepared(PlayController controller, int videoWidth, int videoHeight);
    }

    public interface OnCompletionListener {
        void onCompletion(PlayController controller);
    }

    public interface OnErrorListener {
        void onError(PlayController controller, int what, int extra);
    }

    public interface OnInfoListener {
        void onInfo(PlayController controller, int what, int extra);
    }

    public interface OnStartRecordListener {
        void onStartRecord(PlayController controller);
    }

    public interface OnCutVideoCompletionListener {
        void onCutVideoCompletion(PlayController controller);
    }

    public interface OnReverseCompletionListener {
        void onReverseCompletion(PlayController controller);
    }

    public interface OnChangeVoipCompletionListener {
        void onChangeVoipCompletion();
    }

    public interface OnMergeCompletionListener {
        void onMergeCompletion(PlayController controller);
    }

    public interface OnCompressCompletionListener {
        void onCompressVideoCompletion(PlayController controller);
    }

    private static PlayController sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private OnErrorListener mOnErrorListener;
    private OnInfoListener mOnInfoListener;
    private OnStartRecordListener mOnStartRecordListener;
    private OnCutVideoCompletionListener mOnCutVideoCompletionListener;
    private OnReverseCompletionListener mOnReverseCompletionListener;
    private OnChangeVoipCompletionListener mOnChangeVoipCompletionListener;
    private OnMergeCompletionListener mOnMergeCompletionListener;
    private OnCompressCompletionListener mOnCompressCompletionListener;

    private String mPlaySource;
    private int mDurationMs;
    private int mPlaySpeed = VIDEO_SPEED.SPEED_NORMAL.ordinal();
    private int mPlayVolumeVoice;
    private int mPlayVolumeMu;
    private boolean mPlaying;

    /** The engine's one-time setup (no native engine here). */
    public static void native_init() {
    }

    public static synchronized PlayController create() {
        if (sInstance == null) {
            sInstance = new PlayController();
        }
        return sInstance;
    }

    public static PlayController create(Context context) {
        return create();
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    public void setOnStartRecordListener(OnStartRecordListener listener) {
        mOnStartRecordListener = listener;
    }

    public void setOnCutVideoCompletionListener(OnCutVideoCompletionListener listener) {
        mOnCutVideoCompletionListener = listener;
    }

    public void setOnReverseCompletionListener(OnReverseCompletionListener listener) {
        mOnReverseCompletionListener = listener;
    }

    public void setmOnChangeVoipCompletionListener(OnChangeVoipCompletionListener listener) {
        mOnChangeVoipCompletionListener = listener;
    }

    public void setOnMergeCompletionListener(OnMergeCompletionListener listener) {
        mOnMergeCompletionListener = listener;
    }

    public void setOnCompressCompletionListener(OnCompressCompletionListener listener) {
        mOnCompressCompletionListener = listener;
    }

    public void setPlaySource(String path) {
        setPlaySource(path, 0);
    }

    /** Reads the source's size and duration, then reports it prepared (or an error). */
    public void setPlaySource(String path, int startPositionMs) {
        mPlaySource = path;
        mPlaying = false;
        int width = 0;
        int height = 0;
        boolean ok = false;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            width = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            height = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            mDurationMs = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            ok = true;
        } catch (RuntimeException e) {
            mDurationMs = 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        final boolean prepared = ok;
        final int w = width;
        final int h = height;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (prepared && mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(PlayController.this, w, h);
                } else if (!prepared && mOnErrorListener != null) {
                    mOnErrorListener.onError(PlayController.this, 1, 0);
                }
            }
        });
    }

    private static int parse(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void startPlay() {
        mPlaying = mPlaySource != null;
    }

    public void pausePlay() {
        mPlaying = false;
    }

    public void stopPlay() {
        mPlaying = false;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public int getPlayDuration() {
        return mDurationMs;
    }

    public void setPlaySpeed(int speed) {
        mPlaySpeed = speed;
    }

    public int getPlaySpeed() {
        return mPlaySpeed;
    }

    public void setPlayVolumeVoice(int volume) {
        mPlayVolumeVoice = volume;
    }

    public void setPlayVolumeMu(int volume) {
        mPlayVolumeMu = volume;
    }

    /** GL side of the engine's renderer (nothing is drawn here). */
    public void initPlayerRender() {
    }

    public void setDisplay(GL10 gl) {
    }

    public void setArea(int x, int y, int width, int height) {
    }

    public void render() {
    }

    public void releaseSafe() {
        mPlaying = false;
        mPlaySource = null;
        mHandler.removeCallbacksAndMessages(null);
    }

    /** Stops reversing the clip: this stand-in never reverses one, so there is nothing to stop. */
    public void stopReverseVideo() {
    }
}
