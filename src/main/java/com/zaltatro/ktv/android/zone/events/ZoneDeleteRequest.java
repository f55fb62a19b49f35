/*
 * Field-less event; its type alone carries the delete request.
 */
package com.zaltatro.ktv.android.zone.events;

import com.zaltatro.ktv.android.common.event.BaseEvent;

public class ZoneDeleteRequest extends BaseEvent {

    public ZoneDeleteRequest() {
    }
}
