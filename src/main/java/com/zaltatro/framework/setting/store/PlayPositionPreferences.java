package com.zaltatro.framework.setting.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaltatro.common.app.KGCommonApplication;

/**
 * 上次播放到的队列位置，存在SharedPreferences "play_queue"，没有时为0
 */
public class PlayPositionPreferences {

    private static final PlayPositionPreferences instance = new PlayPositionPreferences();

    public static PlayPositionPreferences getInstance() {
        return instance;
    }

    private SharedPreferences sp() {
        return KGCommonApplication.getContext().getSharedPreferences("play_queue", Context.MODE_PRIVATE);
    }

    public int getPosition() {
        return sp().getInt("position", 0);
    }
}
