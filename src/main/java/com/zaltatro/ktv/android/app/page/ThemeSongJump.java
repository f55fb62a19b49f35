/*
 * Parses a theme id from kanchangparams and opens ThemeSongFragment for a positive id during
 * parsing itself; execute does nothing.
 */
package com.zaltatro.ktv.android.app.page;

import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.ktv.android.app.handler.IdJumpHandler;
import com.zaltatro.ktv.android.song.activity.ThemeSongFragment;

import java.util.Map;

public class ThemeSongJump extends IdJumpHandler {
    private int themeId = 0;

    public ThemeSongJump() {
        super(2005);
    }

    @Override
    protected void parseParams(Map<String, String> params) {
        try {
            String idStr = params.get("kanchangparams");
            // Integer.valueOf throws on a missing or non-numeric value, and the early return then
            // skips the launch.
            this.themeId = Integer.valueOf(idStr).intValue();
        } catch (Exception e) {
            this.themeId = 0;
            return;
        }

        this.flushPending();
    }

    /**
     * Uses the id just parsed, so each successful parse with a positive id starts the fragment
     * once.
     */
    private void flushPending() {
        if(themeId > 0) {
            FragmentLauncher.startFragment(ThemeSongFragment.class, ThemeSongFragment.createArguments(themeId));
        }
    }

    @Override
    protected void execute() {

    }
}
