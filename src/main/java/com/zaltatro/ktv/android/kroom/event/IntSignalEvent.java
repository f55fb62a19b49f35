/*
 * BaseEvent subclass carrying one int signal, which the constructor assigns.
 */
package com.zaltatro.ktv.android.kroom.event;

import com.zaltatro.ktv.android.common.event.BaseEvent;

/**
 * KTV内部通用事件
 */
public class IntSignalEvent extends BaseEvent {
    public int signal;

    public IntSignalEvent(int signal) {
        this.signal = signal;
    }
}
