/*
 * Handles kanchangid 2045 by entering a star chat room. The room id, mic type and the followed
 * user's id, name and avatar are parsed from the map. They are packed into a Bundle with fixed
 * empty password and cover and an auth flag of 0. The Bundle is handed to
 * StarChatContainerFragment once its second-stage plugin loads.
 */
package com.zaltatro.ktv.android.app.kanchang;

import android.os.Bundle;
import android.text.TextUtils;

import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.ktv.android.app.handler.IdJumpHandler;
import com.zaltatro.ktv.framework.common.KtvModule;
import com.zaltatro.ktv.framework.common.KtvSecondModuleLoader;
import com.zaltatro.ktv.avatar.DexLoadErrorAction;

import java.util.Map;

import rx.functions.Action1;

/**
 * 跳转星聊房间
 */
public class StarChatJump extends IdJumpHandler {

    private long roomId = 0;//房间ID
    /**
     * Parsing never changes this value, so every jump sends room source 1, stored in the Bundle as
     * the string "1".
     */
    private int roomSource = 1;//进房来源
    private long userId = 0;//用户id
    private String userName;//用户名
    private String userPic;//用户头像
    private int micTypeValue = 0;//麦位类型

    public StarChatJump() {
        super(2045);
    }

    @Override
    protected void parseParams(Map<String, String> params) {
        // Every parsed field is overwritten on each call, so no value leaks from the previous
        // jump.
        roomId = StringUtils.parseLong(params.get("roomId"), 0L);
        micTypeValue = StringUtils.parseInt(params.get("mic_type"), 0);
        userId = StringUtils.parseLong(params.get("userid"), 0L);
        userName = params.get("username");
        // A null or empty name or avatar becomes "", so the Bundle always holds a non-null string
        // for both.
        if (TextUtils.isEmpty(userName)) {
            userName = "";
        }
        userPic = params.get("userpic");
        if (TextUtils.isEmpty(userPic)) {
            userPic = "";
        }
    }

    @Override
    protected void execute() {
        // A missing or non-positive room id skips the jump entirely.
        if (roomId > 0) {
            // The Bundle is built before the asynchronous load and captured by the callback, so a
            // later parse cannot change what this jump sends.
            final Bundle bundle = new Bundle();
            bundle.putLong("room_id", roomId);
            bundle.putString("room_pwd", "");
            bundle.putInt("room_needAuth", 0);
            bundle.putString("room_cover", "");
            bundle.putString("room_followed_user_name", userName);
            bundle.putLong("room_followed_user_id", userId);
            bundle.putString("room_followed_user_avatar", userPic);
            bundle.putString("room_source", String.valueOf(roomSource));
            bundle.putInt("mic_type", micTypeValue);
            // Fixed at 3 for this entry path, whatever the map contains.
            bundle.putInt("chat_room_from_type", 3);
            KtvSecondModuleLoader.loadSecondPlugin("KtvModuleImplStarChatContainerFragment")
                    .subscribe(new Action1<KtvModule>() {
                        @Override
                        public void call(final KtvModule module) {
                            module.getKtvTarget().startSecondFragment("StarChatContainerFragment", bundle);
                        }
                    }, new DexLoadErrorAction());
        }
    }
}
