/*
 * Opens one of two chorus pages chosen by the numeric subPageId parameter. 201501 shows
 * ChorusMainFragment with songMainTab 0, and 201502 starts ChorusMineFragment.
 */
package com.zaltatro.ktv.android.app.page;

import android.os.Bundle;

import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.ktv.android.app.handler.IdJumpHandler;
import com.zaltatro.ktv.android.common.constant.KtvIntent;
import com.zaltatro.ktv.android.song.activity.ChorusMainFragment;
import com.zaltatro.ktv.android.song.activity.ChorusMineFragment;

import java.util.Map;

public class ChorusJump extends IdJumpHandler{

    private int subPageId;

    public ChorusJump() {
        super(2015);
    }

    @Override
    protected void parseParams(Map<String, String> params) {
        // Integer.valueOf throws on a missing or non-numeric value, and the catch maps that to 0.
        // execute then ignores it like any other unmatched id.
        try {
            subPageId = Integer.valueOf(params.get("subPageId"));
        } catch (Exception e) {
            subPageId = 0;
        }
    }


    @Override
    protected void execute() {

        if (subPageId == 201501){
            Bundle bundle = new Bundle();
            bundle.putInt(KtvIntent.songMainTab, 0);
            FragmentLauncher.showFragment(ChorusMainFragment.class, bundle);
        }else if (subPageId == 201502){
            FragmentLauncher.startFragment(ChorusMineFragment.class, null);
        }
    }
}
