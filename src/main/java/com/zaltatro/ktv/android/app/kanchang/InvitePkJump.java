/*
 * Handles kanchangid 2034 by opening a king PK invitation through FragmentStartHelper, using the
 * PK id and the inviting player id from the map.
 */
package com.zaltatro.ktv.android.app.kanchang;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.ktv.android.app.handler.IdJumpHandler;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;

import java.util.Map;

public class InvitePkJump extends IdJumpHandler {
    private long invitePlayerId;
    private long invitePkId;

    public InvitePkJump() {
        super(2034);
    }

    @Override
    protected void parseParams(Map<String, String> params) {
        // Both ids are zeroed first, so a key missing from this map sends 0 rather than the
        // previous jump's value.
        invitePlayerId = 0;
        invitePkId = 0;
        if (params != null && params.containsKey("invitePlayerId")) {
            invitePlayerId = StringUtils.parseLong(params.get("invitePlayerId"), 0L);
        }
        if (params != null && params.containsKey("invitePkId")) {
            invitePkId = StringUtils.parseLong(params.get("invitePkId"), 0L);
        }
    }

    @Override
    protected void execute() {
        // No id is checked here, so the helper is called even when both ids are 0.
        FragmentStartHelper.inviteKingPk(KGCommonApplication.getContext(), invitePkId, invitePlayerId, 1);// call 歌王PK
    }
}
