/*
 * BaseEvent subclass that bundles two integer codes with a DownlinkMsg. All three are set by the
 * constructor and exposed as public fields.
 */
package com.zaltatro.ktv.android.kingpk.event;

import com.zaltatro.dto.sing.kingpk.DownlinkMsg;
import com.zaltatro.ktv.android.common.event.BaseEvent;

public class DougeFakeMatchEvent extends BaseEvent {
	public int event1;
	public int event2;
	public DownlinkMsg msg;
	public DougeFakeMatchEvent(int event1,int event2,DownlinkMsg msg){
		this.event1 = event1;
		this.event2 = event2;
		this.msg = msg;
	}
}
