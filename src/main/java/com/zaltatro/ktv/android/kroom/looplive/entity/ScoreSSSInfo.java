/*
 * Carries a broadcast in which one user awards SSS to others in a room, with ranking and action
 * codes, and passes it through a Parcel. The static ints name the values for action_type and
 * rank_index. The Parcel constructor reads ten fields in the same order writeToParcel writes them,
 * and loser_key and win_key are not among those ten.
 */
package com.zaltatro.ktv.android.kroom.looplive.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 酷狗sss (即将使用)
 */
public class ScoreSSSInfo implements Parcelable {

	/** 服务器定义的行为之新用户进来 */
	public static int SSS_BOADD_ACTION_TYPE_NEW_USER_ENTER = 1;
	/** 服务器定义的行为之踢掉老用户 */
	public static int SSS_BOADD_ACTION_TYPE_KICK_OFF_OLD_USER = 2;

	/** 不提高上榜名次 */
	public static int SSS_BOADD_RANK_TYPE_NONE = 0;
	/** 提高 年榜上榜名次 */
	public static int SSS_BOADD_RANK_TYPE_YEAR = 1;
	/** 提高 周榜上榜名次 */
	public static int SSS_BOADD_RANK_TYPE_WEEK = 2;
	/** 提高 直播间上榜名次 */
	public static int SSS_BOADD_RANK_TYPE_ROOM = 3;

	public long win_uid;
	public String win_nickname;
	/**
	 * 行为
	 * 
	 * @see #SSS_BOADD_ACTION_TYPE_NEW_USER_ENTER
	 * @see #SSS_BOADD_ACTION_TYPE_KICK_OFF_OLD_USER
	 */
	public int action_type;

	public int msg_type; // 0

	/**
	 * A float, parcelled with writeFloat and readFloat, unlike the int count fields elsewhere.
	 */
	public float sss_cnt;

	/**
	 * 名次
	 * 
	 * @see #SSS_BOADD_RANK_TYPE_NONE
	 * @see #SSS_BOADD_RANK_TYPE_YEAR
	 * @see #SSS_BOADD_RANK_TYPE_WEEK
	 * @see #SSS_BOADD_RANK_TYPE_ROOM
	 */
	public int rank_index;
	/** 这个字段的意义貌似同 rank_index 字段的意义 */
	public int rank_type; // 1 年 2 周 3 直播间非榜人员
	public String loser_nickname; // 被送sss的昵称，为"张三、李四等"就表示多人。
	public String loser_key;
	public long loser_uid;
	public long room_id;
	public String win_key;

	public ScoreSSSInfo() {
		super();
	}

	/**
	 * Reads win_uid through room_id in the order writeToParcel writes them. Any field added to one
	 * side must be added at the same spot on the other.
	 */
	protected ScoreSSSInfo(Parcel in) {
		win_uid = in.readLong();
		win_nickname = in.readString();
		action_type = in.readInt();
		msg_type = in.readInt();
		sss_cnt = in.readFloat();
		rank_index = in.readInt();
		rank_type = in.readInt();
		loser_nickname = in.readString();
		loser_uid = in.readLong();
		room_id = in.readLong();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(win_uid);
		dest.writeString(win_nickname);
		dest.writeInt(action_type);
		dest.writeInt(msg_type);
		dest.writeFloat(sss_cnt);
		dest.writeInt(rank_index);
		dest.writeInt(rank_type);
		dest.writeString(loser_nickname);
		dest.writeLong(loser_uid);
		dest.writeLong(room_id);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Android uses this field, found by the name CREATOR, to unparcel the broadcast.
	 */
	public static final Creator<ScoreSSSInfo> CREATOR = new Creator<ScoreSSSInfo>() {
		@Override
		public ScoreSSSInfo createFromParcel(Parcel in) {
			return new ScoreSSSInfo(in);
		}

		@Override
		public ScoreSSSInfo[] newArray(int size) {
			return new ScoreSSSInfo[size];
		}
	};
}
