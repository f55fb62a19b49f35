/*
 * Event carrying two switches, enabled and visible, both false until set directly.
 */
package com.zaltatro.ktv.android.zone.events;

import com.zaltatro.ktv.android.common.event.BaseEvent;

public class ZoneToggleState extends BaseEvent {

    public boolean enabled;
    public boolean visible;

}
