/*
 * Opens a web page whose address comes from the url parameter, then records the ktv_h5_1
 * statistics event.
 */
package com.zaltatro.ktv.android.app.jump;

import android.text.TextUtils;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.ktv.android.app.handler.StringTypeJumpHandler;
import com.zaltatro.ktv.framework.common.util.ActivityJumper;
import com.zaltatro.ktv.stat.UmsAgent;

import java.util.Map;

/**
 * H5页面
 * 
 */
public class H5PageJump extends StringTypeJumpHandler {

    private String url;

   
    public H5PageJump(){
        super("12");
    }
    @Override
    protected void parseParams(Map<String, String> params) {
        // Overwritten on every parse, so a jump without a url key clears the previous address.
        url = params.get("url");
    }

    @Override
    protected void execute() {
        // An absent or empty url ends the jump with no page opened and no event tracked.
        if(TextUtils.isEmpty(url)){
            return;
        }
        ActivityJumper.openUrl(url, true);
            UmsAgent.trackEvent(KGCommonApplication.getContext(), "ktv_h5_1");

    }

}
