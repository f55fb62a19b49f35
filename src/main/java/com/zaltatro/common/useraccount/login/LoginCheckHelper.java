package com.zaltatro.common.useraccount.login;

import android.content.Context;

import com.zaltatro.common.environment.UserEnvironment;

/**
 * 第三方登录成功后的帐号检查: 已登录且已绑定手机号的帐号算通过, 否则要引导绑定。
 */
public class LoginCheckHelper {

    public static class Result {
        public final boolean passed;

        public Result(boolean passed) {
            this.passed = passed;
        }
    }

    public Result check(Context context) {
        return new Result(UserEnvironment.isLogin() && UserEnvironment.hasBoundPhone());
    }
}
