package com.zaltatro.shortvideo.media.api.record;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.zaltatro.shortvideo.media.record.MVController;
import com.zaltatro.shortvideo.media.record.RecordCameraWrapper;
import com.zaltatro.shortvideo.media.record.RecordEffectWrapper;
import com.zaltatro.shortvideo.media.record.VideoRecordParam;

/**
 * The short-video recorder as the app drives it: background music playback, recording, the
 * recorder's listeners and its camera and effect parts.
 */
public interface IRecordManager {
    void init(Context context, GLSurfaceView mMVGLSurfaceView);
    void setPlaySource(String BGMPath);
    void setPlaySource(String BGMPath, long startTimeMs);
    void setAccompanyRecMode(boolean recMode);
    void startPlay();
    void pausePlay();
    void seekTo(int msec);
    void stopPlay();
    void stopRecord();
    void stopRecord(boolean autoPause);
    void pauseRecord();
    void setPlaySpeed(int playSpeed);
    void releaseRecordVideo();
    void startRecordVideo(VideoRecordParam videoRecordParam);
    long getPlayPositionMs();
    long getRecordPositionMs();
    long getPlayDurationMs();
    int getPlayStatus();
    int getRecordStatus();
    void release();
    void setHeadsetMode(int headset);
    void setOnPreparedListener(MVController.OnPreparedListener listener);
    void setOnFirstFrameRenderListener(MVController.OnFirstFrameRenderListener listener);
    void setOnStartRecordListener(MVController.OnStartRecordListener listener);
    void setOnCompletionListener(MVController.OnCompletionListener listener);
    void setOnSeekCompletion(MVController.OnSeekCompletionListener listener);
    void setOnErrorListener(MVController.OnErrorListener listener);
    void setOnInfoListener(MVController.OnInfoListener listener);
    void setSurfaceChangedListener(MVController.OnSurfaceChangedListener listener);
    boolean isDisplayReleased();
    MVController getMVController();
    int[] getVideoSize();
    RecordEffectWrapper getRecordEffectWrapper();
    RecordCameraWrapper getRecordCameraWrapper();
}
