package com.zaltatro.dto.sing.event;

public class HomePendantCallbackEvent {
    private int callbackType;

    public int getCallbackType() {
        return callbackType;
    }

}
