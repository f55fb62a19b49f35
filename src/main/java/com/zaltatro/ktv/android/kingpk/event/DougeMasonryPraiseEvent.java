/*
 * BaseEvent carrying a String id plus two integers, type and isPraise; note that the constructor
 * takes type before isPraise.
 */
package com.zaltatro.ktv.android.kingpk.event;

import com.zaltatro.ktv.android.common.event.BaseEvent;

public class DougeMasonryPraiseEvent extends BaseEvent {
	public String id;
	public int isPraise;
	public int type;

	public DougeMasonryPraiseEvent(String id,int type, int isPraise){
		this.id = id;
		this.type = type;
		this.isPraise = isPraise;
	}
}
