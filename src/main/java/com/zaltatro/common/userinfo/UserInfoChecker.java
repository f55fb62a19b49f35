package com.zaltatro.common.userinfo;

import com.zaltatro.common.environment.UserEnvironment;

/**
 * 登录用户资料的检查。
 */
public class UserInfoChecker {

    /** 已登录但还没有绑定手机号 */
    public static boolean shouldBindPhone() {
        return UserEnvironment.isLogin() && !UserEnvironment.hasBoundPhone();
    }
}
