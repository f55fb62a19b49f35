package com.zaltatro.common.player.callback;

import android.os.RemoteException;
import android.view.SurfaceHolder;

import com.zaltatro.common.player.kugouplayer.PlayController;
import com.zaltatro.common.utils.LogUtils;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 视频播放管理的基础：驱动一个 PlayController（kgPlayer），记着准备好、待开始、循环、音量和缓冲，
 * 把播放器的回报转成 onPrepared/onError/onPlaybackCompleted/onBufferingUpdate/onPlayerEvent，
 * 并经 playStateCallback 告诉登记的 PlayStateListener。
 * 网络播放时缓冲不到 setMvFileIdAndBufferThreshold 给的百分比前，待开始的播放先不开始。
 */
public abstract class BasePlayer {
    private static final String TAG = "BasePlayer";

    protected PlayController kgPlayer;
    /** 音效控制挂在播放管理上 */
    protected final BasePlayer playerController = this;
    protected final PlayStateCallback playStateCallback = new PlayStateCallback();

    private boolean prepared;
    private boolean dataSourceSet;
    private boolean pendingStart;
    private boolean looping;
    private boolean softDecode;
    private boolean initEnabled;
    private boolean effectEnabled;
    private float volume = 1.0f;
    private int bufferedPercent;
    private int bufferThreshold;
    private String mvFileId;
    private Object display;

    private final PlayController.Listener controllerListener = new PlayController.Listener() {
        @Override
        public void onPrepared() {
            BasePlayer.this.onPrepared();
        }

        @Override
        public void onCompletion() {
            onPlaybackCompleted();
        }

        @Override
        public void onError(int what, int extra) {
            BasePlayer.this.onError(getPlayerType(), what);
        }

        @Override
        public void onBufferingUpdate(int percent) {
            BasePlayer.this.onBufferingUpdate(percent);
        }

        @Override
        public void onEvent(int category, int state, String reason) {
            onPlayerEvent(category, state, reason);
        }
    };

    /** 子类先建好 kgPlayer，再调这里把回报接上 */
    protected void initPlayer2(boolean isNeedInitEffect) {
        if (kgPlayer != null) {
            kgPlayer.setListener(controllerListener);
        }
    }

    public PlayController getKGPlayer() {
        return kgPlayer;
    }

    public void setDataSource(String path, long startPosition) throws IOException {
        prepared = false;
        dataSourceSet = false;
        bufferedPercent = 0;
        kgPlayer.setDataSource(path, startPosition);
        dataSourceSet = true;
    }

    public boolean hasDataSource() {
        return kgPlayer != null && dataSourceSet;
    }

    public void prepareAsync() {
        if (hasDataSource()) {
            kgPlayer.prepareAsync();
        }
    }

    public void setMvFileIdAndBufferThreshold(String fileId, int bufferThreshold) {
        this.mvFileId = fileId;
        this.bufferThreshold = bufferThreshold;
    }

    public void setPendingStart(boolean pendingStart) {
        this.pendingStart = pendingStart;
    }

    public boolean hasPendingStart() {
        return pendingStart;
    }

    /** 网络播放缓冲还不够时，待开始的播放等缓冲 */
    protected boolean shouldDeferStart() {
        return isNetPlay() && bufferedPercent < bufferThreshold;
    }

    public boolean isPrepared() {
        return prepared;
    }

    protected void onPrepared() {
        prepared = true;
        if (pendingStart && !shouldDeferStart()) {
            pendingStart = false;
            start();
        }
    }

    protected void onBufferingUpdate(int percent) {
        bufferedPercent = percent;
        if (prepared && pendingStart && !shouldDeferStart()) {
            pendingStart = false;
            start();
        }
    }

    protected void onPlayerEvent(int category, int state, String reason) {
    }

    protected void onError(int playerType, int errorCode) {
        LogUtils.debug(TAG, "onError playerType = " + playerType + ", errorCode = " + errorCode);
        playStateCallback.notifyError(playerType, errorCode);
    }

    protected void onPlaybackCompleted() {
        playStateCallback.notifyComplete();
    }

    protected void applyPlaySettings() {
        if (kgPlayer != null) {
            kgPlayer.setLooping(looping);
            kgPlayer.setVolume(volume);
        }
    }

    protected boolean needResetVolume() {
        return volume < 1.0f;
    }

    public void setVolume(float volume) {
        this.volume = volume;
        if (kgPlayer != null) {
            kgPlayer.setVolume(volume);
        }
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (kgPlayer != null) {
            kgPlayer.setLooping(looping);
        }
    }

    public void setSoftDecode(boolean softDecode) {
        this.softDecode = softDecode;
    }

    public void setInitEnabled(boolean initEnabled) {
        this.initEnabled = initEnabled;
    }

    public void setEffectEnabled(boolean effectEnabled) {
        this.effectEnabled = effectEnabled;
    }

    public void setOnFirstFrameRenderListener(PlayController.OnFirstFrameRenderListener listener) {
        if (kgPlayer != null) {
            kgPlayer.setOnFirstFrameRenderListener(listener);
        }
    }

    public void start() {
        if (kgPlayer != null) {
            kgPlayer.start();
        }
    }

    public void pause() {
        if (kgPlayer != null && prepared) {
            kgPlayer.pause();
        }
    }

    public void stop() {
        if (kgPlayer != null && prepared) {
            kgPlayer.stop();
        }
        prepared = false;
        pendingStart = false;
        playStateCallback.notifyStop();
    }

    public void seekTo(int position) {
        if (kgPlayer != null && prepared) {
            kgPlayer.seekTo(position);
        }
    }

    public boolean isPlaying() {
        return kgPlayer != null && prepared && kgPlayer.isPlaying();
    }

    public int getPlayPosition() {
        return kgPlayer != null && prepared ? kgPlayer.getCurrentPosition() : 0;
    }

    public int getPlayDuration() {
        return kgPlayer != null && prepared ? kgPlayer.getDuration() : 0;
    }

    /** 画面的像素数（宽×高），没准备好时为 0 */
    public int getVideoSize() {
        return kgPlayer != null && prepared ? kgPlayer.getVideoWidth() * kgPlayer.getVideoHeight() : 0;
    }

    /** SurfaceHolder 或 Surface，null 为放开画面 */
    public void bindDisplay(Object display) {
        this.display = display;
        if (kgPlayer != null) {
            kgPlayer.setDisplay(display);
        }
    }

    /** 画面区域：SurfaceHolder 上的画面按这个大小 */
    public void setArea(int x, int y, int width, int height) {
        if (display instanceof SurfaceHolder && width > 0 && height > 0) {
            ((SurfaceHolder) display).setFixedSize(width, height);
        }
    }

    public void releaseSurface() {
        bindDisplay(null);
    }

    public void reset() {
        if (kgPlayer != null) {
            kgPlayer.reset();
        }
        prepared = false;
        dataSourceSet = false;
        pendingStart = false;
        bufferedPercent = 0;
        mvFileId = null;
    }

    public void release() {
        if (kgPlayer != null) {
            kgPlayer.release();
        }
        prepared = false;
        dataSourceSet = false;
        pendingStart = false;
        playStateCallback.notifyRelease();
    }

    public void addPlayStateListener(PlayStateListener listener) {
        playStateCallback.add(listener);
    }

    public void removePlayStateListener(PlayStateListener listener) {
        playStateCallback.remove(listener);
    }

    public abstract boolean isNetPlay();

    public abstract void askStop();

    public abstract PlayMedia getCurrentMedia();

    public abstract int getPlayerType();

    /**
     * 把播放状态告诉登记的监听者：状态 1 缓冲中、2 缓冲完（接着放）、3 在放、4 暂停；
     * notifyEvent 把原始事件作为 onInfo(类别, 状态) 转出。
     */
    public static class PlayStateCallback {
        private final List<PlayStateListener> listeners = new CopyOnWriteArrayList<PlayStateListener>();

        void add(PlayStateListener listener) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        void remove(PlayStateListener listener) {
            listeners.remove(listener);
        }

        public void notifyState(int state) {
            for (PlayStateListener l : listeners) {
                try {
                    switch (state) {
                        case 1:
                            l.onBuffering();
                            break;
                        case 2:
                            l.onResume();
                            break;
                        case 3:
                            l.onPlay();
                            break;
                        case 4:
                            l.onPause();
                            break;
                        default:
                            break;
                    }
                } catch (RemoteException e) {
                    LogUtils.error(e);
                }
            }
        }

        public void notifyEvent(int what, int arg1, int arg2) {
            for (PlayStateListener l : listeners) {
                try {
                    l.onInfo(arg1, arg2, String.valueOf(what));
                } catch (RemoteException e) {
                    LogUtils.error(e);
                }
            }
        }

        void notifyError(int what, int extra) {
            for (PlayStateListener l : listeners) {
                try {
                    l.onError(what, extra);
                } catch (RemoteException e) {
                    LogUtils.error(e);
                }
            }
        }

        void notifyComplete() {
            for (PlayStateListener l : listeners) {
                try {
                    l.onComplete();
                } catch (RemoteException e) {
                    LogUtils.error(e);
                }
            }
        }

        void notifyStop() {
            for (PlayStateListener l : listeners) {
                try {
                    l.onStop();
                } catch (RemoteException e) {
                    LogUtils.error(e);
                }
            }
        }

        void notifyRelease() {
            for (PlayStateListener l : listeners) {
                try {
                    l.onRelease();
                } catch (RemoteException e) {
                    LogUtils.error(e);
                }
            }
        }
    }
}
