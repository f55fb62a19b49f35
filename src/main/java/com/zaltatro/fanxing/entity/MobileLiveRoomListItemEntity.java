package com.zaltatro.fanxing.entity;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

/**
 * One live room of a room list, as the room list protocols parse it.
 */
public class MobileLiveRoomListItemEntity implements PtcBaseEntity {
}
