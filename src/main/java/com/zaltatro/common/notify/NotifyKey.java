package com.zaltatro.common.notify;

/**
 * 功能入口上的提醒（红点）的键
 */
public class NotifyKey {
    /** 关于页的网络检测入口 */
    public static final String NETWORKTEST = "notice_networktest";
}
