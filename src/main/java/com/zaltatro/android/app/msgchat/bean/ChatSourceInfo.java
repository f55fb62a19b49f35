package com.zaltatro.android.app.msgchat.bean;

/**
 * 会话来源（如从哪个房间、哪首作品进入的聊天）的说明：对方在那里的昵称与来源文字。
 */
public class ChatSourceInfo {
    /** 服务端说明没有这个来源 */
    public static final int ERROR_NO_SOURCE = 20001;

    public int status;
    public int errorCode;
    public String nickname;
    public String sourceText;

    public boolean isSuccess() {
        return status == 1;
    }

    public boolean hasNoSource() {
        return !isSuccess() && errorCode == ERROR_NO_SOURCE;
    }
}
