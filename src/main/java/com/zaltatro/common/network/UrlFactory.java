package com.zaltatro.common.network;

import android.text.TextUtils;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.MainConfigManager;

import java.util.Map;
import java.util.TreeMap;

/**
 * 接口地址: 配置中心下发的地址优先, 没有下发时用代码里的默认地址
 */
public class UrlFactory {

    public static String getUrl(ConfigKey key, String defaultUrl) {
        String url = key == null ? null : MainConfigManager.getInstance().getConfigValue(key);
        return TextUtils.isEmpty(url) ? defaultUrl : url;
    }

    public static String getUrls(ConfigKey key, String defaultUrl) {
        return getUrl(key, defaultUrl);
    }

    public static String buildUrl(ConfigKey key, String defaultUrl) {
        return getUrl(key, defaultUrl);
    }

    public static String create(ConfigKey key, String defaultUrl) {
        return getUrl(key, defaultUrl);
    }

    /** 按参数名排序拼成 a=1&b=2, 用于签名 */
    public static String buildQueryString(Map<String, ?> params) {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        for (Map.Entry<String, ?> entry : new TreeMap<String, Object>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }
}
