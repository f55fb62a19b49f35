/*
 * Constructed with 2017 for IdJumpHandler; it ignores its parameters and does nothing when
 * executed.
 */
package com.zaltatro.ktv.android.app.page;

import com.zaltatro.ktv.android.app.handler.IdJumpHandler;

import java.util.Map;

public class NoopIdJump2017 extends IdJumpHandler {
    public NoopIdJump2017() {
        super(2017);
    }

    @Override protected void parseParams(Map<String, String> params) {

    }

    @Override protected void execute() {

    }
}
