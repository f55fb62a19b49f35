/*
 * Opens the song detail screen from song name, singer name, hash, source path, mix id and language
 * parameters, which are read through the key-name fields. execute refuses only when name, singer
 * and hash are all empty. Otherwise it copies every value, plus fromTing set to true, into the
 * Bundle for CoverPageSongDetailFragment.
 */
package com.zaltatro.ktv.android.app.jump;

import android.os.Bundle;
import android.text.TextUtils;

import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.ktv.android.app.handler.StringTypeJumpHandler;
import com.zaltatro.ktv.android.song.activity.CoverPageSongDetailFragment;

import java.util.Map;

/**
 * 歌曲详情界面
 */
public class SongDetailJump extends StringTypeJumpHandler {

    /**
     * Parameter key names used by parseParams. The Bundle in execute writes its keys as literals
     * with the same spelling.
     */
    private String songNameKey = "songName";
    private String singerNameKey = "singerName";
    private String hashKey = "hash";
    private String sourcePathKey = "sourcePath";
    private String mixIdKey = "mixId";
    private String languageKey = "language";

    private String songName;
    private String singerName;
    private String hash;
    private String sourcePath;
    private long mixId;
    private String language;

    
    public SongDetailJump(){
        super("31");
    }
    @Override
    protected void parseParams(Map<String, String> params) {
        songName = params.get(songNameKey);
        singerName = params.get(singerNameKey);
        hash = params.get(hashKey);
        sourcePath = params.get(sourcePathKey);
        // A missing or unparsable mixId becomes 0. The string fields stay null when their keys are
        // absent.
        mixId = StringUtils.parseLong(params.get(mixIdKey),0);
        language = params.get(languageKey);
    }

    @Override
    protected void execute() {
        // Any one of the three is enough to go on. For example, a hash alone still opens the
        // screen, with null name and singer in the Bundle.
        if (TextUtils.isEmpty(songName) && TextUtils.isEmpty(singerName) && TextUtils.isEmpty(hash)) {
            return;
        }
        Bundle mbundle = new Bundle();
        mbundle.putString("songName", songName);
        mbundle.putString("singerName", singerName);
        mbundle.putString("hash", hash);
        mbundle.putBoolean("fromTing", true);
        mbundle.putString("sourcePath", sourcePath);
        mbundle.putLong("mixId", mixId);
        mbundle.putString("language", language);
        FragmentLauncher.startFragment(CoverPageSongDetailFragment.class, mbundle);
    }

}
