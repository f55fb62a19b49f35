/*
 * Opens a star chat room. parseParams fills the room, followed-user and mic fields from the jump
 * parameters. execute runs only for origin 2 with a positive room id. It packs the fields into a
 * Bundle, loads the KtvModuleImplStarChatContainerFragment plugin and starts
 * StarChatContainerFragment through the plugin's target. Load failures are handed to
 * DexLoadErrorAction.
 */
package com.zaltatro.ktv.android.app.jump;

import android.os.Bundle;
import android.text.TextUtils;

import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.ktv.android.app.handler.StringTypeJumpHandler;
import com.zaltatro.ktv.avatar.DexLoadErrorAction;
import com.zaltatro.ktv.framework.common.KtvModule;
import com.zaltatro.ktv.framework.common.KtvSecondModuleLoader;

import java.util.Map;

import rx.functions.Action1;

/**
 * 星聊界面
 */
public class StarChatJump extends StringTypeJumpHandler {

    private int origin = 0;
    private long roomId = 0;
    private String username;
    private String userpic;
    private long userId = 0;

    private int source = 1;
    private int micType = 0;

    public StarChatJump(){
        super("34");
    }
    @Override
    protected void parseParams(Map<String, String> params) {
        origin = StringUtils.parseInt(params.get("origin"), 0);
        roomId = StringUtils.parseLong(params.get("roomId"), 0);
        String from = params.get("from");
        // Both branches assign 25, so source is 25 whatever from holds.
        if ("ktv_wx".equals(from)) {
            source = 25;
        } else {
            source = 25;
        }
        micType = StringUtils.parseInt(params.get("mic_type"), 0);
        userId = StringUtils.parseLong(params.get("userid"), 0);

        username = params.get("username");
        // An empty or missing name or picture becomes an empty string rather than null in the
        // Bundle.
        if(TextUtils.isEmpty(username)) {
            username = "";
        }
        userpic = params.get("userpic");
        if(TextUtils.isEmpty(userpic)) {
            userpic = "";
        }

    }

    @Override
    protected void execute() {
        // Any other origin, or a room id of 0 or below, opens nothing. For example, origin 2 with
        // roomId "abc" parses to 0 and is dropped.
        if(origin ==2 && roomId > 0) {
            // Declared final so the plugin callback can read it.
            final Bundle mBundle = new Bundle();
            mBundle.putLong("room_id", roomId);
            mBundle.putString("room_pwd", "");
            mBundle.putInt("room_needAuth", 0);
            mBundle.putString("room_cover", "");
            mBundle.putString("room_followed_user_name", username);
            mBundle.putLong("room_followed_user_id", userId);
            mBundle.putString("room_followed_user_avatar", userpic);

            // Sent as a string, for example "25".
            mBundle.putString("room_source", source + "");
            mBundle.putInt("mic_type", micType);
            // This entry, fixed at 2, is the only key that this Bundle has beyond the ones
            // LiveRoomJump puts in its loop-room Bundle.
            mBundle.putInt("chat_room_from_type", 2);
            KtvSecondModuleLoader.loadSecondPlugin("KtvModuleImplStarChatContainerFragment").subscribe(new Action1<KtvModule>() {
                @Override
                public void call(KtvModule ktvModule) {
                    startStarChatFragment(ktvModule);
                }

                public void startStarChatFragment(KtvModule ktvModule){
                    ktvModule.getKtvTarget().startSecondFragment("StarChatContainerFragment", mBundle);
                }
            }, new DexLoadErrorAction());
        }
    }

}
