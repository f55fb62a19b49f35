/*
 * Event holding an int type in a private field, set once at construction.
 */
package com.zaltatro.ktv.android.events;

import com.zaltatro.ktv.android.common.event.BaseEvent;

/**
 * 类型事件对象
 **/
public class TypeEvent extends BaseEvent {
	private int type;
	public TypeEvent(int type) {
		this.type = type;
	}
}
