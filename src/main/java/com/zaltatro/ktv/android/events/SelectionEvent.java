/*
 * Event pairing an int position with a selected flag; both public fields are set at construction.
 */
package com.zaltatro.ktv.android.events;

import com.zaltatro.ktv.android.common.event.BaseEvent;

/**
 * 选择状态
 */
public class SelectionEvent extends BaseEvent {

	public int position;
	public boolean selected;
	
	public SelectionEvent(int position, boolean selected) {
		this.position = position;
		this.selected = selected;
	}
}
