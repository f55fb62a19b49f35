package com.zaltatro.common.useraccount.event;

/**
 * 账号安全流程的结果（EventBus）：LOGIN 需重新登录，REAL_NAME 需实名认证，LOGOUT 已退出登录。
 */
public class AccountEvent {
    public static final int LOGIN = 1;
    public static final int REAL_NAME = 2;
    public static final int LOGOUT = 5;

    public final int type;
    public String message;

    public AccountEvent(int type) {
        this.type = type;
    }

    public AccountEvent setMessage(String message) {
        this.message = message;
        return this;
    }
}
