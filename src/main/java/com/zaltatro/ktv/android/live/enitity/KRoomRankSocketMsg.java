/*
 * Socket chat message with public fields for message type, rank, room id, next_level_coins and
 * status.
 */
package com.zaltatro.ktv.android.live.enitity;

public class KRoomRankSocketMsg extends BaseChatMsg {

	public int msg_type;
	public int rank;
	public long room_id;
	public long next_level_coins;
	public int status;
}
