package com.zaltatro.common.camera;

import android.hardware.Camera;
import android.os.Handler;

/**
 * 一次自动对焦结束后，隔一段时间把消息（obj 为是否对焦成功）发给请求对焦的 Handler，由它再次请求对焦。
 */
final class AutoFocusCallback implements Camera.AutoFocusCallback {

    /** 两次自动对焦的间隔 */
    private static final long AUTO_FOCUS_INTERVAL_MS = 1500L;

    private Handler handler;
    private int message;

    void setHandler(Handler handler, int message) {
        this.handler = handler;
        this.message = message;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (handler != null) {
            handler.sendMessageDelayed(handler.obtainMessage(message, success), AUTO_FOCUS_INTERVAL_MS);
            handler = null;
        }
    }
}
