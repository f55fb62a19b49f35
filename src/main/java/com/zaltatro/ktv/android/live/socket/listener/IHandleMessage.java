package com.zaltatro.ktv.android.live.socket.listener;

/**
 * 直播间 socket 推送的接收者：消息类型（msg_type）、消息所属房间和整条消息的 JSON，在主线程回调。
 */
public interface IHandleMessage {

    void handleMessage(int msgType, long roomId, String content);
}
