package com.zaltatro.common.useraccount.event;

/**
 * 登录过程（EventBus）：eventWhat 1 开始登录，2 登录结束；isAutoLogin 表示是否自动登录。
 */
public class EventUserLogin {
    public final int eventWhat;
    public final boolean isAutoLogin;

    public EventUserLogin(int eventWhat) {
        this(eventWhat, false);
    }

    public EventUserLogin(int eventWhat, boolean isAutoLogin) {
        this.eventWhat = eventWhat;
        this.isAutoLogin = isAutoLogin;
    }
}
