/*
 * Event object for a K room exit. needQuit stays false unless it is passed to the constructor, and
 * the room id is set separately through setRoomid.
 */
package com.zaltatro.ktv.android.kroom.looplive.event;

public class KRoomQuitEvent {

    private long roomid;
    public boolean needQuit=false;

    public KRoomQuitEvent() {
    }

    public KRoomQuitEvent(boolean needQuit) {
        this.needQuit = needQuit;
    }

    public long getRoomid() {
        return roomid;
    }

    public void setRoomid(long roomid) {
        this.roomid = roomid;
    }
}
