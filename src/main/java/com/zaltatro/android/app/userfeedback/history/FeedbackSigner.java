package com.zaltatro.android.app.userfeedback.history;

import com.zaltatro.common.network.NetworkParamsFactory;

import java.util.Map;
import java.util.TreeMap;

/**
 * 反馈接口的签名：除 sign 外的参数按名字排序，以 "名=值" 用 "&" 相连，接上密钥后取 MD5（小写十六进制）。
 */
public class FeedbackSigner {

    public static String sign(Map<String, Object> params, String key) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> e : new TreeMap<String, Object>(params).entrySet()) {
            if ("sign".equals(e.getKey())) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return NetworkParamsFactory.sign(sb.append(key).toString());
    }
}
