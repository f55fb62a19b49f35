package com.zaltatro.dto.sing.event;

import com.zaltatro.dto.sing.kingpk.KingPkInviteMsg;

public class HomePendantInviteBattleEvent {
    private KingPkInviteMsg pkInviteMsg;
    private int inviteBattleState;
    private boolean handled;

    public HomePendantInviteBattleEvent(KingPkInviteMsg pkInviteMsg, int inviteBattleState) {
        this.pkInviteMsg = pkInviteMsg;
        this.inviteBattleState = inviteBattleState;
    }

    public KingPkInviteMsg getPkInviteMsg() {
        return pkInviteMsg;
    }

    public int getInviteBattleState() {
        return inviteBattleState;
    }

    public boolean isHandled() {
        return handled;
    }

    /** 订阅者处理后回传是否已处理 */
    public void callback(boolean handled) {
        this.handled = handled;
    }
}
