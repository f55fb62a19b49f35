package com.zaltatro.ktv.android.kroom.event;

import com.zaltatro.ktv.android.common.event.BaseEvent;

/**
 * K房门票相关事件：门票弹窗的操作（TYPE_*）以及创建房间页的购票、建房结果；data 携带参数（如 Bundle）
 */
public class RoomTicketEvent extends BaseEvent {

    public static final int TYPE_USE_TICKET = 1;
    public static final int TYPE_BUY_AND_OPEN = 2;
    public static final int TYPE_BUY_TICKET = 3;
    public static final int TYPE_GET_FREE_TICKET = 4;
    public static final int TYPE_CONFIG_FAILED = 5;
    public static final int TYPE_OPEN_LOOP_ROOM = 6;
    public static final int TYPE_RECEIVE_TICKET = 7;
    public static final int TYPE_SELECT_TAB = 8;
    public static final int TYPE_PAUSE = 9;

    public static final int TICKET_BOUGHT = 101;
    public static final int TICKET_BOUGHT_CREATE_ROOM = 102;
    public static final int BALANCE_NOT_ENOUGH = 103;
    /** 建房成功：与 TYPE_OPEN_LOOP_ROOM 同值，房间中心据 data 中的 Bundle 打开新房间，替换建房页 */
    public static final int ROOM_CREATED = TYPE_OPEN_LOOP_ROOM;
    public static final int LOAD_ROOM_SOUNDS = 105;
    public static final int PURCHASE_TICKET = 106;
    public static final int PURCHASE_TICKET_TOAST = 107;

    public int type;
    public Object data;

    public RoomTicketEvent(int type) {
        this.type = type;
    }
}
