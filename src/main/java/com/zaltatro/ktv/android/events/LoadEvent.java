/*
 * Event with no fields of its own beyond what BaseEvent provides.
 */
package com.zaltatro.ktv.android.events;

import com.zaltatro.ktv.android.common.event.BaseEvent;

/**
 * 加载事件对象
 **/
public class LoadEvent extends BaseEvent {

    public LoadEvent() {
    }
}
