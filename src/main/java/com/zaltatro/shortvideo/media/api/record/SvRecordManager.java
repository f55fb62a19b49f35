/*
 * Forwards playback, recording, status and listener calls to one MVController created in the
 * constructor, which makes it usable before init. init then builds the effect wrapper around that
 * controller and the GL surface view, and builds the camera wrapper around the effect wrapper, so
 * the two wrapper getters return null until init has run. Every forwarding call checks the
 * controller for null, and the position and status getters fall back to 0 or -1. A flag records
 * whether release has been called since a play source was last set.
 */
package com.zaltatro.shortvideo.media.api.record;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLSurfaceView;

import com.zaltatro.shortvideo.media.record.MVController;
import com.zaltatro.shortvideo.media.record.RecordCameraWrapper;
import com.zaltatro.shortvideo.media.record.RecordEffectWrapper;
import com.zaltatro.shortvideo.media.record.VideoRecordParam;

public class SvRecordManager implements IRecordManager {
    private static final String TAG = SvRecordManager.class.getSimpleName();

    /**
     * Assigned only in the constructor and handed to the effect wrapper in init, so the manager
     * and the effect wrapper drive the same controller instance.
     */
    private MVController mMVController;
    private RecordCameraWrapper mRecordCameraWrapper;
    private RecordEffectWrapper mRecordEffectWrapper;
    /**
     * Set to true by release and back to false by setPlaySource, so it reports whether the display
     * was released after the most recent source.
     */
    private boolean isDisplayReleased = false;

    public SvRecordManager() {
        mMVController = new MVController();
    }

    @Override
    public void init(Context context, GLSurfaceView mMVGLSurfaceView) {
        mRecordEffectWrapper = new RecordEffectWrapper(context, mMVController, mMVGLSurfaceView);
        mRecordCameraWrapper = new RecordCameraWrapper((Activity) context, mRecordEffectWrapper);
    }

    @Override
    public void setPlaySource(String BGMPath) {
        if (mMVController != null) {
            mMVController.setPlaySource(BGMPath);
        }
        // This overload clears the flag even without a controller, while the overload that takes
        // startTimeMs clears it only inside the null check.
        isDisplayReleased = false;
    }

    @Override
    public void setPlaySource(String BGMPath, long startTimeMs) {
        if (mMVController != null) {
            mMVController.setPlaySource(BGMPath, startTimeMs);
            isDisplayReleased = false;
        }
    }

    @Override
    public void setAccompanyRecMode(boolean recMode) {
        if (mMVController != null) {
            // The flag is handed to the controller's isAccompanyRecMode method, which takes the
            // value as an argument here.
            mMVController.isAccompanyRecMode(recMode);
        }
    }

    @Override
    public void startPlay() {
        if (mMVController != null) {
            mMVController.startPlay();
        }
    }

    @Override
    public void pausePlay() {
        if (mMVController != null) {
            mMVController.pausePlay();
        }
    }

    @Override
    public void seekTo(int msec) {
        if (mMVController != null) {
            mMVController.seekTo(msec);
        }
    }

    @Override
    public void stopPlay() {
        if (mMVController != null) {
            mMVController.stopPlay();
        }
    }

    @Override
    public void stopRecord() {
        if (mMVController != null) {
            mMVController.stopRecord();
        }
    }

    @Override
    public void stopRecord(boolean autoPause) {
        if (mMVController != null) {
            mMVController.stopRecord(autoPause);
        }
    }

    @Override
    public void pauseRecord() {
        if (mMVController != null) {
            mMVController.pauseRecord();
        }
    }

    @Override
    public void setPlaySpeed(int playSpeed) {
        if (mMVController != null) {
            mMVController.setPlaySpeed(playSpeed);
        }
    }

    @Override
    public void releaseRecordVideo() {
        if (mMVController != null) {
            mMVController.releaseRecordVideo();
        }
    }

    /**
     * 开始录制视频.
     *
     * @param videoRecordParam 录制的参数
     */
    @Override
    public void startRecordVideo(VideoRecordParam videoRecordParam) {
        if (mMVController != null) {
            // Forwards to startRecordVideo2 with the parameter object unchanged.
            mMVController.startRecordVideo2(videoRecordParam);
        }
    }

    @Override
    public long getPlayPositionMs() {
        // Position and duration getters report 0 ms when no controller exists.
        return mMVController != null ? mMVController.getPlayPositionMs() : 0;
    }

    @Override
    public long getRecordPositionMs() {
        return mMVController != null ? mMVController.getRecordPositionMs() : 0;
    }

    @Override
    public long getPlayDurationMs() {
        return mMVController != null ? mMVController.getPlayDurationMs() : 0;
    }

    @Override
    public int getPlayStatus() {
        // Status getters use -1 for the no-controller case, keeping it apart from any status value
        // the controller reports.
        return mMVController != null ? mMVController.getPlayStatus() : -1;
    }

    @Override
    public int getRecordStatus() {
        return mMVController != null ? mMVController.getRecordStatus() : -1;
    }

    @Override
    public void release() {
        if (mMVController != null) {
            mMVController.release();
        }
        // Set even when there is no controller, and stays true until the next setPlaySource call.
        isDisplayReleased = true;
    }

    @Override
    public void setHeadsetMode(int headset) {
        if (mMVController != null) {
            mMVController.setHeadsetMode(headset);
        }
    }

    @Override
    public void setOnPreparedListener(MVController.OnPreparedListener listener) {
        if (mMVController != null) {
            mMVController.setOnPreparedListener(listener);
        }
    }

    @Override
    public void setOnFirstFrameRenderListener(MVController.OnFirstFrameRenderListener listener) {
        if (mMVController != null) {
            mMVController.setOnFirstFrameRenderListener(listener);
        }
    }

    @Override
    public void setOnStartRecordListener(MVController.OnStartRecordListener listener) {
        if (mMVController != null) {
            mMVController.setOnStartRecordListener(listener);
        }
    }

    @Override
    public void setOnCompletionListener(MVController.OnCompletionListener listener) {
        if (mMVController != null) {
            mMVController.setOnCompletionListener(listener);
        }
    }

    @Override
    public void setOnSeekCompletion(MVController.OnSeekCompletionListener listener) {
        if (mMVController != null) {
            mMVController.setOnSeekCompletion(listener);
        }
    }

    @Override
    public void setOnErrorListener(MVController.OnErrorListener listener) {
        if (mMVController != null) {
            mMVController.setOnErrorListener(listener);
        }
    }

    @Override
    public void setOnInfoListener(MVController.OnInfoListener listener) {
        if (mMVController != null) {
            mMVController.setOnInfoListener(listener);
        }
    }

    @Override
    public void setSurfaceChangedListener(MVController.OnSurfaceChangedListener listener) {
        if (mMVController != null) {
            mMVController.setSurfaceChangedListener(listener);
        }
    }

    @Override
    public boolean isDisplayReleased() {
        return isDisplayReleased;
    }

    @Override
    public MVController getMVController() {
        return mMVController;
    }

    @Override
    public int[] getVideoSize() {
        // Returns a new two-element array, width then height; without a controller new int[2]
        // yields {0, 0}.
        return mMVController != null ? new int[]{mMVController.getVideoWidth(), mMVController.getVideoHeight()} : new int[2];
    }

    @Override
    public RecordEffectWrapper getRecordEffectWrapper() {
        // Null until init has run; the camera wrapper getter below behaves the same way.
        return mRecordEffectWrapper;
    }


    @Override
    public RecordCameraWrapper getRecordCameraWrapper() {
        return mRecordCameraWrapper;
    }
}
