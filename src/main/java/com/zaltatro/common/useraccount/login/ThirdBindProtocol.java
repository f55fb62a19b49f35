package com.zaltatro.common.useraccount.login;

import com.zaltatro.common.useraccount.entity.BindResult;

/**
 * Stand-in for the outside account service's third-party binding (WeChat, QQ, Weibo: a sign-in
 * service, not rebuilt here): nothing is ever bound; the answer says the way is not available.
 */
public class ThirdBindProtocol {
    public static final int ERROR_NOT_AVAILABLE = -1;

    public BindResult request(int sourceType, String opOpenId, String openId, String name, String accessToken) {
        return new BindResult(0, ERROR_NOT_AVAILABLE, "暂不支持绑定第三方账号，请换用手机号");
    }
}
