package com.zaltatro.common.flexoweb;

/**
 * 从内嵌网页打开的登录页把登录结果告诉网页一方 (统计里记下网页标题)。
 */
public interface FlexoWebEvent {

    /** 第三方登录成功, title 为打开登录页的网页标题 */
    void onThirdLoginSuccess(String title);

    /** 第三方帐号首次登录 (新注册) */
    void onThirdFirstLogin(String title);
}
