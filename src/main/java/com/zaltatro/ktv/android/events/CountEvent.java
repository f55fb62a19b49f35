/*
 * Event carrying one public int count, set at construction and mutable afterwards.
 */
package com.zaltatro.ktv.android.events;

import com.zaltatro.ktv.android.common.event.BaseEvent;

/***
 * 数量事件对象
 **/
public class CountEvent extends BaseEvent {

    public int count;
    public CountEvent(int count) {
        this.count = count;
    }

}
