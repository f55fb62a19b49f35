package com.zaltatro.common.userinfo.msglogin;

/**
 * 短信登录后设置密码的页面结束了（EventBus），带回用于继续登录的 token。
 */
public class SetPasswordEvent {
    public String token;

    public SetPasswordEvent(String token) {
        this.token = token;
    }
}
