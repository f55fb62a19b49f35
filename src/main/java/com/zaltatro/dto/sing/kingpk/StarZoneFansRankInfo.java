/*
 * Describes one fan in a fan ranking: the player, level and level config, rank number, chat and
 * link ban flags, and display strings. Follow state is kept in the nested KingPkUserStatus. The
 * IDymaticFollow methods setStatus and getStatus read and write through it, and getPlayer returns
 * the same object as getPlayerBase.
 */
package com.zaltatro.dto.sing.kingpk;

import com.zaltatro.dto.sing.scommon.IDymaticFollow;
import com.zaltatro.dto.sing.scommon.PlayerBase;

/**
 * 粉丝排行
 * 
 * 
 */
public class StarZoneFansRankInfo implements IDymaticFollow
{
	private PlayerBase playerBase;
	private float level;
	private KingPkLevelConfig levelInfo;
	private KingPkUserStatus userStatus;
	private int rankNum;
	private int banChat;
	private int banLink;
	private String eleNum;
	private String desc;

	public PlayerBase getPlayerBase()
	{
		return playerBase;
	}

	public void setPlayerBase(PlayerBase playerBase)
	{
		this.playerBase = playerBase;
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

	public KingPkUserStatus getUserStatus()
	{
		return userStatus;
	}

	public void setUserStatus(KingPkUserStatus userStatus)
	{
		this.userStatus = userStatus;
	}

	/**
	 * Does nothing while userStatus is null, so a follow status set before userStatus exists is
	 * dropped.
	 */
	@Override
	public void setStatus(int status)
	{
		if (userStatus != null)
			userStatus.setIsFocus(status);
	}

	/**
	 * Returns the isFocus value of userStatus, or 0 when no userStatus is set.
	 */
	public int getStatus()
	{
		if (userStatus != null)
			return userStatus.getIsFocus();
		return 0;
	}

	/**
	 * Folds friend and follow state into one code. A friend always gives 3, so isFriend 1 with
	 * isFocus 1 still gives 3. Otherwise the isFocus value is returned, and the result is 0 when
	 * there is no userStatus.
	 */
	public int getFocusStatus()
	{
		if (userStatus == null)
		{
			return 0;
		} else
			return userStatus.getIsFriend() == 1 ? 3 : userStatus.getIsFocus();
	}

	@Override
	public PlayerBase getPlayer()
	{
		return playerBase;
	}

	public int getRankNum()
	{
		return rankNum;
	}

	public void setRankNum(int rankNum)
	{
		this.rankNum = rankNum;
	}

	public String getDesc()
	{
		// Like getEleNum, this turns a null field into an empty string without storing it.
		return desc == null ? "" : desc;
	}

	public void setDesc(String desc)
	{
		this.desc = desc;
	}

	public int getBanChat()
	{
		return banChat;
	}

	public void setBanChat(int banChat)
	{
		this.banChat = banChat;
	}

	public int getBanLink()
	{
		return banLink;
	}

	public void setBanLink(int banLink)
	{
		this.banLink = banLink;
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
