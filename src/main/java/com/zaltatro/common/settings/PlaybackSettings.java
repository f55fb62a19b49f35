package com.zaltatro.common.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaltatro.common.app.KGCommonApplication;

/**
 * 播放页的本地设置，记在 SharedPreferences "playback_settings" 里：短视频顶部波纹提示是否已展示及上次展示时间
 */
public class PlaybackSettings {

    private static final String PREFS = "playback_settings";
    private static final String KEY_TOP_WAVE_SHOWN = "top_wave_shown";
    private static final String KEY_TOP_WAVE_LAST_SHOW_TIME = "top_wave_last_show_time";

    private static final PlaybackSettings INSTANCE = new PlaybackSettings();

    public static PlaybackSettings getInstance() {
        return INSTANCE;
    }

    private SharedPreferences sp() {
        return KGCommonApplication.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** 发动态时“允许推荐给其他人”的选择（默认允许） */
    public boolean isAllowRecommend() {
        return sp().getBoolean("allow_recommend", true);
    }

    public void setAllowRecommend(boolean allow) {
        sp().edit().putBoolean("allow_recommend", allow).apply();
    }

    public boolean hasShownTopWave() {
        return sp().getBoolean(KEY_TOP_WAVE_SHOWN, false);
    }

    public long getTopWaveLastShowTime() {
        return sp().getLong(KEY_TOP_WAVE_LAST_SHOW_TIME, 0L);
    }

    public void setTopWaveLastShowTime(long time) {
        sp().edit().putLong(KEY_TOP_WAVE_LAST_SHOW_TIME, time).apply();
    }
}
