/*
 * Serves two jump types from one instance. matches widens the base match by a second type.
 * parseParams sets loopRoom and fills only the fields for that kind of room, and execute branches
 * on the same flag, so both calls must run on this instance in that order. The anchor path goes
 * through GotoLiveRoomHelper. The loop path loads a plugin module and starts
 * LoopLiveRoomContainerFragment with a room Bundle.
 */
package com.zaltatro.ktv.android.app.jump;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.ktv.android.app.handler.StringTypeJumpHandler;
import com.zaltatro.ktv.android.live.helper.GotoLiveRoomHelper;
import com.zaltatro.ktv.framework.common.KtvModule;
import com.zaltatro.ktv.framework.common.KtvSecondModuleLoader;
import com.zaltatro.ktv.avatar.DexLoadErrorAction;

import java.util.Map;

import rx.functions.Action1;

/**
 * 直播间跳转：类型 "13" 进主播的直播间；类型 "20" 且 origin 2 进循环直播间（roomId 为正时）。
 */
public class LiveRoomJump extends StringTypeJumpHandler {

    private long roomId = 0;
    private long anchorId = 0;
    /** 这次是类型 "20"（循环直播间） */
    private boolean loopRoom;
    private int origin = 0;
    private int from = 1;
    private int micType = 0;
    private long userId = 0;
    private String username;
    private String userPic;
   
    public LiveRoomJump(){
        super("13");
    }

    /**
     * Because && binds tighter than ||, this reads as: base match, OR (type "20" AND origin 2).
     * For example, type "20" with origin "1", or with no origin (parsed as 0), does not match
     * here.
     */
    @Override
    protected boolean matches(Map<String, String> params) {
        // 类型 "20" 只在 origin 2 时是循环直播间，其余的是群聊房间（ChatRoomJump）
        return super.matches(params) || "20".equals(params.get("type")) && StringUtils.parseInt(params.get("origin"), 0) == 2;
    }
    
    @Override
    protected void parseParams(Map<String, String> params) {
        // The type is read again here rather than relying on matches, so any type "20" map takes
        // the loop path. execute then checks origin once more.
        loopRoom = "20".equals(params.get("type"));
        if (loopRoom) {
            parseLoopRoomParams(params);
            return;
        }
        // The anchor room uses the lower-case keys anchorid and roomid, unlike the camel-case
        // roomId of the loop room.
        anchorId = StringUtils.parseLong(params.get("anchorid"),0);
        roomId = StringUtils.parseLong(params.get("roomid"),0);
    }

    /**
     * Every loop-room field is assigned on each call, so nothing carries over from an earlier loop
     * jump. A missing name or picture becomes an empty string.
     */
    private void parseLoopRoomParams(Map<String, String> params) {
        origin = StringUtils.parseInt(params.get("origin"), 0);
        roomId = StringUtils.parseLong(params.get("roomId"), 0l);
        String fromstr = params.get("from");
        // from becomes 13 only for the exact value ktv_wx and is 1 otherwise. It is later sent as
        // the string room_source, for example "13".
        if ("ktv_wx".equals(fromstr)) {
            from = 13;
        } else {
            from = 1;
        }
        micType = StringUtils.parseInt(params.get("mic_type"), 0);
        userId = StringUtils.parseLong(params.get("userid"), 0l);
        username = params.get("username");
        if (TextUtils.isEmpty(username)) {
            username = "";
        }
        userPic = params.get("userpic");
        if (TextUtils.isEmpty(userPic)) {
            userPic = "";
        }
    }

    @Override
    protected void execute() {
        if (loopRoom) {
            enterLoopRoom();
            return;
        }
        // Nothing opens without a positive anchor id. roomId may still be 0 and is passed on as it
        // is.
        if(anchorId > 0){
            // Prefers the current fragment's activity as the context. It falls back to the
            // application context when no fragment is current or the fragment has no activity.
            Context context = null;
            AbsFrameworkFragment fragment = FragmentLauncher.getCurrentFragment();
            if(fragment!=null){
                context = fragment.getActivity();
            }
            GotoLiveRoomHelper.enterLiveRoomWithFlag(context==null?KGCommonApplication.getContext():context,
                    roomId, anchorId, 6, true);
        }
    }

    private void enterLoopRoom() {
        // Both conditions are checked again here: origin must be 2 and roomId must be positive,
        // otherwise the loop jump does nothing.
        if (origin == 2) {
            if (roomId > 0) {

                // Declared final so the plugin callback can read it. Password and cover are fixed
                // empty and auth is fixed at 0.
                final Bundle bundle = new Bundle();
                bundle.putLong("room_id", roomId);
                bundle.putString("room_pwd", "");
                bundle.putInt("room_needAuth", 0);
                bundle.putString("room_cover", "");
                bundle.putString("room_followed_user_name", username);
                bundle.putLong("room_followed_user_id", userId);
                bundle.putString("room_followed_user_avatar", userPic);
                bundle.putString("room_source", String.valueOf(from));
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

}
