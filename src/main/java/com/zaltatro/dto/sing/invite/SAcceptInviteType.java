package com.zaltatro.dto.sing.invite;

public class SAcceptInviteType {
    private int isOverLimit;
    private int isOverEvilRejectLimit;
    private int evilRejectLimit;
    private int type;
    private int status;

    public int getIsOverLimit() {
        return isOverLimit;
    }

    public int getIsOverEvilRejectLimit() {
        return isOverEvilRejectLimit;
    }

    public int getEvilRejectLimit() {
        return evilRejectLimit;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

}
