/*
 * Event carrying a playback position and the index of the track it belongs to, both as public
 * fields.
 */
package com.zaltatro.ktv.android.event.model;

import com.zaltatro.ktv.android.common.event.BaseEvent;

public class TimeEvent extends BaseEvent{
	public long position = 0;
	public int trackIndex = 0;

	public TimeEvent(long position, int trackIndex) {
		super();
		this.trackIndex = trackIndex;
		this.position = position;
	}
}
