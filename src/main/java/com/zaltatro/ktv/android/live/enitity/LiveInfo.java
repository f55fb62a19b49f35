package com.zaltatro.ktv.android.live.enitity;

import com.zaltatro.dto.sing.scommon.PlayerAuthInfo;

import java.util.List;

/**
 * 直播间列表的一项：房间与主播的信息（房间名、封面、标签“a|b”、人数、正在唱的歌、是否支持连麦）。
 */
public class LiveInfo {
	private long roomId;
	private long playerId;
	private String nickname;
	private int sex;
	private String roomName;
	private String roomImg;
	private int roomNum;
	private String singing;
	private String tags;
	private int supportContact;
	private List<PlayerAuthInfo> honorAuthInfolist;

	public long getRoomId() {
		return roomId;
	}

	public long getPlayerId() {
		return playerId;
	}

	public String getNickname() {
		return nickname;
	}

	public int getSex() {
		return sex;
	}

	public String getRoomName() {
		return roomName;
	}

	public String getRoomImg() {
		return roomImg;
	}

	public int getRoomNum() {
		return roomNum;
	}

	public String getSinging() {
		return singing;
	}

	public void setSinging(String singing) {
		this.singing = singing;
	}

	public String getTags() {
		return tags;
	}

	public int getSupportContact() {
		return supportContact;
	}

	public List<PlayerAuthInfo> getHonorAuthInfolist() {
		return honorAuthInfolist;
	}
}
