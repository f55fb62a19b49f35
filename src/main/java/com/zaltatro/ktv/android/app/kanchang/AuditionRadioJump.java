/*
 * Handles kanchangid 2022 by opening AuditionRadioFragment from a second-stage plugin. The player,
 * opus, contestant and activity ids come from the map and are copied into a Bundle before the
 * asynchronous load. The fields are then reset to 0 so the next jump starts clean.
 */
package com.zaltatro.ktv.android.app.kanchang;

import android.os.Bundle;

import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.ktv.android.app.handler.IdJumpHandler;
import com.zaltatro.ktv.framework.common.KtvModule;
import com.zaltatro.ktv.framework.common.KtvSecondModuleLoader;
import com.zaltatro.ktv.avatar.DexLoadErrorAction;

import java.util.Map;

import rx.functions.Action1;

/**
 * 跳转精彩唱响电台
 */
public class AuditionRadioJump extends IdJumpHandler {
    private long playerId;//用户ID
    private long opusId;//作品ID
    private long canvassPlayerId;//参赛者ID
    private int activityId;

    public AuditionRadioJump() {
        super(2022);
    }

    @Override
    protected void parseParams(Map<String, String> params) {
        // An absent key leaves the field as it is, and execute() always zeroes all four. So a map
        // with only opusId=5 sends opusId 5 and playerId, canvassPlayerId and activityId as 0.
        if (params != null && params.containsKey("playerId")) {
            playerId = StringUtils.parseLong(params.get("playerId"), 0L);
        }
        if (params != null && params.containsKey("opusId")) {
            opusId = StringUtils.parseLong(params.get("opusId"), 0L);
        }
        if (params != null && params.containsKey("canvassPlayerId")) {
            canvassPlayerId = StringUtils.parseLong(params.get("canvassPlayerId"), 0L);
        }
        if (params != null && params.containsKey("activityId")) {
            activityId = StringUtils.parseInt(params.get("activityId"), 0);
        }
    }

    @Override
    protected void execute() {
        // The Bundle is filled before the asynchronous load and captured as final, so the reset
        // below, which runs right away, does not empty what the fragment receives.
        final Bundle bundle = new Bundle();
        bundle.putLong("playerId", playerId);
        bundle.putLong("opusId",opusId);
        bundle.putLong("canvassPlayerId",canvassPlayerId);
        bundle.putInt("activityId", activityId);
        // The fragment opens only after the plugin loads; failures go to DexLoadErrorAction.
        KtvSecondModuleLoader.loadSecondPlugin("JsonEnterAuditionRadio")
                .subscribe(new Action1<KtvModule>() {
                    @Override
                    public void call(final KtvModule module) {
                            module.getKtvTarget().startSecondFragment("AuditionRadioFragment",bundle);
                    }
                }, new DexLoadErrorAction());

        playerId = 0;
        opusId = 0L;
        canvassPlayerId = 0L;
        activityId = 0;
    }
}
