package com.zaltatro.ktv.android.kingpk.event2;

import com.zaltatro.ktv.android.common.event.BaseEvent;

public class PlayerStatusEvent extends BaseEvent {
    public long playerId;
    public int status;

    public PlayerStatusEvent(long playerId, int status) {
        this.playerId = playerId;
        this.status = status;
    }
}
