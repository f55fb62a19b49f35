package com.zaltatro.framework.service.ipc.helper.song;

import android.text.TextUtils;

/**
 * 歌曲显示名（“歌手 - 歌名”）的拆分
 */
public class SongNameUtil {

    private static final String SEPARATOR = " - ";

    /**
     * [0] 为歌手，[1] 为歌名；没有分隔符时整个显示名是歌名，歌手为空串；显示名为空时为 null
     */
    public static String[] splitDisplayName(String displayName) {
        if (TextUtils.isEmpty(displayName)) {
            return null;
        }
        int i = displayName.indexOf(SEPARATOR);
        if (i < 0) {
            return new String[]{"", displayName.trim()};
        }
        return new String[]{displayName.substring(0, i).trim(), displayName.substring(i + SEPARATOR.length()).trim()};
    }
}
