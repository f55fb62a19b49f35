package com.zaltatro.ktv.android.kroom.entity;

/**
 * 当前用户的房间状态：已有房间的id（没有为-1）、能否建房以及建房所需的票。
 */
public class RoomStatus {

	public long room_id = -1;
	public int room_status; // 1 房间开启中
	public int biz_type;
	public int mic_type;
	public int privilege; // 1 有建房特权
	public int forbidden; // 1 被禁止建房
	public String pri_msg; // 不能建房时的提示
	public int free_room_amount; // 免费建房次数
	public int ticket_amount; // 建房券数量
}
