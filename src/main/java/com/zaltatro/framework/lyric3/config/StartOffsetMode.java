package com.zaltatro.framework.lyric3.config;

/**
 * 当前行在歌词视图里的位置：FIRST 为顶部第一行（加上自定义偏移），CENTER 为视图正中。
 */
public enum StartOffsetMode {
    FIRST,
    CENTER
}
