/*
 * Posts Message objects to a Handler, carrying a code plus an object, two ints, or both. Each send
 * is silently skipped when the handler is null.
 */
package com.zaltatro.ktv.android.common.messaging;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

public class MessageSender
{
    protected Handler handler;
    protected Context context;

    public MessageSender(Handler handler, Context context) {
        this.handler = handler;
        this.context = context;
    }

    protected void sendMessage(int msgCode, Object obj)
    {
        if (handler != null) {
            // Message.obtain reuses pooled messages, and sendToTarget posts to the handler given
            // at construction.
            Message.obtain(handler, msgCode, obj).sendToTarget();
        }
    }

    public void sendMessageInts(int msgCode, int svr, int count)
    {
        if (handler != null) {
            Message.obtain(handler, msgCode, svr, count).sendToTarget();
        }
    }

    protected void sendMessageIntsWithObj(int msgCode, int svr, int count, Object obj)
    {
        if (handler != null) {
            Message.obtain(handler, msgCode, svr, count, obj).sendToTarget();
        }
    }
}
