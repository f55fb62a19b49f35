package com.zaltatro.common.useraccount.app;

/**
 * 刚注册成功的帐号: 注册页在发出 RegBaseFragment.ACTION_REG_SUCCESS 之前记下帐号、用户 id 和 token,
 * 登录页收到广播后用它自动登录。
 */
public class ProgressCallback {

    public static final ProgressCallback instance = new ProgressCallback();

    private volatile String account;
    private volatile long userId;
    private volatile String token;

    public void set(String account, long userId, String token) {
        this.account = account;
        this.userId = userId;
        this.token = token;
    }

    public String getAccountType() {
        return account;
    }

    public long getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }
}
