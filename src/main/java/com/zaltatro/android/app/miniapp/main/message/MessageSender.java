package com.zaltatro.android.app.miniapp.main.message;

import android.os.Message;

import com.zaltatro.common.utils.LogUtils;

/**
 * Stand-in for the mini-app engine's channel from the mini-app process to the main process: the
 * engine and its process are not part of this app, so a message reaches no one and gets no reply.
 */
public class MessageSender {

    public static void send(Message msg) {
        if (LogUtils.isDebug) {
            LogUtils.debug("kg_miniapp", "no mini-app process, message dropped: " + msg.what);
        }
        msg.recycle();
    }
}
