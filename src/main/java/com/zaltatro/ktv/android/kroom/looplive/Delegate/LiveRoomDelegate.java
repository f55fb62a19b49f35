/*
 * Base for live-room delegates. It keeps a room id, a ready flag and a main user id, and posts
 * KtvKRoomEvent objects on the default EventBus, each stamped with the stored room id. updateRoom
 * sets the id and the flag together, and subclasses can override setRoomId2 to mirror the id
 * elsewhere.
 */
package com.zaltatro.ktv.android.kroom.looplive.Delegate;

import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.kroom.looplive.event.KtvKRoomEvent;

import de.greenrobot.event.EventBus;

public class LiveRoomDelegate extends KtvBaseDelegate {
    private long roomId = 0;
    private boolean ready = false;
    public long mainUserId;

    public boolean isReady(){
        return ready;
    }

    /**
     * Returns the stored room id, the same value setRoomId2 writes.
     */
    public long getUserId(){
        return roomId;
    }

    public long getMainUserId(){
        return mainUserId;
    }

    public void updateRoom(long roomId, boolean ready){
        setRoomId2(roomId);
        setReady(ready);
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setRoomId2(long roomId) {
        this.roomId = roomId;
    }

    public void setMainUserId(long mainUserId) {
        this.mainUserId = mainUserId;
    }

    /**
     * True only for the main user id, and never while that id is 0.
     */
    public boolean isUserMuted(long roleId) {
        if (mainUserId != 0) {
            if (roleId == mainUserId) {
                return true;
            }
        }

        return false;
    }

    public LiveRoomDelegate(KtvBaseFragment fragment) {
        super(fragment);

    }

    public void postEvent(int type) {
        KtvKRoomEvent roomEvent = new KtvKRoomEvent(type);
        roomEvent.setRoomId(roomId);
        EventBus.getDefault().post(roomEvent);
    }

    /**
     * One argument goes into obj and two or more go into objs; no arguments leaves both unset.
     */
    public void postEventWithArgs(int type, Object... args) {
        KtvKRoomEvent roomEvent = new KtvKRoomEvent(type);
        if (args != null && args.length > 0) {
            if (args.length == 1) {
                roomEvent.setObj(args[0]);
            } else if (args.length > 1) {
                roomEvent.setObjs(args);
            }
        }
        roomEvent.setRoomId(roomId);
        EventBus.getDefault().post(roomEvent);
    }


}
