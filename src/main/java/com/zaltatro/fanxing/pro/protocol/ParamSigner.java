package com.zaltatro.fanxing.pro.protocol;

import com.zaltatro.common.network.NetworkParamsFactory;

import java.util.Map;

/**
 * 直播请求参数的公共签名：参数的排序串接上请求路径，取 MD5，放在 signature（CDN 请求不签）。
 */
public class ParamSigner {

    public static void sign(String requestUrl, boolean cdn, Map<String, Object> params) {
        if (cdn) {
            return;
        }
        params.remove("signature");
        String path = requestUrl.contains("?") ? requestUrl.substring(0, requestUrl.indexOf('?')) : requestUrl;
        params.put("signature", NetworkParamsFactory.sign(NetworkParamsFactory.getSortedQueryString(params) + path));
    }
}
