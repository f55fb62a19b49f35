/*
 * BaseEvent carrying a single boolean, showSignInfo, which the constructor sets and listeners read
 * directly.
 */
package com.zaltatro.ktv.android.kingpk.event;

import com.zaltatro.ktv.android.common.event.BaseEvent;

/**
 * 需要显示 唱歌 引导
 */
public class ShowDougeGuideEvent  extends BaseEvent{
	public boolean showSignInfo;
	
	public ShowDougeGuideEvent(boolean showSignInfo){
		this.showSignInfo = showSignInfo;
	}
}
