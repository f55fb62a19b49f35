package com.zaltatro.ktv.android.live.enitity;

/**
 * 房主切换麦序模式的通知（socket 1034）：mic_mode 为新的麦序模式，msg_content 为在聊天区显示的
 * 文字（可带 HTML 标记），作为聊天消息（类型 324）加入列表。
 */
public class ModifyMicModeMsg extends BaseChatMsg {
    public int mic_mode;
    public String msg_content;
}
