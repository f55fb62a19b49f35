package com.zaltatro.android.app.msgchat.bean;

/**
 * 发一条私信时用到的会话参数：收发双方、进入聊天的来源，以及写进消息信封的字段
 * （sourceId 为信封的 nickname，sourceTag 为 groupid，extraFirst 为 source_path，extraSecond 为 follow_source）。
 */
public class ChatParams {
    public final long senderId;
    public final long receiverId;
    public final int chatSource;
    public final String sourceId;
    public final int sourceTag;
    /** 匿名/特殊会话（mchat） */
    public final boolean isPrivate;
    /** 原样交给消息中心回调 onMsgSent 的标记 */
    public final int msgFlags;
    public final String extraFirst;
    public final int extraSecond;

    public ChatParams(long senderId, long receiverId, int chatSource, String sourceId, int sourceTag,
                      boolean isPrivate, int msgFlags, String extraFirst, int extraSecond) {
        this.senderId = senderId;
        this.receiverId = receiverId;
        this.chatSource = chatSource;
        this.sourceId = sourceId;
        this.sourceTag = sourceTag;
        this.isPrivate = isPrivate;
        this.msgFlags = msgFlags;
        this.extraFirst = extraFirst;
        this.extraSecond = extraSecond;
    }
}
