/*
 * Opens the audition radio screen with a player id, opus id, canvass player id and activity id
 * taken from the jump parameters. parseParams stores each id that is present. execute copies all
 * four into a Bundle, loads the AuditionRadioEnterLogic plugin and starts AuditionRadioFragment
 * with that Bundle through the module's target. Load failures go to DexLoadErrorAction.
 */
package com.zaltatro.ktv.android.app.jump;

import android.os.Bundle;

import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.ktv.android.app.handler.StringTypeJumpHandler;
import com.zaltatro.ktv.avatar.DexLoadErrorAction;
import com.zaltatro.ktv.framework.common.KtvModule;
import com.zaltatro.ktv.framework.common.KtvSecondModuleLoader;

import java.util.Map;

import rx.functions.Action1;

/**
 * 海选电台界面
 */
public class AuditionRadioJump extends StringTypeJumpHandler {

    private long opusId;
    private long playerId;
    private long canvassPlayerId;
    private int activityId;

   
    public AuditionRadioJump(){
        super("15");
    }
    @Override
    protected void parseParams(Map<String, String> params) {
        // A field is written only when its key is present, and 0 is the fallback when the value
        // does not parse. An absent key leaves the field as it was, which is why execute zeroes
        // every field at the end.
        if(params != null && params.containsKey("playerId")){
            playerId = StringUtils.parseLong(params.get("playerId"), 0);
        }
        if(params != null && params.containsKey("opusId")){
            opusId = StringUtils.parseLong(params.get("opusId"), 0);
        }
        if(params != null && params.containsKey("canvassPlayerId")){
            canvassPlayerId = StringUtils.parseLong(params.get("canvassPlayerId"), 0);
        }
        if(params != null && params.containsKey("activityId")){
            activityId = StringUtils.parseInt(params.get("activityId"), 0);
        }
    }

    @Override
    protected void execute() {
        // Declared final so the load callback can read it. The values are copied in here, before
        // the fields are zeroed below, so the callback still sees this jump's ids whenever it
        // runs.
        final Bundle mBundle = new Bundle();
        mBundle.putLong("playerId", playerId);
        mBundle.putLong("opusId", opusId);
        mBundle.putLong("canvassPlayerId", canvassPlayerId);
        mBundle.putInt("activityId", activityId);

        KtvSecondModuleLoader.loadSecondPlugin("AuditionRadioEnterLogic").subscribe(new Action1<KtvModule>() {
            @Override
            public void call(KtvModule ktvModule) {
                openAuditionRadio(ktvModule);
            }

            public void openAuditionRadio(final KtvModule ktvModule){
                ktvModule.getKtvTarget().startSecondFragment("AuditionRadioFragment", mBundle);
            }
        }, new DexLoadErrorAction());
        
        // Reset so that a later jump which omits a key gets 0 rather than this jump's id, for
        // example a second jump with only opusId gets playerId 0.
        playerId = 0;
        opusId = 0;
        canvassPlayerId = 0;
        activityId = 0;
    }

}
