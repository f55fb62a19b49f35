package com.zaltatro.ktv.android.live.enitity;

import com.zaltatro.dto.sing.scommon.PlayerBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 进入直播间（GuestEnterRoomProtocol）和主播开播（RoomInfoProtocol）时拿到的房间信息：主播、在线人数、
 * 本场唱币、排行（ranks 与 rankType）、小时榜的名次与提示文字、快捷送礼的礼物和房间壁纸。
 */
public class RoomInfo {
	private PlayerBase playerBase;
	private int onLiveNum;
	private int curGolden;
	private List<PlayerBase> ranks = new ArrayList<PlayerBase>();
	private int rankType;
	private int rank;
	private int hourCoin;
	private String content1;
	private String content2;
	private int giftId;
	private int giftPrice;
	private String giftName;
	private String giftUrl;
	private WallPaper wallPaper;

	public PlayerBase getPlayerBase() {
		return playerBase;
	}

	public int getOnLiveNum() {
		return onLiveNum;
	}

	public int getCurGolden() {
		return curGolden;
	}

	public List<PlayerBase> getRanks() {
		return ranks;
	}

	public int getRankType() {
		return rankType;
	}

	public int getRank() {
		return rank;
	}

	public int getHourCoin() {
		return hourCoin;
	}

	public String getContent1() {
		return content1;
	}

	public String getContent2() {
		return content2;
	}

	public int getGiftId() {
		return giftId;
	}

	public int getGiftPrice() {
		return giftPrice;
	}

	public String getGiftName() {
		return giftName;
	}

	public String getGiftUrl() {
		return giftUrl;
	}

	public WallPaper getWallPaper() {
		return wallPaper;
	}
}
