package com.zaltatro.common.useraccount;

import android.app.Activity;

import com.zaltatro.common.prefs.AppConfig;

/**
 * 登录成功后的帐号处理。
 */
public class AccountHelper {

    public static final String PLATFORM_PHONE = "PLATFORM_PHONE";
    public static final String PLATFORM_ONE_KEY = "PLATFORM_ONE_KEY";

    /**
     * 手机号登录成功 (oneKey 为运营商一键登录, 否则为短信验证码): 记为最近一次的登录方式,
     * 登录页不再标出上次用过的第三方平台。
     */
    public static void onPhoneLogin(Activity activity, boolean oneKey) {
        AppConfig.getInstance().setThirdPlatform(oneKey ? PLATFORM_ONE_KEY : PLATFORM_PHONE);
    }
}
