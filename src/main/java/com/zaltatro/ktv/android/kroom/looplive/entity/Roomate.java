/*
 * Holds one room member's profile and standing, including nickname, avatar, gender, spending and
 * receiving counts, and ban, timeout and forbidden flags, and carries it through a Parcel. The
 * Parcel constructor reads the same fields in the same order that writeToParcel writes them.
 * RoomateResult parcels lists of these through CREATOR.
 */
package com.zaltatro.ktv.android.kroom.looplive.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户信息
 */
public class Roomate implements Parcelable {
	
	public int consume;//消费量
	public int gender;
	public String img_url;
	public int is_ban;
	public int is_timeout;
	public String nick_name;//路人
	public int receive;
    public long user_id;
    public int is_forbidden;
	
	public Roomate() {
		super();
	}
	
	/**
	 * Reads the nine fields in writeToParcel's order. user_id is the one long among the ints and
	 * strings.
	 */
	protected Roomate(Parcel in) {
		consume = in.readInt();
		gender = in.readInt();
		img_url = in.readString();
		is_ban = in.readInt();
		is_timeout = in.readInt();
		nick_name = in.readString();
		receive = in.readInt();
		user_id = in.readLong();
		is_forbidden = in.readInt();
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(consume);
		dest.writeInt(gender);
		dest.writeString(img_url);
		dest.writeInt(is_ban);
		dest.writeInt(is_timeout);
		dest.writeString(nick_name);
		dest.writeInt(receive);
		dest.writeLong(user_id);
		dest.writeInt(is_forbidden);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * RoomateResult uses this CREATOR to read and write its user_list.
	 */
	public static final Creator<Roomate> CREATOR = new Creator<Roomate>() {
		@Override
		public Roomate createFromParcel(Parcel in) {
			return new Roomate(in);
		}

		@Override
		public Roomate[] newArray(int size) {
			return new Roomate[size];
		}
	};
}
