package com.zaltatro.common.useraccount.entity;

/**
 * 登录已失效，需要提示用户重新登录（EventBus）：page 为发出提示的页面（如 "friend_page"）
 */
public class LoginTipsEvent {
    private final String page;

    public LoginTipsEvent(String page) {
        this.page = page;
    }

    public String getPage() {
        return page;
    }
}
