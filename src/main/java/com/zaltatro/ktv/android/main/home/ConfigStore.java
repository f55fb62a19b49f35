package com.zaltatro.ktv.android.main.home;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaltatro.common.app.KGCommonApplication;

/**
 * 首页相关的本地配置："KtvHomeConfigStore"文件里保存功能开关（按编号）和各类请求上次发出的时间。
 */
public class ConfigStore {

    private static volatile ConfigStore instance;

    private final SharedPreferences prefs;

    private ConfigStore(Context context) {
        prefs = context.getSharedPreferences("KtvHomeConfigStore", Context.MODE_PRIVATE);
    }

    public static ConfigStore getInstance() {
        if (instance == null) {
            synchronized (ConfigStore.class) {
                if (instance == null) {
                    instance = new ConfigStore(KGCommonApplication.getContext());
                }
            }
        }
        return instance;
    }

    /**
     * A switch that was never stored is off.
     */
    public boolean isEnabled(int switchId) {
        return prefs.getBoolean("switch_" + switchId, false);
    }

    /**
     * 0 when the request under this key was never made.
     */
    public long getLastRequestTime(String key) {
        return prefs.getLong("last_request_" + key, 0L);
    }

    public void setLastRequestTime(String key, long time) {
        prefs.edit().putLong("last_request_" + key, time).apply();
    }
}
