package com.zaltatro.shortvideo.media.effect.lyric;

import java.util.List;

/**
 * One screen row of a lyric line: its index and the words on it.
 */
public class RowInfo {
    public int mRowIndex;
    public List<CoordInfo> mCoordInfoList;
}
