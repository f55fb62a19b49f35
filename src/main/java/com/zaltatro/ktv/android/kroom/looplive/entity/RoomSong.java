/*
 * Describes the song now playing in a room, with the singer's identity, playback progress and
 * local file paths, and carries it through a Parcel. The Parcel constructor reads the fields in
 * the same order writeToParcel writes them. matched_userfields is delegated to
 * DougeInviteUser.CREATOR. The three isChorusType overloads reduce song_type to a chorus check.
 * The static RoomSong form treats a null song as not chorus.
 */
package com.zaltatro.ktv.android.kroom.looplive.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.ktv.android.kroom.song.entity.SongInfo;

import java.util.List;

/**
 * 歌曲信息
 */
public class RoomSong  implements Parcelable {
	
	public String avatar_url; //当前歌曲用户的头像
	public String hash;
	public String composeHash;
	public int duration; //歌曲播放时间
	public String song_name;
	public String nickname;
	public String singer;
	public int gender;
	public long song_id;
	public long user_id;
	public String key_word;	//非歌曲的情况为"", 路人甲开始直播这种均为""
	
	public int state; // 0,未播放，1，正在播放，2，已播放
	public int on_mic; // 0未开始，1已开始，2已结束
	public String file_record_path;

	public int day_sss;//歌曲在房间获得的超炫版人数  
	public int has_pitch;//标记歌曲是否存在音调数据标志 1 存在 0不存在
	public int bit_rate;
	public int kugou_song_id; //0
	public int duration_free;//可免费听的时间的长度
	public int like_status;	//喜欢状态 歌曲是否被收藏 0表示未收藏 1表示 已收藏
	public String accOriginHash;//伴奏和原唱用&连接
	public String file_save_path;
	public long lastPlayPos;//服务器杀进程 会有匿名用户使用唱过的歌,
							// 这些记录在sd保存, 用这个记录播放进度
	public int next_type;//下一首歌类型	1.弹唱歌曲 2.清唱歌曲 4，即将切到麦上 ,5 观众区报名 3.合唱;
	public String songext_fields;
	
	public int rich_level;
	public int f_wrank_lvid;
	/**
	 * Has the same value, 2, as the "already played" code described for state.
	 */
	public static int ROOM_SONG_STATUS_FINISH = 2;
	public long pk_id;
	public List<DougeInviteUser> matched_userfields;
	public int song_type;
	public SongInfo data;

	public RoomSong() {
		super();
	}
	
	/**
	 * Reads back what writeToParcel wrote, field by field in the same order. Changing either side
	 * alone misaligns every read after the change.
	 */
	protected RoomSong(Parcel in) {
		avatar_url = in.readString();
		hash = in.readString();
		composeHash = in.readString();
		key_word = in.readString();
		nickname = in.readString();
		song_name = in.readString();
		singer = in.readString();
		gender = in.readInt();
		song_id = in.readLong();
		user_id = in.readLong();
		on_mic = in.readInt();
		duration = in.readInt();
		state = in.readInt();
		file_record_path = in.readString();
		day_sss = in.readInt();
		has_pitch = in.readInt();
		bit_rate = in.readInt();
		kugou_song_id = in.readInt();
		duration_free = in.readInt();
		like_status = in.readInt();
		accOriginHash = in.readString();
		file_save_path = in.readString();
		lastPlayPos = in.readLong();
		next_type = in.readInt();
		song_type = in.readInt();
		pk_id = in.readLong();
		songext_fields = in.readString();
		// Rebuilt as a new list through DougeInviteUser.CREATOR. A null list that was written
		// comes back as null.
		matched_userfields = in.createTypedArrayList(DougeInviteUser.CREATOR);
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(avatar_url);
		dest.writeString(hash);
		dest.writeString(composeHash);
		dest.writeString(key_word);
		dest.writeString(nickname);
		dest.writeString(song_name);
		dest.writeString(singer);
		dest.writeInt(gender);
		dest.writeLong(song_id);
		dest.writeLong(user_id);
		dest.writeInt(on_mic);
		dest.writeInt(duration);
		dest.writeInt(state);
		dest.writeString(file_record_path);
		dest.writeInt(day_sss);
		dest.writeInt(has_pitch);
		dest.writeInt(bit_rate);
		dest.writeInt(kugou_song_id);
		dest.writeInt(duration_free);
		dest.writeInt(like_status);
		dest.writeString(accOriginHash);
		dest.writeString(file_save_path);
		dest.writeLong(lastPlayPos);
		dest.writeInt(next_type);
		dest.writeInt(song_type);
		dest.writeLong(pk_id);
		dest.writeString(songext_fields);
		// writeTypedList accepts a null list and records it so the reader gets null back.
		dest.writeTypedList(matched_userfields);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	public static final Creator<RoomSong> CREATOR = new Creator<RoomSong>() {
		@Override
		public RoomSong createFromParcel(Parcel in) {
			return new RoomSong(in);
		}

		@Override
		public RoomSong[] newArray(int size) {
			return new RoomSong[size];
		}
	};
	
	
	/**
	 * Delegates to the int overload with this song's song_type. For example, song_type 3 returns
	 * true and 1 returns false.
	 */
	public boolean isChorusType(){
		return isChorusType(this.song_type);
	}
	
	// 3 为合唱类型
	public static boolean isChorusType(int type){
		return type == 3;
	}
	
	/**
	 * Null-safe form. A null roomSong returns false instead of throwing, and otherwise the result
	 * is the instance check.
	 */
	public static boolean isChorusType(RoomSong roomSong){
		return roomSong!=null && roomSong.isChorusType();
	}
}
