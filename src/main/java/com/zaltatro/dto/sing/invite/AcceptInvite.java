package com.zaltatro.dto.sing.invite;

public class AcceptInvite {
    private int result;
    private int status;
    private long remainingTime;
    private String reason;

    public int getResult() {
        return result;
    }

    public int getStatus() {
        return status;
    }

    public long getRemainingTime() {
        return remainingTime;
    }

    public String getReason() {
        return reason;
    }

}
