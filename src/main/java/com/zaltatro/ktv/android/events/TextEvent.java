/*
 * Event with public index and text fields. The constructor sets neither, so they start as 0 and
 * null.
 */
package com.zaltatro.ktv.android.events;

import com.zaltatro.ktv.android.common.event.BaseEvent;

/** 文本值事件
 **/
public class TextEvent extends BaseEvent {
    public int index;
    public String text;

    public TextEvent() {
    }

}
