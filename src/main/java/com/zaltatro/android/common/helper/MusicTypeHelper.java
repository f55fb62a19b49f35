package com.zaltatro.android.common.helper;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.utils.MusicNameHelper;

/**
 * 歌曲是否带着自己的音乐类型：它的来源类型换出的类型（MusicNameHelper）不是默认的在线歌曲
 */
public class MusicTypeHelper {
    public static boolean isType(KGMusic music) {
        return music != null && MusicNameHelper.getMusicType(music.getSourceType(), null) != MusicNameHelper.TYPE_ONLINE;
    }
}
