/*
 * Collects a room id, a mic type and a followed user's id, name and avatar, then loads the
 * second-module plugin and asks its target to start LoopLiveRoomContainerFragment with those
 * values. The Bundle always sends an empty password, an empty cover and room_needAuth 0. Errors
 * from the plugin load go to DexLoadErrorAction.
 */
package com.zaltatro.ktv.android.app.page;

import android.os.Bundle;
import android.text.TextUtils;

import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.ktv.android.app.handler.IdJumpHandler;
import com.zaltatro.ktv.framework.common.KtvModule;
import com.zaltatro.ktv.framework.common.KtvSecondModuleLoader;
import com.zaltatro.ktv.avatar.DexLoadErrorAction;

import java.util.Map;

import rx.functions.Action1;

public class LoopLiveRoomJump extends IdJumpHandler {
    private long roomId = 0;
    /**
     * Never assigned after initialisation, so room_source is always "1".
     */
    private int sourceId = 1;
    private int micType = 0;
    private long userId = 0;
    private String username;
    private String userPic;

    public LoopLiveRoomJump() {
        super(2037);
    }

    @Override protected void parseParams(Map<String, String> params) {
        roomId = StringUtils.parseLong(params.get("roomId"), 0l);
        micType = StringUtils.parseInt(params.get("mic_type"), 0);
        userId = StringUtils.parseLong(params.get("userid"), 0l);
        username = params.get("username");
        // Missing or empty names and pictures become "", so the Bundle never gets null for these
        // two keys.
        if (TextUtils.isEmpty(username)) {
            username = "";
        }
        userPic = params.get("userpic");
        if (TextUtils.isEmpty(userPic)) {
            userPic = "";
        }
    }

    @Override protected void execute() {
        // A room id of 0 or below, which is also the parse default for a missing roomId, means
        // nothing is loaded.
        if (roomId > 0) {

            // Declared final so the anonymous Action1 can capture it. It is filled completely
            // before the asynchronous plugin load begins.
            final Bundle bundle = new Bundle();
            bundle.putLong("room_id", roomId);
            bundle.putString("room_pwd", "");
            bundle.putInt("room_needAuth", 0);
            bundle.putString("room_cover", "");
            bundle.putString("room_followed_user_name", username);
            bundle.putLong("room_followed_user_id", userId);
            bundle.putString("room_followed_user_avatar", userPic);
            bundle.putString("room_source", String.valueOf(sourceId));
            bundle.putInt("mic_type", micType);

            KtvSecondModuleLoader.loadSecondPlugin("KtvModuleImplLoopLiveRoomContainerFragment")
                    .subscribe(new Action1<KtvModule>() {
                        @Override public void call(KtvModule liveForHiveModule) {
                            startFragment(liveForHiveModule);
                        }

                        public void startFragment(KtvModule ktvModule) {
                            ktvModule.getKtvTarget().startSecondFragment("LoopLiveRoomContainerFragment", bundle);
                        }
                    }, new DexLoadErrorAction());
        }
    }
}
