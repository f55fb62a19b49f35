package com.zaltatro.android.app.chat;

import com.zaltatro.ktv.android.protocol.segue.SegueProtocol;

/**
 * 私信里的接唱消息，以 json（Gson）原样作为消息内容发出。
 */
public class ChatSegueData {
    public int msgtype;
    public String alert;
    public String title;
    public String nickname;
    public int source;
    public int type;
    public SegueProtocol.SegueInfo segue_info;
}
