package com.zaltatro.ktv.android.kroom.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐房间（卡片）列表的一页，return_num 为本页返回的数量。
 */
public class RecommendRoomList {

	public List<CardRoom> room_list;
	public int return_num;

	/**
	 * A null list yields a fresh empty list that is not stored.
	 */
	public List<CardRoom> getRoom_list() {
		if (room_list == null)
			return new ArrayList<CardRoom>();
		return room_list;
	}
}
