package com.zaltatro.ktv.android.events;

public class ValidListenEvent {
    private long opusId;

    public ValidListenEvent(long opusId) {
        this.opusId = opusId;
    }

    public long getOpusId() {
        return opusId;
    }

}
