package com.zaltatro.common.msgcenter.helper;

import com.zaltatro.common.network.UrlFactory;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * 消息中心请求的公共参数与签名：加入 appid、clienttime，withSignature 时再加 signature
 * （appSecret 为密钥，对全部参数与请求体签名，见 UrlFactory.sign）。
 */
public class MsgSignHelper {

    public static Hashtable<String, Object> buildParams(Hashtable<String, Object> params, String appId, String appSecret,
                                                        long time, boolean withSignature) {
        return buildParams(params, appId, appSecret, time, null, withSignature);
    }

    public static Hashtable<String, Object> buildParams(Hashtable<String, Object> params, String appId, String appSecret,
                                                        long time, String body, boolean withSignature) {
        params.put("appid", appId == null ? "" : appId);
        params.put("clienttime", time);
        if (withSignature) {
            Map<String, String> signed = new HashMap<String, String>();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                signed.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
            params.put("signature", UrlFactory.sign(appSecret == null ? "" : appSecret, signed, body));
        }
        return params;
    }
}
