/*
 * Opens SongMainFragment through FragmentStartHelper.startFragment2 with no arguments, ignoring
 * every parameter, so every jump behaves the same.
 */
package com.zaltatro.ktv.android.app.jump;

import com.zaltatro.ktv.android.app.handler.StringTypeJumpHandler;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;

import java.util.Map;

public class SongMainJump extends StringTypeJumpHandler {
    public SongMainJump() {
        super("26");
    }

    @Override protected void execute() {
        FragmentStartHelper.startFragment2("SongMainFragment", null);
    }

    @Override protected void parseParams(Map<String, String> params) {

    }
}
