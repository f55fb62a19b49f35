/*
 * Handles a PK invite by delegating to a ProtocolHelperJump. parseParams reads the inviting player
 * id and PK id, adds jumpType "2" to the map and passes the map on. execute writes a debug log
 * line and then runs the helper's execute.
 */
package com.zaltatro.ktv.android.app.jump;

import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.ktv.android.app.handler.StringTypeJumpHandler;

import java.util.Map;

public class KingPkInviteJump extends StringTypeJumpHandler {

    private long invitePlayerId;
    private long invitePkId;

    /**
     * One helper instance lives as long as this handler and is reused for every jump.
     */
    private ProtocolHelperJump battleLogic = new ProtocolHelperJump();

    public KingPkInviteJump(){
        super("29");
    }
    @Override
    protected void parseParams(Map<String, String> params) {
        // Reset first, so an absent key gives 0 here instead of a value left from an earlier jump.
        invitePlayerId = 0;
        invitePkId = 0;
        if(params!=null && params.containsKey("invitePlayerId")) {
            invitePlayerId = StringUtils.parseLong(params.get("invitePlayerId"), 0);
        }
        if(params!=null && params.containsKey("invitePkId")) {
            invitePkId = StringUtils.parseLong(params.get("invitePkId"), 0);
        }
        // The helper parses this same map, now carrying jumpType "2", so this put must come before
        // the helper's parseParams call.
        params.put("jumpType", "2");
        battleLogic.parseParams(params);
    }

    @Override
    protected void execute() {
        if(LogUtils.isDebug()) {
            LogUtils.debug("jwh KingPkBattleLogic invitePlayerId:" + invitePlayerId);
        }
        battleLogic.execute();
    }

}
