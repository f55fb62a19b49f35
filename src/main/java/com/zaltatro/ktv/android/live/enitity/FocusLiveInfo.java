package com.zaltatro.ktv.android.live.enitity;

import com.zaltatro.dto.sing.scommon.PlayerBase;

/**
 * 关注的主播列表的一项：主播、关注时间（加载下一页的游标）和是否已关注。
 */
public class FocusLiveInfo {
	private PlayerBase player;
	private long focusTime;
	private boolean focus = true;

	public PlayerBase getPlayer() {
		return player;
	}

	public long getFocusTime() {
		return focusTime;
	}

	public boolean isFocus() {
		return focus;
	}

	public void setFocus(boolean focus) {
		this.focus = focus;
	}
}
