/*
 * Opens a player's profile page through FragmentStartHelper for the id in the lower-case
 * "playerid" parameter.
 */
package com.zaltatro.ktv.android.app.jump;

import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.ktv.android.app.handler.StringTypeJumpHandler;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;

import java.util.Map;

/**
 * 用户详情界面
 * 
 */
public class PlayerProfileJump extends StringTypeJumpHandler {

    private long playerId = 0;
   
    public PlayerProfileJump(){
        super("2");
    }
    @Override
    protected void parseParams(Map<String, String> params) {
        playerId = StringUtils.parseLong(params.get("playerid"),0);
    }

    @Override
    protected void execute() {
        // A missing or unparsable id gives 0, and like any non-positive id it opens nothing.
        if(playerId > 0){
            FragmentStartHelper.openZonePage(playerId);
        }
    }

}
