package com.zaltatro.ktv.android.live.enitity;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间列表接口的结果：本页的直播间。
 */
public class LiveInfoList {
	private List<LiveInfo> liveInfo = new ArrayList<LiveInfo>();

	public List<LiveInfo> getLiveInfo() {
		return liveInfo;
	}
}
