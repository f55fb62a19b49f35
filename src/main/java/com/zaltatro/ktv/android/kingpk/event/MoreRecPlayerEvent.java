/*
 * BaseEvent carrying one integer type, set at construction and read as a public field.
 */
package com.zaltatro.ktv.android.kingpk.event;

import com.zaltatro.ktv.android.common.event.BaseEvent;

public class MoreRecPlayerEvent  extends BaseEvent{
	public int type;
	public MoreRecPlayerEvent(int type){
		this.type = type;
	}
}
