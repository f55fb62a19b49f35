/*
 * Event carrying a single message type, set by the constructor and read through its public field.
 */
package com.zaltatro.ktv.android.message.event;

import com.zaltatro.ktv.android.common.event.BaseEvent;

public class MessageTypeRequest extends BaseEvent{

    public int type;

    public MessageTypeRequest(int type){
        this.type = type;
    }
}
