package com.zaltatro.framework.lyric.display.language;

/**
 * 歌词视图显示的语言：原文、翻译或音译。
 */
public enum LyricLanguage {
    Origin,
    Translation,
    Transliteration
}
