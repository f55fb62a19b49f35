package com.zaltatro.framework.setting.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaltatro.common.app.KGCommonApplication;

/**
 * 使用情况记录，保存在"UsagePrefs"中：累计启动天数及其最近一次记录的时间（毫秒）
 */
public class UsagePreferences {

    private static volatile UsagePreferences instance = null;

    private final SharedPreferences prefs;

    private UsagePreferences(String name) {
        prefs = KGCommonApplication.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static UsagePreferences getInstance() {
        if (instance == null) {
            synchronized (UsagePreferences.class) {
                if (instance == null) {
                    instance = new UsagePreferences("UsagePrefs");
                }
            }
        }
        return instance;
    }

    public int getDailyCount() {
        return prefs.getInt("daily_count", 0);
    }

    public void setDailyCount(int count) {
        prefs.edit().putInt("daily_count", count).apply();
    }

    public long getDailyCountTime() {
        return prefs.getLong("daily_count_time", 0L);
    }

    public void setDailyCountTime(long timeMillis) {
        prefs.edit().putLong("daily_count_time", timeMillis).apply();
    }
}
