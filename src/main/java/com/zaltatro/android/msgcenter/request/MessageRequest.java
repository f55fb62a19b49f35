package com.zaltatro.android.msgcenter.request;

/**
 * 交给MessageCenter的消息中心请求，类型见MessageCenter
 */
public class MessageRequest {

    private int type;

    public MessageRequest withType(int type) {
        this.type = type;
        return this;
    }

    public int getType() {
        return type;
    }
}
