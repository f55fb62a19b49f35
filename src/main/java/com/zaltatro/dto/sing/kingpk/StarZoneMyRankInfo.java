/*
 * Holds the current user's own ranking entry: a numeric rank, the level and its config, a praise
 * count and display strings. The three String getters return an empty string instead of null, so
 * display code can use them directly. levelInfo has no such guard.
 */
package com.zaltatro.dto.sing.kingpk;

/**
 * 我的排行信息
 * 
 * 
 */
public class StarZoneMyRankInfo
{
	private int myRank;
	private float level;
	private KingPkLevelConfig levelInfo;
	/**
	 * Kept as a long, unlike the int rank fields.
	 */
	private long praiseNum;
	private String myRankShow;
	private String desc;
	private String eleNum;

	public int getMyRank()
	{
		return myRank;
	}

	public void setMyRank(int myRank)
	{
		this.myRank = myRank;
	}

	public float getLevel()
	{
		return level;
	}

	public void setLevel(float level)
	{
		this.level = level;
	}

	public KingPkLevelConfig getLevelInfo()
	{
		return levelInfo;
	}

	public void setLevelInfo(KingPkLevelConfig levelInfo)
	{
		this.levelInfo = levelInfo;
	}

	public long getPraiseNum()
	{
		return praiseNum;
	}

	public void setPraiseNum(long praiseNum)
	{
		this.praiseNum = praiseNum;
	}

	public String getMyRankShow()
	{
		// myRankShow is a display string kept apart from the numeric myRank, and nothing here
		// checks that the two agree.
		return myRankShow == null ? "" : myRankShow;
	}

	public void setMyRankShow(String myRankShow)
	{
		this.myRankShow = myRankShow;
	}

	public String getDesc()
	{
		return desc == null ? "" : desc;
	}

	public void setDesc(String desc)
	{
		this.desc = desc;
	}

	public String getEleNum()
	{
		return eleNum == null ? "" : eleNum;
	}

	public void setEleNum(String eleNum)
	{
		this.eleNum = eleNum;
	}
}
