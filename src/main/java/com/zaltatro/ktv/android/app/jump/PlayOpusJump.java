/*
 * Opens the opus playback screen for the opus id in the jump parameters. parseParams reads the id,
 * the action and the player id, and may track a short-message statistics event. execute tracks a
 * second event when the jump came from a short message. If the background dex package has loaded,
 * it starts PlayOpusFragment directly. Otherwise it loads the PlayOpusEnterLogic component first
 * and starts the fragment 100 ms after the component arrives. Both paths build the same
 * three-entry Bundle.
 */
package com.zaltatro.ktv.android.app.jump;

import android.os.Bundle;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.ktv.android.app.handler.StringTypeJumpHandler;
import com.zaltatro.ktv.android.common.helper.DelayedTaskHelper;
import com.zaltatro.ktv.android.playopus.PlayOpusFragment;
import com.zaltatro.ktv.avatar.DexLoadErrorAction;
import com.zaltatro.ktv.avatar.KtvComponentProvider;
import com.zaltatro.ktv.avatar.KtvModuleRouter;
import com.zaltatro.ktv.framework.service.KtvServiceUtil;
import com.zaltatro.ktv.stat.UmsAgent;

import java.util.Map;

import rx.functions.Action1;

/**
 * 播放作品
 */
public class PlayOpusJump extends StringTypeJumpHandler {

    private long opusId = 0;

    private int action = 0;

    private long playerId = 0;
    /**
     * Defaults to the string "0". parseParams replaces it, with null when the from_short_message
     * key is missing.
     */
    private String fromShortMessage = String.valueOf('0');

    public PlayOpusJump(){
        super("0");
    }
    
    @Override
    protected void parseParams(Map<String, String> params) {
        // The lower-case opusid key wins. opusId is tried only when opusid yields 0 or less, so
        // {opusid: "abc", opusId: "42"} gives 42.
        opusId = StringUtils.parseLong(params.get("opusid"), 0);
        if(opusId<=0){
            opusId = StringUtils.parseLong(params.get("opusId"), 0);
        }
        action = StringUtils.parseInt(params.get("action"), 0);
        playerId = StringUtils.parseLong(params.get("playerId"), 0);
        fromShortMessage = params.get("from_short_message");
        // This event fires during parsing, even if execute later opens nothing because the opus id
        // is not positive.
        if("1".equals(params.get("short_msg"))) {
            UmsAgent.trackEventWithValue(KGCommonApplication.getContext(), "ktv_dau_shortmessage", "2");
        }
    }

    @Override
    protected void execute() {
        // A non-positive id ends the jump with no screen opened and no play-page event.
        if (opusId > 0) {
            if("1".equals(fromShortMessage)) {
                UmsAgent.trackEventWithValue(KGCommonApplication.getContext(), "ktv_shortmessage_playpage", "1");
            }
            //已加载后台Dex包
            if(KtvServiceUtil.backgroundLoadDexSuccess()){
                Bundle mbundle = new Bundle();
                mbundle.putLong("PLAY_OPUS_ID_KEY", opusId);
                mbundle.putInt("PLAY_OPUS_ACTION_KEY", action);
                // The long player id is cast to int for the Bundle, so values above
                // Integer.MAX_VALUE wrap; for example, 2147483648 becomes -2147483648.
                mbundle.putInt("PLAY_OPUS_PLAYER_ID_KEY", (int) playerId);
                FragmentLauncher.startFragment(PlayOpusFragment.class, mbundle); 
            }else{ //未加载后台包
                // Once the load succeeds, the fragment is started through FragmentLauncher. Load
                // failures are sent to DexLoadErrorAction.
                KtvModuleRouter.load("PlayOpusEnterLogic.java#enterUI").subscribe(new Action1<KtvComponentProvider>() {
                    @Override
                    public void call(KtvComponentProvider ktvModule) {
                        enterPlayOpusUi(ktvModule);
                    }
                    
                    public void enterPlayOpusUi(final KtvComponentProvider ktvModule){
                        // The start is postponed 100 ms past the load callback. The fields are
                        // read only when the Runnable runs, so a parse in between would change
                        // which opus opens.
                        DelayedTaskHelper.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Bundle mbundle = new Bundle();
                                mbundle.putLong("PLAY_OPUS_ID_KEY", opusId);
                                mbundle.putInt("PLAY_OPUS_ACTION_KEY", action);
                                mbundle.putInt("PLAY_OPUS_PLAYER_ID_KEY", (int) playerId);
                                FragmentLauncher.startFragment(PlayOpusFragment.class, mbundle); 
                            }
                        }, 100);
                    }
                }, new DexLoadErrorAction());
            }
        }
    }


}
