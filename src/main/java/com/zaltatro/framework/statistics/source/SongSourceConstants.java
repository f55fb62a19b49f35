package com.zaltatro.framework.statistics.source;

/**
 * 歌曲的播放来源（统计用）。
 */
public class SongSourceConstants {

    /** 从播放页入口播放 */
    public static final String PLAYER_ENTRY = "播放页";

    /** 从本地音乐播放 */
    public static final String SOURCE_LOCAL = "本地音乐";
}
