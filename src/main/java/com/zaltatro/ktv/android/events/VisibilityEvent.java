/*
 * Event carrying one public visible flag, set at construction and changeable afterwards.
 */
package com.zaltatro.ktv.android.events;

import com.zaltatro.ktv.android.common.event.BaseEvent;

/** 显示状态事件
 **/
public class VisibilityEvent extends BaseEvent {

    public boolean visible;

    public VisibilityEvent(boolean visible) {
        this.visible = visible;
    }

}
