package com.zaltatro.common.base;

/**
 * 标记页面为根页面：它没有顶层父页面，新页面不从它的父页面启动.
 * 也放着根页面启动时读的两个开关的设置键.
 */
public interface RootFragmentMarker {

    /** 自动登录进行中 (PrefUtils) */
    String AUTO_LOGIN_STATE = "auto_login_state";

    /** 账号绑定检查进行中 (SettingsHelper) */
    String ACCOUNT_BIND_CHECKING = "account_bind_checking";
}
