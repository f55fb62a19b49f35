/*
 * Shows SongMainFragment through FragmentLauncher.showFragment with an empty Bundle rather than
 * null, ignoring all jump parameters, so every jump behaves the same.
 */
package com.zaltatro.ktv.android.app.page;

import android.os.Bundle;

import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.ktv.android.app.handler.IdJumpHandler;
import com.zaltatro.ktv.android.song.activity.SongMainFragment;

import java.util.Map;

public class SongMainFragmentJump extends IdJumpHandler {
    public SongMainFragmentJump() {
        super(2003);
    }

    @Override
    protected void parseParams(Map<String, String> params) {
    }

    @Override
    protected void execute() {
        FragmentLauncher.showFragment(SongMainFragment.class, new Bundle());
    }
}
