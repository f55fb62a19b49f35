package com.zaltatro.android.advertise.util;

import android.net.Uri;
import android.text.TextUtils;

import com.zaltatro.android.advertise.model.AppDownloadNotification;
import com.zaltatro.android.advertise.model.AppInfo2;
import com.zaltatro.common.utils.ParamEncoder;
import com.zaltatro.common.utils.StringCipher;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 监测链接的拆分与拼接
 */
public class TrackUrlBuilder {

    /** 链接的 host，解析不了时返回空串 */
    public static String getHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String host = Uri.parse(url).getHost();
        return host == null ? "" : host;
    }

    /** 监测链接的过期时间：当前时间加上公司配置的有效期 */
    public static long getEndTime(AppDownloadNotification company, long currentTime) {
        return currentTime + company.expireSeconds * 1000L;
    }

    /**
     * 去掉链接里名为 ignoreParams 的参数（以 prefix 开头、suffix 连接名与值），结果放在 "URL" 下
     */
    public static Map<String, String> splitUrl(String url, List<String> ignoreParams, String prefix, String suffix,
            String base) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("URL", rebuildUrl(url, ignoreParams, prefix, suffix));
        return result;
    }

    /** 参数值：先按配置取 MD5，再做 URL 编码；没有值时为空串 */
    public static String formatValue(String value, AppInfo2 param, AppDownloadNotification company) {
        if (value == null) {
            return "";
        }
        if (param.md5) {
            value = StringCipher.encrypt(value);
        }
        if (param.urlEncode) {
            value = ParamEncoder.encode(value);
        }
        return value;
    }

    /** 去掉链接里名为 names 的参数（以 prefix 开头、suffix 连接名与值） */
    public static String rebuildUrl(String url, List<String> names, String prefix, String suffix) {
        if (url == null || names == null || names.isEmpty() || TextUtils.isEmpty(prefix)) {
            return url;
        }
        String sep = suffix == null ? "" : suffix;
        StringBuilder out = new StringBuilder();
        String[] parts = url.split(java.util.regex.Pattern.quote(prefix), -1);
        int q = parts[0].indexOf('?');
        boolean needPrefix = true;
        if (q >= 0) {
            for (String name : names) {
                if (parts[0].startsWith(name + sep, q + 1)) {
                    needPrefix = false;
                    break;
                }
            }
        }
        out.append(needPrefix ? parts[0] : parts[0].substring(0, q + 1));
        for (int i = 1; i < parts.length; i++) {
            boolean drop = false;
            for (String name : names) {
                if (parts[i].startsWith(name + sep)) {
                    drop = true;
                    break;
                }
            }
            if (!drop) {
                if (needPrefix) {
                    out.append(prefix);
                }
                out.append(parts[i]);
                needPrefix = true;
            }
        }
        return out.toString();
    }
}
