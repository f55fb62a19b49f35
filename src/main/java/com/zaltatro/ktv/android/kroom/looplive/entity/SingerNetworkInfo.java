/*
 * Carries a network-quality notice for a singer in a room, with user, room and song ids, a message
 * code and text, and a level. It is passed through a Parcel, and the constructor reads the eight
 * fields in the same order writeToParcel writes them.
 */
package com.zaltatro.ktv.android.kroom.looplive.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一些提示 (即将弃用)
 */
public class SingerNetworkInfo implements Parcelable {
	
	public String app_agent;
	public long user_id;
	public long room_id;
	public long song_id;
	//1:网络异常提示， 2-3-4网络跟不上了 , 5快无法连到服务器
	public int msg_type;
	public String msg_data; //网络不佳了,请上麦休息一下
	public int network_level; //网络级别
	public int is_sys_msg; //2
	
	public SingerNetworkInfo() {
		super();
	}
	
	/**
	 * Three longs follow app_agent in this order: user_id, room_id, then song_id. Swapping any two
	 * would mix up the ids without an error.
	 */
	protected SingerNetworkInfo(Parcel in) {
		app_agent = in.readString();
		user_id = in.readLong();
		room_id = in.readLong();
		song_id = in.readLong();
		msg_type = in.readInt();
		msg_data = in.readString();
		network_level = in.readInt();
		is_sys_msg = in.readInt();
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(app_agent);
		dest.writeLong(user_id);
		dest.writeLong(room_id);
		dest.writeLong(song_id);
		dest.writeInt(msg_type);
		dest.writeString(msg_data);
		dest.writeInt(network_level);
		dest.writeInt(is_sys_msg);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Android finds this field by the name CREATOR to rebuild the notice.
	 */
	public static final Creator<SingerNetworkInfo> CREATOR = new Creator<SingerNetworkInfo>() {
		@Override
		public SingerNetworkInfo createFromParcel(Parcel in) {
			return new SingerNetworkInfo(in);
		}

		@Override
		public SingerNetworkInfo[] newArray(int size) {
			return new SingerNetworkInfo[size];
		}
	};
}
