package com.zaltatro.ktv.android.live.event;

/**
 * 进直播间前取到了房间信息。
 */
public class GetCreateRoomInfoEvent {
}
