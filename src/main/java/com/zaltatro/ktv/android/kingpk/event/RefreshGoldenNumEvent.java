/*
 * BaseEvent carrying addNum, an integer supplied by the constructor and read directly.
 */
package com.zaltatro.ktv.android.kingpk.event;

import com.zaltatro.ktv.android.common.event.BaseEvent;

public class RefreshGoldenNumEvent extends BaseEvent {
	public int addNum;
	public RefreshGoldenNumEvent(int addNum){
		this.addNum = addNum;
	}
}
