package com.zaltatro.dto.sing.news;

public class MessageBase {
    public int message;
    public boolean addtime;
    public boolean msgid;

    public int getMessage() {
        return message;
    }

    public boolean getAddtime() {
        return addtime;
    }

    public boolean getMsgid() {
        return msgid;
    }

}
