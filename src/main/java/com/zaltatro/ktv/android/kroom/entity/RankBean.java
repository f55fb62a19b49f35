/*
 * One row of a ranking list, holding a user's profile, levels, score text, optional mic info and
 * display flags. The convertRank methods in RoomAudienceInfo, RoomRichInfo and RoomScore build
 * these rows, and each fills a different subset of fields. The rest stay at their defaults: 0,
 * null, or true for showRankScore.
 */
package com.zaltatro.ktv.android.kroom.entity;

import java.util.List;

public class RankBean {

	public String image_url;
	public int f_wrank_lvid;
	public int gender;
	public int public_id;
	public int room_in_id;
	public int is_noticed;
	public int is_leave;
	public int is_fans;
	
	public int receive;

	/**
	 * 等级
	 * */
	public int star_level;
	public int rich_level;

	/**
	 * 人气值
	 */
	public float popularity;
	/**
	 * 用户id
	 */
	public String user_id;
	/**
	 *  背景url
	 */
	public String background_url;
	/**
	 * 个性签名
	 */
		public String signature;
	/*
	排行
	 */
	public int index;

	public String nickname;
	public String songName;
	/**
	 * A string, because the converters fill it from different sources: receive, consume, val or
	 * sss_cnt.
	 */
	public String rank_score;
	/**
	 * 生日
	 */
	public String birthday;

	/**
	 * May be null; only RoomAudienceInfo.convertRank creates it.
	 */
	public Mic_infoEntity mic_info;


	/**
	 * Defaults to PEOPLE (0), so a bean counts as a person entry unless set otherwise.
	 */
	public int itemType = PEOPLE;

	/**
	 * The converters store the numeric user id here and the same id as text in user_id.
	 */
	public long key;

	public List<RankBean> headRanks;

	public float score;

	public boolean isPlayerFriend;

	/**
	 * Several constants share values: PEOPLE and NORMAL are 0, WEALTH and FRIST are 1,
	 * KTV_HISTORY_SINGER and END are 6. An int compared against these cannot tell the paired names
	 * apart.
	 */
	public static final int PEOPLE = 0;
	
	public static final int NORMAL = 0;
	public static final int TUHAO = 2;
	public static final int WEALTH = 1;
	public static final int FRIST = 1;
	
	public static final int ROOM_SINGER = 3;
	
	public static final int AUDIENCE = 4;
	
	
	public static final int KTV_SINGER = 5;
	
	public static final int KTV_HISTORY_SINGER = 6;
	
	public static final int POPULARITY = 7;


	public static final int TYPE_FEMALE = 1;

	public static final int END = 6;

	public static final int ECHO_AUDIENCE = 14;

	/**
	 * Starts false; changed only through setInVisible.
	 */
	private boolean isInVisible;

	/**
	 * Starts true; RoomRichInfo.convertRankV2 sets it from its caller's argument.
	 */
	private boolean showRankScore = true;

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public void setRank_score(String rank_score) {
		this.rank_score = rank_score;
	}

	public void setIs_fans(int is_fans) {
		this.is_fans = is_fans;
	}

	public void setBackground_url(String background_url) {
		this.background_url = background_url;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public void setMic_info(Mic_infoEntity mic_info) {
		this.mic_info = mic_info;
	}

	public void setIs_noticed(int is_noticed) {
		this.is_noticed = is_noticed;
	}

	public void setPublic_id(int public_id) {
		this.public_id = public_id;
	}

	public void setRoom_in_id(int room_in_id) {
		this.room_in_id = room_in_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setKey(long key) {
		this.key = key;
	}

	public String getBirthday() {
		return birthday;
	}
	public String getRank_score() {
		return rank_score;
	}

	public int getIs_fans() {
		return is_fans;
	}

	public String getBackground_url() {
		return background_url;
	}

	public String getSignature() {
		return signature;
	}

	public String getImage_url() {
		return image_url;
	}

	public Mic_infoEntity getMic_info() {
		return mic_info;
	}

	public int getIs_noticed() {
		return is_noticed;
	}

	public int getPublic_id() {
		return public_id;
	}

	public int getRoom_in_id() {
		return room_in_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getNickname() {
		return nickname;
	}

	public long getKey() {
		return key;
	}

	public boolean isInVisible() {
		return isInVisible;
	}

	public void setInVisible(boolean inVisible) {
		isInVisible = inVisible;
	}

	public boolean isShowRankScore() {
		return showRankScore;
	}

	public void setShowRankScore(boolean showRankScore) {
		this.showRankScore = showRankScore;
	}

	/**
	 * Mic and room status for a ranked user. RoomAudienceInfo.convertRank fills only is_forbidden,
	 * and puts its role value (is_group_owner) into is_player; the other fields stay 0.
	 */
	public static class Mic_infoEntity {
		public long player_1;
		public int room_in_id;
		public int is_player;
		public int is_pwd;
		public long player_2;
		public int room_type;
		public int status;
		public int is_forbidden;

		public void setPlayer_1(long player_1) {
			this.player_1 = player_1;
		}

		public void setRoom_in_id(int room_in_id) {
			this.room_in_id = room_in_id;
		}

		public void setIs_player(int is_player) {
			this.is_player = is_player;
		}

		public void setIs_pwd(int is_pwd) {
			this.is_pwd = is_pwd;
		}

		public void setPlayer_2(long player_2) {
			this.player_2 = player_2;
		}

		public void setRoom_type(int room_type) {
			this.room_type = room_type;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public long getPlayer_1() {
			return player_1;
		}

		public int getRoom_in_id() {
			return room_in_id;
		}

		public int getIs_player() {
			return is_player;
		}

		public int getIs_pwd() {
			return is_pwd;
		}

		public long getPlayer_2() {
			return player_2;
		}

		public int getRoom_type() {
			return room_type;
		}

		public int getStatus() {
			return status;
		}

		public int getIs_forbidden() {
			return is_forbidden;
		}

		public void setIs_forbidden(int is_forbidden) {
			this.is_forbidden = is_forbidden;
		}
	}
}
