package com.zaltatro.ktv.android.live.event;

import com.zaltatro.ktv.android.common.event.KtvEvent;

/**
 * 直播间内的操作事件（点歌310、打开名片328等），带上所在直播间的roomId，直播间只处理自己房间的事件。
 */
public class KtvLiveRoomEvent extends KtvEvent {

    /**
     * Zero unless set through setRoomId (a song search's extra is the id of the live room that opened it).
     */
    public long roomId;
    public long playerId;

    public KtvLiveRoomEvent(int event) {
        super(event);
    }

    public KtvLiveRoomEvent(int event, Object obj) {
        super(event, obj);
    }

    public KtvLiveRoomEvent setRoomId(long roomId) {
        this.roomId = roomId;
        return this;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setPlayerId(long playerId) {
        this.playerId = playerId;
    }
}
