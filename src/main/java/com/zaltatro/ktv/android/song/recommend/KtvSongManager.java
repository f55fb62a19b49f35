package com.zaltatro.ktv.android.song.recommend;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zaltatro.ktv.framework.service.DefaultKtvService;
import com.zaltatro.ktv.framework.service.OnPlayerPreparedListener;
import com.zaltatro.ktv.framework.service.PlayerCompletionListener;
import com.zaltatro.ktv.framework.service.PlayerErrorListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 歌曲试听：一次只放一首歌的伴奏片段（按 hash 交给默认播放器），把准备好、播完、出错、停止告诉
 * 通过 {@link SongPlayerController} 登记的各个列表。状态 1 表示已准备好、正在播放。
 * 动态页的 PK 记录按 {@link KtvPlaySongDelegate} 用它放作品（hash 同样交给默认播放器），source 区分是哪个页面在放。
 */
public class KtvSongManager implements KtvPlaySongDelegate {
    public static final int STATE_IDLE = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_LOADING = 2;
    public static final int STATE_PAUSED = 3;

    /** onPlayStateChanged 的播放器状态：开始播放、暂停 */
    public static final int PLAY_STATUS_STARTED = 5;
    public static final int PLAY_STATUS_PAUSED = 6;

    private static KtvSongManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<PlayerCallback> callbacks = new ArrayList<>();
    private long playingSongId;
    private int state = STATE_IDLE;
    private int playSource;
    private boolean listening;

    private KtvSongManager() {
    }

    public static synchronized KtvSongManager getInstance(Context context) {
        if (instance == null) {
            instance = new KtvSongManager();
        }
        return instance;
    }

    void addCallback(PlayerCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    void removeCallback(PlayerCallback callback) {
        callbacks.remove(callback);
    }

    public long getPlayingSongId() {
        return playingSongId;
    }

    public int getState() {
        return state;
    }

    /** 从 positionMs 开始试听 songId 的片段 hash；正在放的别的歌先停掉 */
    public void play(long songId, String hash, long positionMs) {
        play(0, songId, hash, positionMs);
    }

    /** 页面 source 从 position 开始放 feedId 的作品 hash；停掉前一首时它的页面先收到 onPlayStop */
    @Override
    public void play(int source, long feedId, String opusHash, long position) {
        if (playingSongId != 0 && playingSongId != feedId) {
            stop();
        }
        playSource = source;
        listen();
        playingSongId = feedId;
        state = STATE_LOADING;
        DefaultKtvService service = DefaultKtvService.getInstance();
        service.setPlaySourceWithPosition(opusHash, position);
        service.startPlay();
    }

    public void pause() {
        if (state == STATE_PLAYING) {
            DefaultKtvService.getInstance().pausePlay();
            state = STATE_PAUSED;
            notifyStateChanged(PLAY_STATUS_PAUSED);
        }
    }

    /** 正在放就暂停，暂停着就接着放 */
    @Override
    public void togglePlay() {
        if (state == STATE_PLAYING) {
            pause();
        } else if (state == STATE_PAUSED) {
            DefaultKtvService.getInstance().startPlay();
            state = STATE_PLAYING;
            notifyStateChanged(PLAY_STATUS_STARTED);
        }
    }

    @Override
    public long getPlayingFeedId() {
        return playingSongId;
    }

    @Override
    public int getPlaySource() {
        return playSource;
    }

    @Override
    public void stop() {
        long songId = playingSongId;
        if (songId == 0 && state == STATE_IDLE) {
            return;
        }
        DefaultKtvService.getInstance().stopPlay();
        playingSongId = 0;
        state = STATE_IDLE;
        for (PlayerCallback callback : new ArrayList<>(callbacks)) {
            callback.onPlayStop(songId);
        }
    }

    /** 播完或出错后回到空闲，播放器可以放下一首 */
    public void reset() {
        DefaultKtvService.getInstance().resetPlay();
        playingSongId = 0;
        state = STATE_IDLE;
    }

    /** 离开选歌：停掉试听并不再接收播放器回调 */
    public void release() {
        stop();
        if (listening) {
            DefaultKtvService service = DefaultKtvService.getInstance();
            service.setOnPreparedListener(null);
            service.setOnCompletionListener(null);
            service.setOnErrorListener(null);
            listening = false;
        }
    }

    private void listen() {
        if (listening) {
            return;
        }
        listening = true;
        DefaultKtvService service = DefaultKtvService.getInstance();
        service.setOnPreparedListener(new OnPlayerPreparedListener.Stub() {
            @Override
            public void onPrepared2() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (playingSongId == 0) {
                            return;
                        }
                        state = STATE_PLAYING;
                        for (PlayerCallback callback : new ArrayList<>(callbacks)) {
                            callback.onPlayStart(playingSongId);
                        }
                        notifyStateChanged(PLAY_STATUS_STARTED);
                    }
                });
            }
        });
        service.setOnCompletionListener(new PlayerCompletionListener.PlayerCompletionListenerStub() {
            @Override
            public void onCompletion() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        long songId = playingSongId;
                        state = STATE_IDLE;
                        for (PlayerCallback callback : new ArrayList<>(callbacks)) {
                            callback.onPlayComplete(songId);
                        }
                    }
                });
            }
        });
        service.setOnErrorListener(new PlayerErrorListener.PlayerErrorListenerStub() {
            @Override
            public void onError(int what, int extra) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        long songId = playingSongId;
                        state = STATE_IDLE;
                        for (PlayerCallback callback : new ArrayList<>(callbacks)) {
                            callback.onPlayError(songId);
                        }
                    }
                });
            }
        });
    }

    private void notifyStateChanged(int playStatus) {
        for (PlayerCallback callback : new ArrayList<>(callbacks)) {
            callback.onPlayStateChanged(playingSongId, 0, playStatus);
        }
    }

    private void post(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }
}
