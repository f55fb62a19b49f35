/*
 * BaseEvent subclass carrying one string name, which the constructor stores.
 */
package com.zaltatro.ktv.android.kroom.event;

import com.zaltatro.ktv.android.common.event.BaseEvent;

/**
 * KTV内部通用事件
 */
public class StringValueEvent extends BaseEvent {
    public String name;

    public StringValueEvent(String name) {
        this.name = name;
    }
}
