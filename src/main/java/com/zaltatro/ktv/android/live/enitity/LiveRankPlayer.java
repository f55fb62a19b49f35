/*
 * One row of the live rank: the player, a live flag, a text and a follow flag. getContent applies
 * CoinBeanResolver.replaceCoinName on every read, while setContent stores the raw text.
 * HourRankDialog treats getIsLive() == 1 as live.
 */
package com.zaltatro.ktv.android.live.enitity;

import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.helper.CoinBeanResolver;

public class LiveRankPlayer {
	private PlayerBase player;
	private int isLive;
	private String content;
	private int isFocus;

	public PlayerBase getPlayer() {
		return player;
	}

	public void setPlayer(PlayerBase player) {
		this.player = player;
	}

	public int getIsLive() {
		return isLive;
	}

	public void setIsLive(int isLive) {
		this.isLive = isLive;
	}

	public String getContent() {
		return CoinBeanResolver.replaceCoinName(content);
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getIsFocus() {
		return isFocus;
	}

	public void setIsFocus(int isFocus) {
		this.isFocus = isFocus;
	}
}
