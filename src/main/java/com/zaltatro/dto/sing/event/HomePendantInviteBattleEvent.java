package com.zaltatro.dto.sing.event;

import com.zaltatro.dto.sing.kingpk.KingPkInviteMsg;

public class HomePendantInviteBattleEvent {
    private KingPkInviteMsg pkInviteMsg;
    private int inviteBattleState;
    private boolean handled;

    public KingPkInviteMsg getPkInviteMsg() {
        return pkInviteMsg;
    }

    public int getInviteBattleState() {
        return inviteBattleState;
    }

    public boolean isHandled() {
        return handled;
    }

}
