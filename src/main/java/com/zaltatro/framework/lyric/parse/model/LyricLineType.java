package com.zaltatro.framework.lyric.parse.model;

/**
 * 歌词里一行的种类：原文、翻译、音译。
 */
public enum LyricLineType {
    Origin,
    Translation,
    Transliteration
}
