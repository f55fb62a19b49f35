package com.zaltatro.android.app.flexowebview.event;

/**
 * 网页登记的回调名：网页页面收到后调用网页的这个回调
 */
public class CallbackEvent {
    private final String callbackName;

    public CallbackEvent(String callbackName) {
        this.callbackName = callbackName;
    }

    public String getCallbackName() {
        return callbackName;
    }
}
