package com.zaltatro.ktv.android.kroom.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 一页房间列表与房间总数。
 */
public class RoomList {

	private List<Room> room_list;
	private int total_num;

	/**
	 * A null list yields a fresh empty list that is not stored.
	 */
	public List<Room> getRoom_list() {
		if (room_list == null)
			return new ArrayList<Room>();
		return room_list;
	}

	public int getTotal_num() {
		return total_num;
	}
}
