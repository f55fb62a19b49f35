package com.zaltatro.common.player.kugouplayer;

import com.zaltatro.common.config.ConfigKeys;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.useraccount.utils.UserAccountUtils;
import com.zaltatro.common.utils.StringCipher;

import org.json.JSONObject;

import java.util.Map;

/**
 * 请求里的加密参数：参数拼成 JSON 后用 AES 加密（UserAccountUtils 的格式）。getEncryptText 的密钥来自
 * 配置的帐号加密密钥；encryptWithT0 的密钥来自登录得到的 t0 令牌（setToken），没有令牌时同样用配置的密钥。
 * 密钥为对应文本的 MD5（32 位十六进制）。
 */
public class NativeParams {
    private static volatile String token = "";

    public static void setToken(String t0) {
        token = t0 == null ? "" : t0;
    }

    public static String getEncryptText(Map<?, ?> params) {
        return encrypt(params, configKey());
    }

    public static String encryptWithT0(Map<?, ?> params) {
        return encrypt(params, token.isEmpty() ? configKey() : token);
    }

    private static String configKey() {
        return MainConfigManager.getInstance().getString(ConfigKeys.USER_ENCRYPT_KEY);
    }

    private static String encrypt(Map<?, ?> params, String secret) {
        return UserAccountUtils.encrypt(new JSONObject(params).toString(), StringCipher.encrypt(secret == null ? "" : secret));
    }
}
