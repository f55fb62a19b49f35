package com.zaltatro.framework.player;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.zaltatro.common.broadcast.IntentBroadcaster;

/**
 * 播放状态变化的通知：在主线程延时发出播放状态改变的广播，附带状态码
 */
public class PlayerStateNotifier {

    public static final String ACTION_PLAY_STATE_CHANGED = "kugoudouge.com.kugou.android.music.playstatechanged";
    public static final String EXTRA_STATE = "state";

    private static volatile PlayerStateNotifier instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static PlayerStateNotifier getInstance() {
        if (instance == null) {
            synchronized (PlayerStateNotifier.class) {
                if (instance == null) {
                    instance = new PlayerStateNotifier();
                }
            }
        }
        return instance;
    }

    public void post(final int state, long delayMs) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                IntentBroadcaster.sendBroadcast(new Intent(ACTION_PLAY_STATE_CHANGED).putExtra(EXTRA_STATE, state));
            }
        }, delayMs);
    }
}
