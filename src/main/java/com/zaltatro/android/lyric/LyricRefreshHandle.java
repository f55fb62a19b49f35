package com.zaltatro.android.lyric;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

/**
 * 迷你歌词的刷新节拍：播放中每 REFRESH_INTERVAL_MS 发一次刷新迷你歌词的广播，播放停下时自己停
 */
public class LyricRefreshHandle {

    public static final String ACTION_REFRESH_MINILYRIC = "kugoudouge.com.kugou.android.music.refresh_minilyric";
    public static final long REFRESH_INTERVAL_MS = 200;

    private static volatile LyricRefreshHandle instance;

    private Handler handler;
    private boolean refreshing;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            synchronized (LyricRefreshHandle.this) {
                if (!PlaybackServiceUtil.isPlaying()) {
                    refreshing = false;
                    return;
                }
            }
            IntentBroadcaster.sendBroadcast(new Intent(ACTION_REFRESH_MINILYRIC));
            handler.postDelayed(this, REFRESH_INTERVAL_MS);
        }
    };

    public static LyricRefreshHandle getInstance() {
        if (instance == null) {
            synchronized (LyricRefreshHandle.class) {
                if (instance == null) {
                    instance = new LyricRefreshHandle();
                }
            }
        }
        return instance;
    }

    public synchronized void init() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
    }

    /** 已在刷新时不重复开始 */
    public synchronized void startRefresh() {
        init();
        if (!refreshing) {
            refreshing = true;
            handler.post(tick);
        }
    }

    public synchronized void release() {
        if (handler != null) {
            handler.removeCallbacks(tick);
        }
        refreshing = false;
    }
}
