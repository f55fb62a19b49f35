/*
 * Event with no state of its own beyond what BaseEvent provides.
 */
package com.zaltatro.ktv.android.events;

import com.zaltatro.ktv.android.common.event.BaseEvent;

/** 
 * 刷新事件对象
 */
public class RefreshEvent extends BaseEvent {

    public RefreshEvent() {
    }

}
