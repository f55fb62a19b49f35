package com.zaltatro.common.player.kugouplayer;

import java.io.IOException;

/**
 * 视频播放器的控制接口：MV 播放管理（BasePlayer）按它驱动系统播放器（SystemVideoPlayer）或原生播放器
 * （KGPlayerAdapter），播放器的准备、完成、出错、缓冲和状态事件经 Listener 回报。
 * 事件：类别 EVENT_BUFFERING_START/EVENT_BUFFERING_END，或 EVENT_PLAY_STATE 带状态 STATE_PLAYING/STATE_PAUSED。
 */
public abstract class PlayController {
    public static final int EVENT_BUFFERING_START = 0;
    public static final int EVENT_BUFFERING_END = 1;
    public static final int EVENT_PLAY_STATE = 2;
    public static final int STATE_PLAYING = 5;
    public static final int STATE_PAUSED = 6;

    /** 第一帧画面画出 */
    public interface OnFirstFrameRenderListener {
        void onFirstFrameRender();
    }

    public interface Listener {
        void onPrepared();

        void onCompletion();

        void onError(int what, int extra);

        void onBufferingUpdate(int percent);

        void onEvent(int category, int state, String reason);
    }

    protected Listener listener;
    protected OnFirstFrameRenderListener firstFrameListener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setOnFirstFrameRenderListener(OnFirstFrameRenderListener listener) {
        this.firstFrameListener = listener;
    }

    /** startPosition：准备好后从这里(毫秒)开始 */
    public abstract void setDataSource(String path, long startPosition) throws IOException;

    /** SurfaceHolder 或 Surface，null 为不出画面 */
    public abstract void setDisplay(Object display);

    public abstract void prepareAsync();

    public abstract void start();

    public abstract void pause();

    public abstract void stop();

    public abstract void reset();

    public abstract void release();

    public abstract void seekTo(int position);

    public abstract boolean isPlaying();

    public abstract int getCurrentPosition();

    public abstract int getDuration();

    public abstract int getVideoWidth();

    public abstract int getVideoHeight();

    public abstract void setVolume(float volume);

    public abstract void setLooping(boolean looping);
}
