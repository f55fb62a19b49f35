package com.zaltatro.android.msgcenter.converter;

/**
 * 消息中心的消息接收方（推送弹窗管理器持有它）。调用方不调用任何成员，所以这里没有成员。
 */
public interface MsgReceiver {
}
