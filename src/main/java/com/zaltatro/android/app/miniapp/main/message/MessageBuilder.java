package com.zaltatro.android.app.miniapp.main.message;

import android.os.Bundle;
import android.os.Message;

import com.zaltatro.android.app.miniapp.main.process.MessageCallback;

/**
 * 组装小程序进程发往主进程的消息：消息号、参数和回复回调。
 */
public class MessageBuilder {
    private final int what;
    private final Bundle data = new Bundle();
    private MessageCallback callback;

    private MessageBuilder(int what) {
        this.what = what;
    }

    public static MessageBuilder create(int what) {
        return new MessageBuilder(what);
    }

    public MessageBuilder putInt(String key, int value) {
        data.putInt(key, value);
        return this;
    }

    public MessageBuilder putString(String key, String value) {
        data.putString(key, value);
        return this;
    }

    public MessageBuilder setCallback(MessageCallback callback) {
        this.callback = callback;
        return this;
    }

    /** 回复回调放在消息的 obj 里 */
    public Message build() {
        Message msg = Message.obtain();
        msg.what = what;
        msg.setData(data);
        msg.obj = callback;
        return msg;
    }
}
