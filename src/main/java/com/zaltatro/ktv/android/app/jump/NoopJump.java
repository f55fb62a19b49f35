/*
 * Takes type code "8" and does nothing in either parseParams or execute.
 */
package com.zaltatro.ktv.android.app.jump;

import com.zaltatro.ktv.android.app.handler.StringTypeJumpHandler;

import java.util.Map;

/**
 * 空实现。
 */
public class NoopJump extends StringTypeJumpHandler {

   
    public NoopJump(){
        super("8");
    }
    @Override
    protected void parseParams(Map<String, String> params) {

    }

    @Override
    protected void execute() {
    }

}
