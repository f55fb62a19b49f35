package com.zaltatro.ktv.android.live.enitity;

import com.zaltatro.dto.sing.scommon.PlayerBase;

/**
 * 房间观众列表的一项：观众的玩家信息。
 */
public class RoomViewer {
	private PlayerBase playerBase;

	public PlayerBase getPlayerBase() {
		return playerBase;
	}

	public void setPlayerBase(PlayerBase playerBase) {
		this.playerBase = playerBase;
	}
}
