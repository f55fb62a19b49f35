package com.zaltatro.common.useraccount.utils;

import android.text.TextUtils;

/**
 * 微博授权令牌与其过期时间（毫秒时间戳的字符串）；令牌不空且未过期才有效。
 */
public class WeiboTokenHolder {
    private final String token;
    private final String expiresTime;

    public WeiboTokenHolder(String token, String expiresTime) {
        this.token = token;
        this.expiresTime = expiresTime;
    }

    public String getToken() {
        return token;
    }

    public String getExpiresTime() {
        return expiresTime;
    }

    public boolean isValid() {
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(expiresTime)) {
            return false;
        }
        try {
            return Long.parseLong(expiresTime) > System.currentTimeMillis();
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
