/*
 * Describes one entry in a room's queue of songs waiting to be sung, and carries it through a
 * Parcel. The only constructor takes a Parcel, so outside this package and its subclasses,
 * instances come from CREATOR. Reads and writes follow one fixed field order, and name, though
 * declared last, sits third in that order.
 */
package com.zaltatro.ktv.android.kroom.looplive.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 房间待唱歌曲列表信息
 */
public class RoomSongListInfo implements Parcelable{
	public int duration;	//歌曲播放时间
	public String nickname;
	public String singer;
	public long user_id;
	public int id;
	public String level; //难度等级
    
	public String key_word;	//非歌曲的情况为""
	public int song_id; //请求歌曲里面, 用于删除请求的歌曲. 即使是重复的歌曲, 也是唯一的

	public int weight;
	
	public int has_pitch;//标记歌曲是否存在音调数据标志 1 存在 0不存在，
	public String hash;//归一化hash，os2为 hash_448   os1 为hash_128
	public String composeHash;//合成hash
	public String accOriginHash;//伴奏和原唱用&连接 (评分用)
	public int record_id;//前端传值
	public String album_url;
	public String avatar_url;
	public long room_id;
	public int score; //评分，注意：为0表示没有评分
	
	public String user_str;

	
	/**
	 * Reads in the exact order writeToParcel writes: singer, user_id, name, weight and so on. Each
	 * read consumes the next value, so the types must match position by position.
	 */
	protected RoomSongListInfo(Parcel in) {
		singer = in.readString();
		user_id = in.readLong();
		// name is declared at the bottom of the class, but its place in the parcel is third, right
		// after user_id.
		name = in.readString();
		weight = in.readInt();
		level = in.readString();
		key_word = in.readString();
		user_str = in.readString();
		has_pitch = in.readInt();
		record_id = in.readInt();
		album_url = in.readString();
		avatar_url = in.readString();
		room_id = in.readLong();
		song_id = in.readInt();
		duration = in.readInt();
		hash = in.readString();
		score = in.readInt();
		nickname = in.readString();
		id = in.readInt();
		composeHash = in.readString();
		accOriginHash = in.readString();
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(singer);
		dest.writeLong(user_id);
		// Must stay at this position to match the third read in the Parcel constructor.
		dest.writeString(name);
		dest.writeInt(weight);
		dest.writeString(level);
		dest.writeString(key_word);
		dest.writeString(user_str);
		dest.writeInt(has_pitch);
		dest.writeInt(record_id);
		dest.writeString(album_url);
		dest.writeString(avatar_url);
		dest.writeLong(room_id);
		dest.writeInt(song_id);
		dest.writeInt(duration);
		dest.writeString(hash);
		dest.writeInt(score);
		dest.writeString(nickname);
		dest.writeInt(id);
		dest.writeString(composeHash);
		dest.writeString(accOriginHash);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	public static final Creator<RoomSongListInfo> CREATOR = new Creator<RoomSongListInfo>() {
		@Override
		public RoomSongListInfo createFromParcel(Parcel in) {
			return new RoomSongListInfo(in);
		}

		@Override
		public RoomSongListInfo[] newArray(int size) {
			return new RoomSongListInfo[size];
		}
	};

	/**
	 * Song title. Its declaration position has no effect on the parcel layout, which is set by the
	 * read and write order above.
	 */
	public String name; //歌曲名
}
