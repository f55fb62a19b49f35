package com.zaltatro.android.common.utils;

/**
 * 歌曲的来源类型换成埋点里的音乐类型：来源类型是正数时就是它，否则（未知来源）记为在线歌曲 TYPE_ONLINE，
 * 与 MusicActionTask 给没有本地文件的歌曲的类型一致。
 */
public class MusicNameHelper {
    public static final int TYPE_ONLINE = 2;

    public static int getMusicType(int sourceType, String sourceExtra) {
        return sourceType > 0 ? sourceType : TYPE_ONLINE;
    }

    /**
     * 本地文件的来源类型是字符串：是数字时按数字算，否则为 TYPE_ONLINE
     */
    public static int getMusicType(String sourceType, String sourceExtra) {
        try {
            return getMusicType(Integer.parseInt(sourceType), sourceExtra);
        } catch (NumberFormatException e) {
            return TYPE_ONLINE;
        }
    }
}
