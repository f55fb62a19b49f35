/*
 * Field-less event; its type alone signals a refresh.
 */
package com.zaltatro.ktv.android.zone.events;

import com.zaltatro.ktv.android.common.event.BaseEvent;

public class ZoneRefreshRequest extends BaseEvent {

    public ZoneRefreshRequest() {
    }
}
