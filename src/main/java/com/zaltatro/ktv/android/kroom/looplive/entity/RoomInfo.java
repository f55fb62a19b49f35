/*
 * Holds the state of one live room, including its ban state, streams, current song, queue, members
 * and owner, and lets it travel between Android components as a Parcelable. The Parcel constructor
 * and writeToParcel are a matched pair: the constructor reads fields in exactly the order and
 * types that writeToParcel writes them. Nested RoomateResult, RoomSong, RoomFirst and
 * ChatRoomKeeper objects, and the typed lists of MsgSvrUrl and RoomSongListInfo, go through their
 * own parcel code. Android rebuilds instances through CREATOR. The int constants at the end name
 * values for the ban state, a room state code and the room kind.
 */
package com.zaltatro.ktv.android.kroom.looplive.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.ktv.android.live.enitity.KRoomSocketUserBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间信息
 */
public class RoomInfo  implements Parcelable {
	public int f_wrank_lvid;
	public int t_wrank_lvid;
	//拒绝礼物
	public boolean switch_draw_status;
	public int sended_flowers;
	public int quit_id;//自己是否主动退出，0:表示被踢了
	public String album_url;
	public String ip;
	public List<MsgSvrUrl> msgsvr_url = new ArrayList<MsgSvrUrl>();
	public float total_ticket; // 总票数
	/**
	 * Compare with FORBIDDEN_STATE_BAN (0) and FORBIDDEN_STATE_NORMAL (1) below. A new instance
	 * defaults to 0, so it reads as banned until a real value is set.
	 */
	public int forbidden;	//房间状态，0禁言,1非禁言
	/**
	 * 房间主图片url
	 */
	public String image;
	public long room_id;
	public String notice;
	public String title;
	public int song_type;
	public int weight;	//房间权重, 0为普通, 100为热门
	public String unban_at;	//状态为禁言时, 结束时间
	public String ban_time;
	public String begin_time;//房间开始时间
	/**
	 * 是否独占房间 0 = 普通房间 1 = 独占房间
	 */
	public int room_type;
	/**
	 *业务类型 0:普通房间，1: 2人房, 2: 1v1, 3: pk房
	 */
	public int biz_type;
	/**
	 * 业务扩展标记1位为2人房标志
	 */
	public int is_conference;
	public int official;
	public long singer_id ;
	/**
	 * 0聊天室模式(有人唱没人唱的状态.. 只有音乐播放), 1正常模式
	 */
	public int status ;
	/**
	 * 收到的酷豆
	 */
	public int total_rose ; //0
	public boolean is_show_animation ;
	public int gender ; 
	public String user_str ; //正在看你旁边，哥们。
	/**
	 * Starts as "" rather than null, but the Parcel constructor overwrites it with whatever string
	 * was written, which may be null.
	 */
	public String singer_name = ""; //你的女票
	public int rich_level;
	public String song_wait_msg ; //[你的女票 正在改装键盘，耐心等一下]
	public String song_name = "";
	public int mic_row_cnt  = 0;
	public int limit_cnt; //10
	
	public ChatRoomKeeper room_keeper;
	public long owner_id;
	public String owner_img_url;
	public String owner_nick_name;
	
	public int record_id;
	public int total_users; // 房间观众数量 5
	public int enter_cnt;
	public String create_time ; //2015-01-28 09:22:34
	public int listener_cnt;
	public int mic_status; //0
	public RoomateResult roomate;
	public List<String> hls_url = new ArrayList<String>();
	public List<String> rtmp_url = new ArrayList<String>();
	public RoomSong curr_song;
	public List<RoomSongListInfo> song_list = new ArrayList<RoomSongListInfo>();

	public RoomFirst room_first;
	public String next_song_name;
	public int mic_type;
	public int mic_mode; //0
	/**
	 * Null after the default constructor. writeLongArray and createLongArray carry null through a
	 * parcel as null.
	 */
	public long[] forbided_users;
	public long[] manager_list;
	public List<KRoomSocketUserBean> top_rich;
	
	
	/**
	 * 服务器连续不断地发NoNet  NoNet是超时报的NoNet....
	 */
	public long lastNoNetTipMillSecond = -1 ;
	
	/**
	 * 房间是否为聊天室状态
	 */
	public int isChatRoom = 0 ;
	//发色状态
	public String chat_mode;
	
	/**
	 * Leaves the lists empty, the arrays and nested objects null, and singer_name and song_name as
	 * "".
	 */
	public RoomInfo() {
		super();
	}
	
	/**
	 * Rebuilds an instance from a parcel written by writeToParcel. Each read must match the write
	 * at the same position and with the same type, because a single mismatch shifts every later
	 * read onto the wrong bytes. The list and array reads create new objects and replace the empty
	 * lists from the field initialisers; a list written as null comes back as null.
	 */
	protected RoomInfo(Parcel in) {
		ban_time = in.readString();
		begin_time = in.readString();
		create_time = in.readString();
		forbidden = in.readInt();
		hls_url = in.createStringArrayList();
		image = in.readString();
		ip = in.readString();
		is_conference = in.readInt();
		limit_cnt = in.readInt();
		mic_status = in.readInt();
		msgsvr_url = in.createTypedArrayList(MsgSvrUrl.CREATOR);
		owner_nick_name = in.readString();
		owner_id = in.readLong();
		record_id = in.readInt();
		room_id = in.readLong();
		room_type = in.readInt();
		// Passing this class's loader lets readParcelable find RoomateResult's CREATOR from the
		// class name stored ahead of the object. A null written by writeParcelable reads back as
		// null.
		roomate = in.readParcelable(RoomateResult.class.getClassLoader());
		rtmp_url = in.createStringArrayList();
		singer_id = in.readLong();
		curr_song = in.readParcelable(RoomSong.class.getClassLoader());
		song_list = in.createTypedArrayList(RoomSongListInfo.CREATOR);
		song_name = in.readString();
		next_song_name = in.readString();
		song_wait_msg = in.readString();
		status = in.readInt();
		title = in.readString();
		total_rose = in.readInt();
		total_ticket = in.readFloat();
		enter_cnt = in.readInt();
		unban_at = in.readString();
		weight = in.readInt();
		mic_row_cnt = in.readInt();
		user_str = in.readString();
		album_url = in.readString();
		singer_name = in.readString();
		forbided_users = in.createLongArray();
		manager_list = in.createLongArray();
		sended_flowers = in.readInt();
		quit_id = in.readInt();
		room_first = in.readParcelable(RoomFirst.class.getClassLoader());
		mic_type = in.readInt();
		lastNoNetTipMillSecond = in.readLong();
		rich_level = in.readInt();
		gender = in.readInt();
		t_wrank_lvid = in.readInt();
		// Booleans travel as one byte, 1 or 0, so any non-zero byte reads as true.
		switch_draw_status = in.readByte() != 0;
		notice = in.readString();
		biz_type = in.readInt();
		mic_mode = in.readInt();
		chat_mode =in.readString();
		room_keeper = in.readParcelable(ChatRoomKeeper.class.getClassLoader());
		f_wrank_lvid = in.readInt();
		owner_img_url = in.readString();
		official = in.readInt();
		is_show_animation = in.readByte() != 0;
		isChatRoom = in.readInt();
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(ban_time);
		dest.writeString(begin_time);
		dest.writeString(create_time);
		dest.writeInt(forbidden);
		dest.writeStringList(hls_url);
		dest.writeString(image);
		dest.writeString(ip);
		dest.writeInt(is_conference);
		dest.writeInt(limit_cnt);
		dest.writeInt(mic_status);
		dest.writeTypedList(msgsvr_url);
		dest.writeString(owner_nick_name);
		dest.writeLong(owner_id);
		dest.writeInt(record_id);
		dest.writeLong(room_id);
		dest.writeInt(room_type);
		dest.writeParcelable(roomate, flags);
		dest.writeStringList(rtmp_url);
		dest.writeLong(singer_id);
		dest.writeParcelable(curr_song, flags);
		dest.writeTypedList(song_list);
		dest.writeString(song_name);
		dest.writeString(next_song_name);
		dest.writeString(song_wait_msg);
		dest.writeInt(status);
		dest.writeString(title);
		dest.writeInt(total_rose);
		dest.writeFloat(total_ticket);
		dest.writeInt(enter_cnt);
		dest.writeString(unban_at);
		dest.writeInt(weight);
		dest.writeInt(mic_row_cnt);
		dest.writeString(user_str);
		dest.writeString(album_url);
		dest.writeString(singer_name);
		dest.writeLongArray(forbided_users);
		dest.writeLongArray(manager_list);
		dest.writeInt(sended_flowers);
		dest.writeInt(quit_id);
		dest.writeParcelable(room_first, flags);
		dest.writeInt(mic_type);
		dest.writeLong(lastNoNetTipMillSecond);
		dest.writeInt(rich_level);
		dest.writeInt(gender);
		dest.writeInt(t_wrank_lvid);
		// Mirrors the byte read in the constructor: true becomes 1, false becomes 0.
		dest.writeByte((byte) (switch_draw_status ? 1 : 0));
		dest.writeString(notice);
		dest.writeInt(biz_type);
		dest.writeInt(mic_mode);
		dest.writeString(chat_mode);
		dest.writeParcelable(room_keeper, flags);
		dest.writeInt(f_wrank_lvid);
		dest.writeString(owner_img_url);
		dest.writeInt(official);
		dest.writeByte((byte) (is_show_animation ? 1 : 0));
		dest.writeInt(isChatRoom);
	}
	
	@Override
	public int describeContents() {
		// Zero reports that the parcel holds no file descriptors.
		return 0;
	}
	
	/**
	 * Android looks up this public static field by the name CREATOR to unparcel RoomInfo objects,
	 * including the lists and arrays of them.
	 */
	public static final Creator<RoomInfo> CREATOR = new Creator<RoomInfo>() {
		@Override
		public RoomInfo createFromParcel(Parcel in) {
			return new RoomInfo(in);
		}

		@Override
		public RoomInfo[] newArray(int size) {
			// The returned array holds only nulls. The framework fills it through
			// createFromParcel.
			return new RoomInfo[size];
		}
	};
	
	/**禁言状态,正常 */
	public static final int FORBIDDEN_STATE_NORMAL = 1;//正常，非禁言;
	/**禁言状态,禁言 */
	public static final int FORBIDDEN_STATE_BAN = 0;//禁言;
	/**房间结束标志*/
	public static final int STATE_END = 0;//结束;  不具体的点，不知为什么是0
	/**正常开播*/
	public static final int STATE_NORMAL = 1;//正常;
	/**预告，暂时没有数据*/
	public static final int STATE_PREVIEW = 2;//预告，暂时没有数据
	/**
	 * 非常异常的房间状态 (目前是不知道服务器返回了什么, 导致了 state=1 && status=0)
	 */
	public static final int STATE_EXCEPTION = -1;

	/**
	 * 普通
	 */
	public static final int ROOM_NORMAL = 0;
	/**
	 * 特权
	 */
	public static final int ROOM_PRIVATE = 1;
	
	
}
