package com.zaltatro.framework.setting.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaltatro.common.app.KGCommonApplication;

/**
 * 上次的播放队列（歌曲的JSON数组），存在SharedPreferences "play_queue"
 */
public class PlayQueuePreferences {

    private static final PlayQueuePreferences instance = new PlayQueuePreferences();

    public static PlayQueuePreferences getInstance() {
        return instance;
    }

    private SharedPreferences sp() {
        return KGCommonApplication.getContext().getSharedPreferences("play_queue", Context.MODE_PRIVATE);
    }

    public void saveQueue(String queue) {
        sp().edit().putString("queue", queue).commit();
    }

    public String getQueue() {
        return sp().getString("queue", "");
    }
}
