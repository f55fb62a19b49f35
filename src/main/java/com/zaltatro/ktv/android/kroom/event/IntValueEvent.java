/*
 * BaseEvent subclass carrying one int value, which the constructor stores.
 */
package com.zaltatro.ktv.android.kroom.event;

import com.zaltatro.ktv.android.common.event.BaseEvent;

/**
 * KTV内部通用事件
 */
public class IntValueEvent extends BaseEvent {
    public int value;

    public IntValueEvent(int value) {
        this.value = value;
    }
}
