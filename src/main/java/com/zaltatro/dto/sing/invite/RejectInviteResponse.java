package com.zaltatro.dto.sing.invite;

public class RejectInviteResponse {
    private int result;
    private long remainingTime;
    private int status;
    private String reason;

    public int getResult() {
        return result;
    }

    public long getRemainingTime() {
        return remainingTime;
    }

    public int getStatus() {
        return status;
    }

    public String getReason() {
        return reason;
    }

}
