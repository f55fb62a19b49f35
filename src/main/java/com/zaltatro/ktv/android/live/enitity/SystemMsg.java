package com.zaltatro.ktv.android.live.enitity;

/**
 * 系统消息：服务器推送的一段文字。
 */
public class SystemMsg extends BaseChatMsg {

    private String content;

    public String getContent() {
        return content == null ? "" : content;
    }
}
