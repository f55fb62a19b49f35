/*
 * Event carrying a single boolean flag, which the constructor sets.
 */
package com.zaltatro.ktv.android.kroom.event;

/**
 * KTV内部通用事件
 */
public class BooleanFlagEvent {
    public boolean flag;

    public BooleanFlagEvent(boolean flag) {
        this.flag = flag;
    }
}
