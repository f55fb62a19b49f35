package com.zaltatro.framework.common.utils.stacktrace;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

/**
 * 分发消息时捕获异常的Handler：一条消息处理出错只记录日志，不让进程崩溃
 */
public class SafeHandler extends Handler {

    private static final String TAG = "SafeHandler";

    public SafeHandler() {
        super(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    }

    public SafeHandler(Looper looper) {
        super(looper);
    }

    public SafeHandler(Looper looper, Callback callback) {
        super(looper, callback);
    }

    @Override
    public void dispatchMessage(Message msg) {
        try {
            super.dispatchMessage(msg);
        } catch (Exception e) {
            Log.e(TAG, "dispatchMessage what=" + msg.what, e);
        }
    }

    /**
     * 宿主页面显示出来时调用（网页逻辑在主线程上通知）；要在页面显示时做事的子类覆盖它
     */
    public void onPageShown() {
    }
}
