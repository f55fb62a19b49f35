package com.zaltatro.android.ugc.history;

import com.zaltatro.android.common.entity.KGMusic;

/**
 * 播放记录里的歌的来源。
 */
public class HistorySourceUtil {

    /** 歌曲带着自己的来源类型（进播放记录时记下的），收藏时沿用它 */
    public static boolean isHistorySource(KGMusic music) {
        return music != null && music.getSourceType() > 0;
    }
}
