package com.zaltatro.android.app.chat;

/**
 * 私信里的短视频消息，以 json（Gson）原样作为消息内容发出。
 */
public class ChatCCVideoData {
    public int msgtype;
    public String alert;
}
