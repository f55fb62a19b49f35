package com.zaltatro.ktv.android.kroom.enitity;

/**
 * 时光胶囊（时光礼包）：可领取的礼物数，以及分享、进房是否还能得到奖励。
 */
public class TimeCapsule {

	private int count; // 可领取的礼物数
	private int share_rec; // 1 分享可得奖励
	private int join_rec; // 1 进房可得奖励

	public int getCount() {
		return count;
	}

	public int getShare_rec() {
		return share_rec;
	}

	public int getJoin_rec() {
		return join_rec;
	}
}
