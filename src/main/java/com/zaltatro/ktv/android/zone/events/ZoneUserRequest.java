/*
 * Event carrying only the id of the user it concerns.
 */
package com.zaltatro.ktv.android.zone.events;

import com.zaltatro.ktv.android.common.event.BaseEvent;

public class ZoneUserRequest extends BaseEvent{

	public long userId;

	public ZoneUserRequest(long userId){
		this.userId = userId;
	}
}
