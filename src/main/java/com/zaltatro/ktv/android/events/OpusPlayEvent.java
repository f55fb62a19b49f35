package com.zaltatro.ktv.android.events;

public class OpusPlayEvent {
    public static final int TYPE_PAUSE = 1;

    public int type;
    private long opusId;
    private long playerId;

    public OpusPlayEvent(int type) {
        this.type = type;
    }

    public OpusPlayEvent(long opusId, long playerId, int type) {
        this.opusId = opusId;
        this.playerId = playerId;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public long getOpusId() {
        return opusId;
    }

    public long getPlayerId() {
        return playerId;
    }

}
