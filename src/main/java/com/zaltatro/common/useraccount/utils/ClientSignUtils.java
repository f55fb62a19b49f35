package com.zaltatro.common.useraccount.utils;

import com.zaltatro.common.utils.StringCipher;

/**
 * 客户端请求的签名参数：校验 key（appid、云端版本、客户端版本、时间依次相连后的 MD5，
 * 与 RequestParamsUtils 的签名同一做法）。
 */
public class ClientSignUtils {

    public static String getSignKey(int appid, String cloudVersion, int clientver, String clienttime) {
        return StringCipher.encrypt(appid + (cloudVersion == null ? "" : cloudVersion) + clientver + clienttime);
    }
}
