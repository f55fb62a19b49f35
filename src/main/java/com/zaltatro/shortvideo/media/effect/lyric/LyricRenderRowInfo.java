package com.zaltatro.shortvideo.media.effect.lyric;

import com.zaltatro.shortvideo.media.common.TextureInfo;

import java.util.List;

/**
 * A lyric line ready to draw: its texture, rows of word positions, motion curves and time
 * window (ms).
 */
public class LyricRenderRowInfo {
    public TextureInfo textureInfo;
    public List<RowInfo> rowInfoList;
    public List<CurveType> curveTypeList;
    public long startTime;
    public long endTime;
}
