package com.zaltatro.common.permission;

/**
 * 权限全部授予时的回调，带上这次授予的令牌（申请方没有给出时为 null）。
 */
public abstract class GrantAction<T> implements Action<T> {

    private final String grantToken;

    public GrantAction() {
        this(null);
    }

    public GrantAction(String grantToken) {
        this.grantToken = grantToken;
    }

    public abstract void onTokenAction(String grantToken, T data);

    @Override
    public void onAction(T data) {
        onTokenAction(grantToken, data);
    }
}
