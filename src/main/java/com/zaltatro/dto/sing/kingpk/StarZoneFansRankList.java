/*
 * Wraps one fan ranking page: the sign status, the singer, the ranked fans and the viewer's own
 * rank entry. Only getRankDetail guards against null. getSingerInfo and getMyRankInfo can return
 * null.
 */
package com.zaltatro.dto.sing.kingpk;

import java.util.ArrayList;
import java.util.List;

/**
 * 粉丝排行列表
 * 
 * 
 */
public class StarZoneFansRankList
{
	private int signStatus;
	private StarZoneSingerInfo singerInfo;
	private List<StarZoneFansRankInfo> rankDetail;
	private StarZoneMyRankInfo myRankInfo;

	public int getSignStatus()
	{
		return signStatus;
	}

	public void setSignStatus(int signStatus)
	{
		this.signStatus = signStatus;
	}

	public StarZoneSingerInfo getSingerInfo()
	{
		return singerInfo;
	}

	public void setSingerInfo(StarZoneSingerInfo singerInfo)
	{
		this.singerInfo = singerInfo;
	}

	public List<StarZoneFansRankInfo> getRankDetail()
	{
		// The empty list is created fresh on each call and is not stored, so additions to it are
		// not kept.
		if (rankDetail == null)
		{
			return new ArrayList<StarZoneFansRankInfo>();
		}
		return rankDetail;
	}

	public void setRankDetail(List<StarZoneFansRankInfo> rankDetail)
	{
		this.rankDetail = rankDetail;
	}

	public StarZoneMyRankInfo getMyRankInfo()
	{
		return myRankInfo;
	}

	public void setMyRankInfo(StarZoneMyRankInfo myRankInfo)
	{
		this.myRankInfo = myRankInfo;
	}
}
