/*
 * Starts ThemeListFragment with no arguments whenever executed. The handler reads no parameters,
 * so every jump opens the same page.
 */
package com.zaltatro.ktv.android.app.page;

import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.ktv.android.app.handler.IdJumpHandler;
import com.zaltatro.ktv.android.song.activity.ThemeListFragment;

import java.util.Map;

public class ThemeListJump extends IdJumpHandler {
    public ThemeListJump() {
        super(2004);
    }

    @Override
    protected void parseParams(Map<String, String> params) {
    }

    @Override
    protected void execute() {
        FragmentLauncher.startFragment(ThemeListFragment.class, null);
    }
}
