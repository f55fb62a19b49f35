/*
 * BaseEvent subclass holding four ints (kind, count, start and end), stored in the same order the
 * constructor takes them.
 */
package com.zaltatro.ktv.android.kroom.event;

import com.zaltatro.ktv.android.common.event.BaseEvent;

/**
 * KTV内部通用四整形事件
 */
public class QuadIntEvent extends BaseEvent {
    public int kind;
    public int count;
    public int start;
    public int end;

    public QuadIntEvent(int kind, int count, int start, int end) {
        this.kind = kind;
        this.count = count;
        this.start = start;
        this.end = end;
    }
}
