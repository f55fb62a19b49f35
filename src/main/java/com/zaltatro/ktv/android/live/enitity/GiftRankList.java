package com.zaltatro.ktv.android.live.enitity;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间送礼榜接口的结果：榜上的玩家。
 */
public class GiftRankList {
	private List<LiveRankPlayer> list = new ArrayList<LiveRankPlayer>();

	public List<LiveRankPlayer> getList() {
		return list;
	}
}
