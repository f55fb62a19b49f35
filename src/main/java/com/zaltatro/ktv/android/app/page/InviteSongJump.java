/*
 * Starts InviteNewSongMainFragment with no arguments whenever executed. It ignores every jump
 * parameter, so every jump opens the same page.
 */
package com.zaltatro.ktv.android.app.page;

import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.ktv.android.app.handler.IdJumpHandler;
import com.zaltatro.ktv.android.invitesong.InviteNewSongMainFragment;

import java.util.Map;

public class InviteSongJump extends IdJumpHandler {
    public InviteSongJump() {
        super(2010);
    }

    @Override
    protected void parseParams(Map<String, String> params) {
    }

    @Override
    protected void execute() {
        FragmentLauncher.startFragment(InviteNewSongMainFragment.class, null);
    }
}
