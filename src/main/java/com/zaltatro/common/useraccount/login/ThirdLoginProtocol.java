package com.zaltatro.common.useraccount.login;

import com.zaltatro.common.useraccount.entity.BindResult;

/**
 * Stand-in for the outside account service's third-party sign-in (a sign-in service, not rebuilt
 * here): it never signs in; the answer says the way is not available.
 */
public class ThirdLoginProtocol {

    public BindResult request(int sourceType) {
        return new BindResult(0, ThirdBindProtocol.ERROR_NOT_AVAILABLE, "暂不支持第三方账号登录，请换用手机号");
    }
}
