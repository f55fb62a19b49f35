/*
 * Opens the song search screen with the songName parameter as the preset keyword, default tab 2
 * and come-from flag 8.
 */
package com.zaltatro.ktv.android.app.jump;

import android.os.Bundle;

import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.ktv.android.app.handler.StringTypeJumpHandler;
import com.zaltatro.ktv.android.song.activity.SearchSongFragment;

import java.util.Map;

/**
 * 搜索歌曲
 */
public class SearchSongJump extends StringTypeJumpHandler {

    private String songName = "";

    public SearchSongJump(){
        super("30");
    }
    @Override
    protected void parseParams(Map<String, String> params) {
        // Overwritten on each parse, so the field is null when the key is absent, replacing the
        // empty-string default.
        songName = params.get("songName");
    }

    @Override
    protected void execute() {
        Bundle bundle = new Bundle();
        bundle.putString("keywork", songName);
        bundle.putInt("KEY_SEARCH_DEFAULT_TAB", 2);
        bundle.putInt("flag_search_come_from", 8);
        FragmentLauncher.startFragment(SearchSongFragment.class, bundle);
    }

}
