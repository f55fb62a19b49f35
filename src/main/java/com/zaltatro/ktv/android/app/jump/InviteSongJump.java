/*
 * Starts the invite-to-sing flow for the player id found in the jump parameters.
 */
package com.zaltatro.ktv.android.app.jump;

import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.ktv.android.app.handler.StringTypeJumpHandler;
import com.zaltatro.ktv.android.invitesong.action.InviteSongHelper;

import java.util.Map;

/**
 * 邀请唱歌界面跳转
 * 
 */
public class InviteSongJump extends StringTypeJumpHandler {

    private long playerId = 0;
   
    public InviteSongJump(){
        super("6");
    }
    @Override
    protected void parseParams(Map<String, String> params) {
        // With null params the field keeps its previous value. A missing or unparsable playerId
        // gives 0.
        if(params != null){
            playerId = StringUtils.parseLong(params.get("playerId"),0);
        }
    }

    @Override
    protected void execute() {
        // An id of 0 or below starts nothing.
        if(playerId > 0){
            InviteSongHelper.startInviteSongFromH5(playerId, "5");
        }
    }

}
