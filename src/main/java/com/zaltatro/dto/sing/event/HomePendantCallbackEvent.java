package com.zaltatro.dto.sing.event;

import java.util.ArrayList;
import java.util.List;

public class HomePendantCallbackEvent {
    private final List<Object> callbacks = new ArrayList<>();
    private int callbackType;

    public HomePendantCallbackEvent(int callbackType) {
        this.callbackType = callbackType;
    }

    public int getCallbackType() {
        return callbackType;
    }

    /** 订阅者在处理事件时回传结果, 发送者按序号读取 */
    public void callback(Object result) {
        callbacks.add(result);
    }

    public Object indexOfCallbacks(int index) {
        return index >= 0 && index < callbacks.size() ? callbacks.get(index) : null;
    }
}
