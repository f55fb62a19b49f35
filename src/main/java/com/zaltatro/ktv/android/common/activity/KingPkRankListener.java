package com.zaltatro.ktv.android.common.activity;

import com.zaltatro.dto.sing.kingpk.KingPkRankList;

/**
 * 王牌逼唱排行榜列表监听
 */
public interface KingPkRankListener {
	/**
	 * 首次获取到排行榜列表
	 * @param entity
	 * @param rankCount
	 */
	public void onRankListLoaded(KingPkRankList entity,int rankCount);
	
	/**
	 * 刷新排行榜
	 */
	public void onRankListRefresh();

}
