/*
 * Handles the KTV main page entry jump by only writing a debug log line. It reads no parameters
 * and opens no screen itself.
 */
package com.zaltatro.ktv.android.app.jump;

import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.android.app.handler.StringTypeJumpHandler;

import java.util.Map;

/**
 * 进入ktv主页
 */
public class KtvMainEnterJump extends StringTypeJumpHandler {

    public KtvMainEnterJump(){
        super("10");
    }
    
    @Override
    protected void parseParams(Map<String, String> params) {

    }

    @Override
    protected void execute() {
        // The line is logged only when debug output is enabled.
        if(LogUtils.isDebug){
            LogUtils.debug("KtvMainEnterLogic","enter ktv main");
        }
    }

}
