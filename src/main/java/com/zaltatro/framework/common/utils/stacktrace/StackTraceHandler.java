package com.zaltatro.framework.common.utils.stacktrace;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zaltatro.common.utils.LogUtils;

/**
 * A Handler whose message handling logs an exception with its stack trace instead of crashing the
 * looper's thread.
 */
public class StackTraceHandler extends Handler {

    public StackTraceHandler() {
        super(Looper.getMainLooper());
    }

    public StackTraceHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void dispatchMessage(Message msg) {
        try {
            super.dispatchMessage(msg);
        } catch (RuntimeException e) {
            LogUtils.error(e);
        }
    }
}
