/*
 * Event asking for feed data for an id and type. withFlag sets the flag, which defaults to false,
 * and returns the same event for chaining.
 */
package com.zaltatro.ktv.android.zone.events;

import com.zaltatro.ktv.android.common.event.BaseEvent;

public class ZoneFeedRequest extends BaseEvent{

	public long id;
	public int type;
	public boolean flag = false;

	public ZoneFeedRequest(long id, int type){
		this.id = id;
		this.type = type;
	}

	public ZoneFeedRequest withFlag(boolean flag) {
		this.flag = flag;
		return this;
	}

}
