package com.zaltatro.common.useraccount.utils;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.MainConfigManager;

/**
 * 短信登录的服务端开关
 */
public class QuickLoginChecker {
    /**
     * 为"1"时，短信验证码登录先验证验证码、设置密码，再登录
     */
    public static final ConfigKey SMS_LOGIN_SET_PASSWORD = new ConfigKey("useraccount.sms_login_set_password");

    public static boolean isSetPasswordRequired() {
        return "1".equals(MainConfigManager.getInstance().getString(SMS_LOGIN_SET_PASSWORD));
    }
}
