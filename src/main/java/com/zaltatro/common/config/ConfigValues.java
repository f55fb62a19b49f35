package com.zaltatro.common.config;

import android.text.TextUtils;

import com.zaltatro.common.utils.DeviceUtils;

/**
 * 请求签名用的应用 id 与应用密钥，取自配置（appIdKey、appKeyKey）；配置里没有 id 时用本应用的 id。
 */
public class ConfigValues {

    private static final ConfigValues INSTANCE = new ConfigValues();

    public static ConfigValues getInstance() {
        return INSTANCE;
    }

    private ConfigValues() {
    }

    /** 应用 id。 */
    public long getVersionNumber() {
        String value = MainConfigManager.getInstance().getString(ConfigKeys.appIdKey);
        if (!TextUtils.isEmpty(value)) {
            try {
                return Long.parseLong(value.trim());
            } catch (NumberFormatException ignored) {
                // 配置值不是数字时用本应用的 id
            }
        }
        return DeviceUtils.getAppId();
    }

    /** 应用 id 的字符串形式。 */
    public String getVersionString() {
        return String.valueOf(getVersionNumber());
    }

    /** 应用密钥；未配置时为空串。 */
    public String getStringSetting() {
        String key = MainConfigManager.getInstance().getString(ConfigKeys.appKeyKey);
        return key == null ? "" : key;
    }
}
