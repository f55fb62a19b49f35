package com.zaltatro.android.app.tabting.x.rec.event;

import com.zaltatro.android.app.tabting.x.bean.RecItem;

/**
 * Posted when a card of the recommend list was updated.
 */
public class RecItemUpdateEvent {
    public final RecItem data;

    public RecItemUpdateEvent(RecItem data) {
        this.data = data;
    }
}
