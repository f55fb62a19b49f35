package com.zaltatro.dto.sing.invite;

public class SInviteOpusStatus {
    private int status;
    private int opusId;

    public int getStatus() {
        return status;
    }

    public int getOpusId() {
        return opusId;
    }

}
