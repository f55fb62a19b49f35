package com.zaltatro.android.app.userstate;

/**
 * 某个用户的登录状态（由 UserStateManager 通过 EventBus 发出）。
 */
public class UserStateEvent {
    private final long userId;
    private final boolean loggedIn;

    public UserStateEvent(long userId, boolean loggedIn) {
        this.userId = userId;
        this.loggedIn = loggedIn;
    }

    public long getUserId() {
        return userId;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }
}
