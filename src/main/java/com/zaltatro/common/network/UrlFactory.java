package com.zaltatro.common.network;

import android.text.TextUtils;

import com.zaltatro.common.apm.netquality.ApmNetResult;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.ktv.framework.common.http.HttpConfig;

import java.util.Map;
import java.util.TreeMap;

import retrofit2.Response;

/**
 * 接口地址: 配置中心下发的地址优先, 没有下发时用代码里的默认地址
 */
public class UrlFactory {

    public static String getUrl(ConfigKey key, String defaultUrl) {
        String url = key == null ? null : MainConfigManager.getInstance().getString(key);
        return TextUtils.isEmpty(url) ? defaultUrl : url;
    }

    /** 请求要发往的地址（已按服务器地址设置替换主机），依次尝试 */
    public static String[] getUrls(ConfigKey key, String defaultUrl) {
        return new String[]{HttpConfig.resolveUrl(getUrl(key, defaultUrl))};
    }

    /** 签名: signKey、按名排序的参数串（a=1&b=2）、请求体、signKey 依次相连后的 MD5 */
    public static String sign(String signKey, Map<String, ?> params, String body) {
        return NetworkParamsFactory.sign(signKey + buildQueryString(params) + (body == null ? "" : body) + signKey);
    }

    public static ApmNetResult fromResponse(Response<?> response) {
        return response.isSuccessful() ? new ApmNetResult("0", "")
                : new ApmNetResult(String.valueOf(response.code()), response.message());
    }

    public static ApmNetResult fromException(Exception e) {
        return new ApmNetResult(e.getClass().getSimpleName(), String.valueOf(e.getMessage()));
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
