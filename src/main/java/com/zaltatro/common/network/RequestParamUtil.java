package com.zaltatro.common.network;

import com.zaltatro.common.utils.DeviceUtils;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * 给请求参数补上公共参数（NetworkParamsFactory.createDefault，已有的不覆盖）和签名
 * （UrlFactory.sign：signKey、按名排序的参数串、请求体，放在 signature 下）。
 */
public class RequestParamUtil {

    public static void prepareParams(Hashtable<String, Object> params, String body) {
        for (Map.Entry<String, String> entry : NetworkParamsFactory.getInstance().createDefault().toMap().entrySet()) {
            if (!params.containsKey(entry.getKey())) {
                params.put(entry.getKey(), entry.getValue());
            }
        }
        params.remove("signature");
        Map<String, String> signed = new HashMap<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            signed.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        params.put("signature", UrlFactory.sign(DeviceUtils.getSignKey(), signed, body));
    }
}
