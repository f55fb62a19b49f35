package com.zaltatro.common.useraccount;

import android.text.TextUtils;

import com.zaltatro.common.environment.UserEnvironment;

/**
 * support进程的账户初始化：本机记为已登录却没有token时，登录态已失效，清掉本机的用户信息
 */
public class UserAccountManager2 {

    public static void init() {
        if (UserEnvironment.isLogin() && TextUtils.isEmpty(UserEnvironment.getToken())) {
            UserEnvironment.clearUserInfo();
        }
    }
}
