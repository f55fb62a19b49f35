package com.zaltatro.ktv.android.app.jump;

import android.content.Context;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.ktv.android.app.handler.StringTypeJumpHandler;
import com.zaltatro.ktv.android.live.helper.GotoLiveRoomHelper;

import java.util.Map;

/**
 * 直播间跳转
 */
public class LiveRoomJump extends StringTypeJumpHandler {

    private long roomId = 0;
    private long anchorId = 0;
   
    public LiveRoomJump(){
        super("13");
    }
    
    @Override
    protected void parseParams(Map<String, String> params) {
        anchorId = StringUtils.parseLong(params.get("anchorid"),0);
        roomId = StringUtils.parseLong(params.get("roomid"),0);
    }

    @Override
    protected void execute() {
        if(anchorId > 0){
            Context context = null;
            AbsFrameworkFragment fragment = FragmentLauncher.getCurrentFragment();
            if(fragment!=null){
                context = fragment.getActivity();
            }
            GotoLiveRoomHelper.enterLiveRoomWithFlag(context==null?KGCommonApplication.getContext():context,
                    roomId, anchorId, 6, true);
        }
    }

}
