package com.zaltatro.android.app.miniapp.main.process;

import android.os.Message;

/**
 * 发往主进程的消息的回复
 */
public interface MessageCallback {
    boolean handleMessage(Message msg);
}
