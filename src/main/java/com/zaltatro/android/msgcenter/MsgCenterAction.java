package com.zaltatro.android.msgcenter;

/**
 * 消息中心的一次跳转：jumpType是跳转类型，extra是跳转参数（json），jumpJson是原始的跳转数据。
 */
public class MsgCenterAction {

    public int jumpType;
    public String extra;
    public String jumpJson;
}
