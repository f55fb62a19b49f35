package com.zaltatro.common.useraccount.app;

/**
 * 登录成功（EventBus）。value为打开登录页时参数KEY_VALUE带来的值，没有时为0。
 */
public class LoginSuccessEvent {
    /**
     * 登录页参数中的值，登录成功后随事件带回给打开登录页的一方
     */
    public static final String KEY_VALUE = "login_success_event_value";

    public final int value;

    public LoginSuccessEvent() {
        this(0);
    }

    public LoginSuccessEvent(int value) {
        this.value = value;
    }
}
