/*
 * Holds the list of star zone singers, the top seat holder and the rule text. getSingerInfos
 * returns a fresh empty list and getRuleContent returns an empty string when unset, and neither
 * result is stored. getHoldTopSeat may return null.
 */
package com.zaltatro.dto.sing.kingpk;

import java.util.ArrayList;
import java.util.List;

/**
 * 明星空间用户信息列表
 * 
 * 
 */
public class StarZoneListInfo
{
	private List<StarZoneSingerInfo> singerInfos;
	private StarZoneTopSeatInfo holdTopSeat;
	private String ruleContent;

	public List<StarZoneSingerInfo> getSingerInfos()
	{
		if (singerInfos == null)
		{
			return new ArrayList<StarZoneSingerInfo>();
		}
		return singerInfos;
	}

	public void setSingerInfos(List<StarZoneSingerInfo> singerInfos)
	{
		this.singerInfos = singerInfos;
	}

	public StarZoneTopSeatInfo getHoldTopSeat()
	{
		return holdTopSeat;
	}

	public void setHoldTopSeat(StarZoneTopSeatInfo holdTopSeat)
	{
		this.holdTopSeat = holdTopSeat;
	}

	public String getRuleContent()
	{
		return ruleContent == null ? "" : ruleContent;
	}

	public void setRuleContent(String ruleContent)
	{
		this.ruleContent = ruleContent;
	}
}
