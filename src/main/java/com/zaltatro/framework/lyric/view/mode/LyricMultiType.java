package com.zaltatro.framework.lyric.view.mode;

/**
 * How many lyric lines the player page shows. The setting stores the ordinal; the default is
 * {@link #DOUBLE_LINE}.
 */
public enum LyricMultiType {
    SINGLE_LINE,
    DOUBLE_LINE,
    MULTI_LINE
}
