package com.zaltatro.dto.sing.invite;

public class InviteCreditInfo {
    private int inviteSuccess;
    private int inviteTotal;
    private Object recentEvilReject;

    public int getInviteSuccess() {
        return inviteSuccess;
    }

    public int getInviteTotal() {
        return inviteTotal;
    }

    public Object getRecentEvilReject() {
        return recentEvilReject;
    }

}
