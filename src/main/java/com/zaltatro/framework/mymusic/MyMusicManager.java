package com.zaltatro.framework.mymusic;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.broadcast.IntentBroadcaster;

/**
 * "我的音乐"歌单的同步状态：记着每个用户最近一次登录时服务端给的歌单版本，版本变了就通知
 * 各页面重新读取歌单
 */
public class MyMusicManager {
    private static final MyMusicManager INSTANCE = new MyMusicManager();

    public static MyMusicManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences sp() {
        return KGCommonApplication.getContext().getSharedPreferences("my_music", Context.MODE_PRIVATE);
    }

    public void onUserLogin(long userId, int playlistVersion) {
        String key = "playlist_version_" + userId;
        if (sp().getInt(key, -1) != playlistVersion) {
            sp().edit().putInt(key, playlistVersion).apply();
            refresh();
        }
    }

    /** 通知显示歌单的页面重新读取 */
    public void refresh() {
        IntentBroadcaster.sendBroadcast(new Intent("kugoudouge.android.intent.action.cloudmusic.success"));
    }
}
