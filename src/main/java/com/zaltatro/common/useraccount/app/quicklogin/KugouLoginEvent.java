/*
 * Data posted on the EventBus when a quick login succeeds.
 */
package com.zaltatro.common.useraccount.app.quicklogin;

/**
 * 酷狗登录信息事件
 */
public class KugouLoginEvent {
    public String token;
    public long userId;
    public String userName;
}
