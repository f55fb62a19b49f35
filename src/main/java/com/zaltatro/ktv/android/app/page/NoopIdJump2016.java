/*
 * Constructed with 2016 for IdJumpHandler; it ignores its parameters and does nothing when
 * executed.
 */
package com.zaltatro.ktv.android.app.page;

import com.zaltatro.ktv.android.app.handler.IdJumpHandler;

import java.util.Map;

public class NoopIdJump2016 extends IdJumpHandler {
    public NoopIdJump2016() {
        super(2016);
    }

    @Override protected void parseParams(Map<String, String> params) {

    }

    @Override protected void execute() {

    }
}
