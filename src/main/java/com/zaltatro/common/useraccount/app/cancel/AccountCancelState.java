package com.zaltatro.common.useraccount.app.cancel;

/**
 * 账号注销的方式：0 注销的是当前登录的账号（注销成功后退出登录），其他为替别的账号注销。
 * 注销流程开始时设置，设置页收到注销结果时读取。
 */
public class AccountCancelState {

    public static volatile int cancelMode = 0;
}
