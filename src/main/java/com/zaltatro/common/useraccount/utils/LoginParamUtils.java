package com.zaltatro.common.useraccount.utils;

import com.zaltatro.common.utils.StringCipher;

import org.json.JSONObject;

import java.util.Map;

/**
 * 登录请求参数的整理：帐号去掉空白，key 签名，参数拼成 JSON 请求体
 */
public class LoginParamUtils {

    /** 去掉帐号里的所有空白，例如 "138 0013 8000" 变为 "13800138000" */
    public static String normalizeAccount(String account) {
        return account == null ? "" : account.replaceAll("\\s", "");
    }

    /** appid、appkey、clientver、clienttime 依次相连后的摘要 */
    public static String buildKey(String appId, String appKey, String clientVersion, String clientTime) {
        return StringCipher.encrypt(appId + appKey + clientVersion + clientTime);
    }

    /** 参数拼成 JSON 对象文本，作为 POST 请求体 */
    public static String buildPostData(Map<String, Object> params) {
        return new JSONObject(params).toString();
    }
}
