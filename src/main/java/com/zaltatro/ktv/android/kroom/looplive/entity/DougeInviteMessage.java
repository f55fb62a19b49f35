/*
 * A chat message carrying a challenge invite and both participants. The constructor tags every
 * instance with type 325 via the inherited setType.
 */
package com.zaltatro.ktv.android.kroom.looplive.entity;

import com.zaltatro.ktv.android.live.enitity.BaseChatMsg;

public class DougeInviteMessage extends BaseChatMsg {
    public DougeInviteInfo invite;
    public DougeInviteUser inviteUser;
    public DougeInviteUser acceptUser;

    public DougeInviteMessage() {
        setType(325);
    }

    /**
     * Returns the current user's opponent: acceptUser if they invited, inviteUser if they
     * accepted. Returns null if any part is missing or the user is neither.
     */
    public DougeInviteUser getCompetitor() {
        if (invite != null && inviteUser!=null && acceptUser!=null) {
            if (invite.isInviter()) return acceptUser;
            if (invite.isAcceptor()) return inviteUser;
        }
        return null;
    }

    public void update(DougeInviteMessage message) {
        this.invite = message.invite;
        this.inviteUser = message.inviteUser;
        this.acceptUser = message.acceptUser;
    }
}
