/*
 * Reads a player id, a PK id and a canvass player id. On execute it puts them into a Bundle, posts
 * a new PartyPlayer event on the default EventBus and then zeroes the three fields.
 */
package com.zaltatro.ktv.android.app.jump;

import android.os.Bundle;

import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.ktv.android.app.handler.StringTypeJumpHandler;
import com.zaltatro.ktv.android.playopus.event.PartyPlayer;

import de.greenrobot.event.EventBus;

import java.util.Map;

/**
 * PK场赛
 */
public class PkEventJump extends StringTypeJumpHandler {

    private long playerId;
    private long pkId;
    private long canvassPlayerId;
   
    public PkEventJump(){
        super("9");
    }
    @Override
    protected void parseParams(Map<String, String> params) {
        // Only keys that are present overwrite a field. The zeroing at the end of execute makes
        // absent keys read as 0 on the next jump.
        if(params!=null && params.containsKey("playerId")) {
            playerId = StringUtils.parseLong(params.get("playerId"), 0);
        }
        if(params!=null && params.containsKey("pkId")) {
            pkId = StringUtils.parseLong(params.get("pkId"), 0);
        }
        if(params!=null && params.containsKey("canvassPlayerId")) {
            canvassPlayerId = StringUtils.parseLong(params.get("canvassPlayerId"), 0);
        }
    }

    @Override
    protected void execute() {
        final Bundle mBundle = new Bundle();
        mBundle.putLong("playerId", playerId);
        mBundle.putLong("pkId", pkId);
        mBundle.putLong("canvassPlayerId", canvassPlayerId);
        
        // A fresh PartyPlayer instance is posted each time. None of the parsed ids are set on it
        // here.
        EventBus.getDefault().post(new PartyPlayer());
        // Cleared after posting so that ids do not carry over into a following jump.
        playerId = 0;
        pkId = 0;
        canvassPlayerId = 0;
    }

}
