package com.zaltatro.common.prefs;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.common.app.KGCommonApplication;

/**
 * 设备标识服务给本机的标识 (eud), 记在 SharedPreferences "config_manager" 里; 没有标识时不可用
 * (isDisabled), 统计与设备上报就不带它。
 */
public class ConfigManager {

    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public String getEud() {
        Context context = KGCommonApplication.getContext();
        return context == null ? "" : context.getSharedPreferences("config_manager", Context.MODE_PRIVATE).getString("eud", "");
    }

    /** 统计参数里带的值: 本机的标识 */
    public String getValue() {
        return getEud();
    }

    public boolean isDisabled() {
        return TextUtils.isEmpty(getEud());
    }
}
