package com.zaltatro.fanxing.livehall.bean;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

/**
 * 直播间的 PK 状态，随房间统计附加信息（BaseRoomBiExtra）一起传递
 */
public class PKStateEntity implements PtcBaseEntity {
}
