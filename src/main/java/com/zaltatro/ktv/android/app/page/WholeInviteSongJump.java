/*
 * Starts WholeInviteSongFragment with no arguments whenever executed, ignoring any parameters
 * passed with the jump.
 */
package com.zaltatro.ktv.android.app.page;

import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.ktv.android.app.handler.IdJumpHandler;
import com.zaltatro.ktv.android.findfriend.WholeInviteSongFragment;

import java.util.Map;

public class WholeInviteSongJump extends IdJumpHandler {

    public WholeInviteSongJump() {
        super(2011);
    }

    @Override
    protected void parseParams(Map<String, String> params) {
    }

    @Override
    protected void execute() {
        FragmentLauncher.startFragment(WholeInviteSongFragment.class, null);
    }
}
