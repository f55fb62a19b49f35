package com.zaltatro.dto.sing.invite;

public class InviteAppealResult {
    private int result;
    private int status;
    private String reason;

    public int getResult() {
        return result;
    }

    public int getStatus() {
        return status;
    }

    public String getReason() {
        return reason;
    }

}
