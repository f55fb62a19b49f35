package com.zaltatro.common.listener;

/**
 * 网页页面里的用户操作（点了注册、登录），title 为网页的标题，用于统计。
 */
public interface IKGFlexoWebEvent {
    void onRegisterClick(String title);

    void onLoginClick(String title);
}
