package com.zaltatro.ktv.android.live.enitity;

import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.framework.common.entity.SongInfo;

/**
 * 观众点的一首歌（房间消息 12 的内容）：点歌的观众和歌曲（主播接受后作为伴奏唱）。
 */
public class GuestChooseSong {
	private PlayerBase player;
	private SongInfo song;

	public PlayerBase getPlayer() {
		return player;
	}

	public SongInfo getSong() {
		return song;
	}
}
