/*
 * Plain holder for a succ status value and a room id, with getters and setters.
 */
package com.zaltatro.ktv.android.live.enitity;

public class CreateRoomResult {

	int succ;
	long roomId;

	public int getSucc() {
		return succ;
	}
	public void setSucc(int succ) {
		this.succ = succ;
	}
	public long getRoomId() {
		return roomId;
	}
	public void setRoomId(long roomId) {
		this.roomId = roomId;
	}
}
