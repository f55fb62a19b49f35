package com.zaltatro.datacollect;

import com.zaltatro.framework.setting.preferences.SettingPreferences;

/**
 * 数据采集缓存的设备标识：OAID（存在设置"OAID"里），init时读入
 */
public class CachePathUtil {

    private static final CachePathUtil instance = new CachePathUtil();

    private volatile String oaid;

    public static CachePathUtil getInstance() {
        return instance;
    }

    public void init() {
        oaid = SettingPreferences.getInstance().getOaid();
    }

    public String getOaid() {
        if (oaid == null) {
            init();
        }
        return oaid;
    }
}
