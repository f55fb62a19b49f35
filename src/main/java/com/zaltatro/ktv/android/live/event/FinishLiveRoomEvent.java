package com.zaltatro.ktv.android.live.event;

/**
 * 要求关闭直播间：roomId是要关闭的房间，0表示不论哪个房间。
 */
public class FinishLiveRoomEvent {

    public long roomId;

    public FinishLiveRoomEvent(long roomId) {
        this.roomId = roomId;
    }
}
