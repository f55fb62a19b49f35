package com.zaltatro.ktv.android.live.enitity;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注的主播列表接口的结果。type 2 表示没有关注时给出的推荐列表（只有一页）。
 */
public class FocusLiveListInfo {
	private int type;
	private List<FocusLiveInfo> playerBaseList = new ArrayList<FocusLiveInfo>();

	public int getType() {
		return type;
	}

	public List<FocusLiveInfo> getPlayerBaseList() {
		return playerBaseList;
	}
}
