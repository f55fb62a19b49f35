/*
 * Handles kanchangid 2033 by delegating to a ProtocolHelperJump it owns. The map goes to the
 * helper's readParams(), and the helper's execute() performs the jump, so the helper's own
 * matching is never consulted here.
 */
package com.zaltatro.ktv.android.app.kanchang;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.ktv.android.app.handler.IdJumpHandler;
import com.zaltatro.ktv.android.app.jump.ProtocolHelperJump;
import com.zaltatro.ktv.android.protocol.report.RoomSyncProtocol;

import java.util.Map;

public class PassThroughJump extends IdJumpHandler {
    ProtocolHelperJump protocolHelper;

    public PassThroughJump() {
        super(2033);
        // The helper is created once per PassThroughJump and reused for every jump this object
        // handles.
        protocolHelper = new ProtocolHelperJump();
    }

    @Override
    protected void parseParams(Map<String, String> params) {
        if(protocolHelper != null){
            protocolHelper.readParams(params);
        }
    }

    @Override
    protected void execute() {
        if(protocolHelper != null)
          protocolHelper.execute();
    }

    /**
     * Adds a second report through RoomSyncProtocol; JumpHandler calls it from its delayed task,
     * only when a user id is present.
     */
    @Override
    protected void onReport(String userKey, String userSourceKey, int mediaId, int moduleId) {
        // Sends, through a new RoomSyncProtocol, the same values that JumpHandler captured when
        // the report was scheduled.
        RoomSyncProtocol reporter = new RoomSyncProtocol(KGCommonApplication.getContext());
        reporter.report(userKey, userSourceKey, mediaId, moduleId);
    }

}
