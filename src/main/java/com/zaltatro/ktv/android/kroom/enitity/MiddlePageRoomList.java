/*
 * Holds a list of room entries for the middle page, returning an empty list rather than null when
 * no list has been set.
 */
package com.zaltatro.ktv.android.kroom.enitity;

import java.util.ArrayList;

public class MiddlePageRoomList {

	private java.util.ArrayList<com.zaltatro.ktv.android.kroom.enitity.MiddlePageRoomInfo> room_list;

	/**
	 * When room_list is null, a new empty list is returned on each call and never stored, so items
	 * added to that returned list are lost; call setRoom_list to keep a list.
	 */
	public ArrayList<MiddlePageRoomInfo> getRoom_list() {
		if (room_list == null)
			return new ArrayList<MiddlePageRoomInfo>();
		return room_list;
	}

	public void setRoom_list(
			ArrayList<MiddlePageRoomInfo> room_list) {
		this.room_list = room_list;
	}

}
