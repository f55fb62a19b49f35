package com.zaltatro.shortvideo.media.effect.lyric;

import android.graphics.Bitmap;

import java.util.List;

/**
 * A lyric line drawn into a bitmap, with the horizontal extent (px) of each word in it.
 */
public class LyricPositionRowInfo {
    public Bitmap mBitmap;
    public List<LyricPositionRowInfoInternal> mLyricPositionRowInfoInternalList;

    public static class LyricPositionRowInfoInternal {
        public int left;
        public int right;
    }
}
