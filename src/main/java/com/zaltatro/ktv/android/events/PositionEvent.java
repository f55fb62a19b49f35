/*
 * Event carrying one public int position, assigned at construction and mutable afterwards.
 */
package com.zaltatro.ktv.android.events;

import com.zaltatro.ktv.android.common.event.BaseEvent;

/**
 * 位置事件对象
 **/
public class PositionEvent extends BaseEvent {
    public int position;

    public PositionEvent(int position) {
        this.position = position;
    }

}
