package com.zaltatro.ktv.android.live.enitity;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间上下滑动切换时的房间列表。
 */
public class SlideRoomList {
	private List<LiveInfo> list = new ArrayList<LiveInfo>();

	public List<LiveInfo> getList() {
		return list;
	}
}
