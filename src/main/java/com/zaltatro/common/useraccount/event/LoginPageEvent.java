package com.zaltatro.common.useraccount.event;

/**
 * 登录页之间的切换请求（EventBus）：type 为要显示的登录方式页
 */
public class LoginPageEvent {
    public final int type;

    public LoginPageEvent(int type) {
        this.type = type;
    }
}
