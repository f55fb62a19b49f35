package com.zaltatro.android.musiczone.request;

import com.zaltatro.common.network.NetworkParamsFactory;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 音乐圈请求的参数：公共参数（appid、clientver、mid、uuid、dfid、clienttime），签名放在 signature。
 */
public class MusicZoneParams {

    public static Map<String, Object> getBaseParams() {
        return new HashMap<String, Object>(NetworkParamsFactory.getInstance().createDefault().toMap());
    }

    /** 签名：参数的排序串接上请求体的 JSON，再取 MD5（同 NetworkParamsFactory 的签法） */
    public static Map<String, Object> sign(Map<String, Object> params, Map<String, Object> body) {
        Map<String, Object> signed = new HashMap<>(params);
        String bodyJson = body == null ? "" : new JSONObject(body).toString();
        signed.put("signature", NetworkParamsFactory.sign(NetworkParamsFactory.getSortedQueryString(params) + bodyJson));
        return signed;
    }
}
