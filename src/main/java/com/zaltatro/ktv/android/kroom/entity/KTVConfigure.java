package com.zaltatro.ktv.android.kroom.entity;

/**
 * K歌房的全局配置：启动时由RoomConfigManager拉取的房间配置，以及耳返开关。
 */
public class KTVConfigure {

	/** 建房券的ticket编号 */
	public static final int KTV_KROOM_CREATE_ROOM_TICKET_ID = 1;

	/** 耳返是否打开 */
	public static boolean KTV_KROOM_HEAD_SET_ON = false;

	/** 服务端下发的房间配置，拉取成功前为null */
	public static KRoomConfig kRoomConfig;
}
