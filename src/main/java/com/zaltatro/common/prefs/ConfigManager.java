package com.zaltatro.common.prefs;

import android.text.TextUtils;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.MainConfigManager;

/**
 * 设备标识服务给本机的标识 (eud): 配置中心的应答里下发, 随配置存在 MainConfigManager 的 "common.eud" 里;
 * 没有标识时不可用 (isDisabled), 统计与设备上报就不带它。
 */
public class ConfigManager {

    private static final ConfigKey EUD = new ConfigKey("common.eud");

    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public String getEud() {
        String eud = MainConfigManager.getInstance().getString(EUD);
        return eud == null ? "" : eud;
    }

    public boolean isDisabled() {
        return TextUtils.isEmpty(getEud());
    }
}
