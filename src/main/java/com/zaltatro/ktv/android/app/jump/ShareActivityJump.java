/*
 * Opens a promotion web page whose address is built from KtvConfig.baseUrl and the channelId
 * parameter.
 */
package com.zaltatro.ktv.android.app.jump;

import android.text.TextUtils;

import com.zaltatro.ktv.android.app.handler.StringTypeJumpHandler;
import com.zaltatro.ktv.android.common.constant.KtvConfig;
import com.zaltatro.ktv.framework.common.util.ActivityJumper;

import java.util.Map;

/**
 * 推广活动界面
 */
public class ShareActivityJump extends StringTypeJumpHandler {

    private String channelId;

   
    public ShareActivityJump(){
        super("5");
    }
    @Override
    protected void parseParams(Map<String, String> params) {
        channelId = params.get("channelId");
    }

    @Override
    protected void execute() {
        if(TextUtils.isEmpty(channelId)){
            return;
        }
        // The id is appended after a literal c, so channelId 7 gives baseUrl +
        // "/web/share_activity/c7". An empty or missing id opens nothing.
        ActivityJumper.openUrl(KtvConfig.baseUrl + "/web/share_activity/c" + channelId );
    }

}
