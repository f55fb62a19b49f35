package com.zaltatro.ktv.android.playopus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.framework.service.KtvServiceUtil;
import com.zaltatro.ktv.framework.service.OnPlayerStopListener;
import com.zaltatro.ktv.framework.service.PlayerBufferListener;
import com.zaltatro.ktv.framework.service.PlayerCompletionListener;
import com.zaltatro.ktv.framework.service.PlayerErrorListener;

/**
 * 作品播放器：在 KTV 服务的一个播放器（playerType）上播放一个作品地址，把播放、缓冲、进度、停止和出错
 * 回调给 PlayerListener（主线程）。耳机拔出时停止播放，除非 setIgnoreHeadsetCheck(true)。
 */
public class OpusPlayer {

    private static final long PROGRESS_INTERVAL = 500;

    private final Context context;
    private final int playerType;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlayerListener listener;
    private boolean destroyed;
    private boolean ignoreHeadsetCheck;
    private boolean noisyRegistered;
    private float volumeBeforeMute = -1;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (destroyed) {
                return;
            }
            if (listener != null && KtvServiceUtil.getPlayStatus(playerType) == KtvServiceUtil.STATUS_PLAYING) {
                listener.onProgressUpdate(KtvServiceUtil.getPlayPositionMs(playerType),
                        KtvServiceUtil.getPlayDurationMs(playerType));
            }
            handler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    private final BroadcastReceiver noisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction()) && !ignoreHeadsetCheck) {
                stop();
            }
        }
    };

    public OpusPlayer(KtvBaseFragment host, int playerType) {
        this.context = host.getActivity() != null ? host.getActivity().getApplicationContext() : null;
        this.playerType = playerType;
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    /**
     * A destroyed player stops and no longer reports anything.
     */
    public void setDestroyed(boolean destroyed) {
        this.destroyed = destroyed;
        if (destroyed) {
            handler.removeCallbacks(progressTask);
            unregisterNoisy();
            KtvServiceUtil.stopPlay(playerType);
        }
    }

    public void setIgnoreHeadsetCheck(boolean ignore) {
        this.ignoreHeadsetCheck = ignore;
    }

    /**
     * Plays path from startMs. With playNow false the source is only set; looping plays it again
     * from the start when it completes.
     */
    public void play(final String path, int startMs, boolean playNow, final boolean looping) {
        if (destroyed) {
            return;
        }
        bindListeners(path, looping);
        KtvServiceUtil.setCurrentPlayer(playerType);
        KtvServiceUtil.setPlaySourceWithPosition(playerType, path, startMs);
        if (listener != null) {
            listener.onPlayPath(path);
        }
        if (playNow) {
            KtvServiceUtil.startPlay(playerType);
            registerNoisy();
            handler.removeCallbacks(progressTask);
            handler.postDelayed(progressTask, PROGRESS_INTERVAL);
        }
    }

    public void stop() {
        handler.removeCallbacks(progressTask);
        unregisterNoisy();
        KtvServiceUtil.stopPlay(playerType);
    }

    public void mute() {
        if (volumeBeforeMute < 0) {
            volumeBeforeMute = KtvServiceUtil.getPlayVolumeRate(playerType);
        }
        KtvServiceUtil.setPlayPlayerVolume(playerType, 0f);
    }

    public void unmute() {
        if (volumeBeforeMute >= 0) {
            KtvServiceUtil.setPlayPlayerVolume(playerType, volumeBeforeMute);
            volumeBeforeMute = -1;
        }
    }

    private void bindListeners(final String path, final boolean looping) {
        KtvServiceUtil.setOnCompletionListener(playerType, new PlayerCompletionListener.PlayerCompletionListenerStub() {
            @Override
            public void onCompletion() throws RemoteException {
                post(new Runnable() {
                    @Override
                    public void run() {
                        handler.removeCallbacks(progressTask);
                        if (looping) {
                            play(path, 0, true, true);
                            return;
                        }
                        unregisterNoisy();
                        listener.onCompletion();
                    }
                });
            }
        });
        KtvServiceUtil.setOnErrorListener(playerType, new PlayerErrorListener.PlayerErrorListenerStub() {
            @Override
            public void onError(final int what, final int extra) throws RemoteException {
                post(new Runnable() {
                    @Override
                    public void run() {
                        handler.removeCallbacks(progressTask);
                        listener.onError(what, extra);
                    }
                });
            }
        });
        KtvServiceUtil.setOnPlayerBufferListener(playerType, new PlayerBufferListener.PlayerBufferListenerStub() {
            @Override
            public void onBufferEnoughStart() throws RemoteException {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onBufferEnoughStart();
                    }
                });
            }

            @Override
            public void onBufferNotEnoughPause() throws RemoteException {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onBufferNotEnoughPause();
                    }
                });
            }

            @Override
            public void onBufferingUpdate(final int percent) throws RemoteException {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onBufferingUpdate(percent);
                    }
                });
            }
        });
        KtvServiceUtil.setOnPlayerStopListener(playerType, new OnPlayerStopListener.Stub() {
            @Override
            public void onStop(final int reason) throws RemoteException {
                post(new Runnable() {
                    @Override
                    public void run() {
                        handler.removeCallbacks(progressTask);
                        listener.onStopped(true, null);
                    }
                });
            }
        });
    }

    /** Runs r on the main thread unless the player is destroyed or has no listener by then. */
    private void post(final Runnable r) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    r.run();
                }
            }
        });
    }

    private void registerNoisy() {
        if (noisyRegistered || ignoreHeadsetCheck || context == null) {
            return;
        }
        context.registerReceiver(noisyReceiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        noisyRegistered = true;
    }

    private void unregisterNoisy() {
        if (!noisyRegistered) {
            return;
        }
        noisyRegistered = false;
        try {
            context.unregisterReceiver(noisyReceiver);
        } catch (IllegalArgumentException e) {
            LogUtils.error(e);
        }
    }

    public interface PlayerListener {
        /** 播放器被停下 */
        void onStopped(boolean stop, String errorMsg);

        void onCompletion();

        void onError(int what, int extra);

        void onBufferEnoughStart();

        void onBufferNotEnoughPause();

        void onBufferingUpdate(int percent);

        /** 播放中每半秒一次（毫秒） */
        void onProgressUpdate(long position, long duration);

        /** 开始播放这个地址 */
        void onPlayPath(String songPath);

        /** 流式播放收到一个数据包（本地播放器不分包，不回调） */
        void onDataPack(boolean isLastDataPack, boolean isLrcDataPack, int packOffset);
    }
}
