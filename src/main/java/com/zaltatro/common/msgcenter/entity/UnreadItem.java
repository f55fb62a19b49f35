package com.zaltatro.common.msgcenter.entity;

/**
 * 一种消息（tag）的接收设置：status 1 接收，0 不接收。
 */
public class UnreadItem {
    public String tag;
    public int status;
}
