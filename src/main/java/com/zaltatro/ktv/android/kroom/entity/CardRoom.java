/*
 * Holds one room card for the room list and converts it into a Room through toRoom. Two cards
 * count as equal only when their room_id matches, and hashCode matches that rule, so hash sets and
 * maps hold one card per room. RoomSimpleMsg entries carry the message and avatar text shown on a
 * card.
 */
package com.zaltatro.ktv.android.kroom.entity;

import java.util.Arrays;
import java.util.List;

public class CardRoom {

	public boolean isMute = true;
    /**
     * Copies only the listed fields. title becomes the room name and listener_cnt becomes the
     * roommate count. user_name, avatar_url, hot_top, room_msg and the other card-only fields are
     * not carried over.
     */
    public static Room toRoom(CardRoom r) {
        Room room = new Room();
        room.setId(r.room_id);
        room.setRoom_type(r.room_type);
        room.setName(r.title);
        room.setImage(r.image);
        room.setOwner_id(r.owner_id);
        room.mic_type = r.mic_type;
        room.biz_type = r.biz_type;
        room.setSong_name(r.song_name);
        room.setRoomate_cnt(r.listener_cnt);
        room.setTag_text(r.tag_text);
        room.setOfficial(r.official);
        return room;
    }
	public long room_id;
	public int room_type;
	public String title; // 房间标题
	public String image; // 房间图片
	public int owner_id;// 房主用户id
	public int mic_type;//是否0普通房 1私密麦预选麦
	public int biz_type;
	public String user_name;
	public String avatar_url;
	public String song_name; //当前演唱歌曲名
	public String hot_top;//热度
	public int listener_cnt;//听众人数
	public List<RoomSimpleMsg> room_msg; //房间消息列表
	public int official;
	public int is_pking;
	public int list_index;
	public String tag_text;//标签

	public int song_cnt;//唱了多少歌
	public boolean isLoading =  false;

	/**
	 * Only room_id is compared, so two cards for the same room with different titles or counts are
	 * still equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		CardRoom cardRoom = (CardRoom) o;
		return room_id == cardRoom.room_id;
	}

	public RoomSimpleMsg msgUp;
	public RoomSimpleMsg msgDown;


	/**
	 * The hash uses Arrays.hashCode on a one-element long array. For room_id 5 that gives 31 + 5 =
	 * 36, and it stays consistent with equals.
	 */
	@Override
	public int hashCode() {
		long[] ints = {room_id};
		return Arrays.hashCode(ints);
	}

	/**
	 * As a non-static inner class, each RoomSimpleMsg needs an enclosing CardRoom instance when it
	 * is created.
	 */
	public class RoomSimpleMsg{
		public String msg_data;
		public String avatar_url;
	}
}
