/*
 * Handles kanchangid 2020 by entering a live room through GotoLiveRoomHelper, using the anchor and
 * room ids from the map.
 */
package com.zaltatro.ktv.android.app.kanchang;

import android.content.Context;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.ktv.android.app.handler.IdJumpHandler;
import com.zaltatro.ktv.android.live.helper.GotoLiveRoomHelper;

import java.util.Map;

/**
 * 跳转K+直播
 */
public class LiveRoomJump extends IdJumpHandler {
    private long anchorId = 0;//用户id，是这里需要跳转页面的id
    private long roomId = 0;//直播roomId

    public LiveRoomJump() {
        super(2020);
    }

    @Override
    protected void parseParams(Map<String, String> params) {
        // Both ids are overwritten on every parse. The room id may stay 0, because only the anchor
        // id decides whether the jump happens.
        anchorId = StringUtils.parseLong(params.get("anchorid"), 0L);
        roomId = StringUtils.parseLong(params.get("roomid"), 0L);
    }

    @Override
    protected void execute() {
        if (anchorId > 0) {
            // Prefers the current fragment's activity as the context. It falls back to the
            // application context when no fragment is current or the fragment is not attached to
            // an activity.
            AbsFrameworkFragment absFrameworkFragment = FragmentLauncher.getCurrentFragment();
            Context context = null;
            if (absFrameworkFragment != null) {
                context = absFrameworkFragment.getActivity();
            }
            if (context == null) {
                context = KGCommonApplication.getContext();
            }
            GotoLiveRoomHelper.enterLiveRoomWithFlag(context, roomId, anchorId, 1, true);
        }
    }
}
