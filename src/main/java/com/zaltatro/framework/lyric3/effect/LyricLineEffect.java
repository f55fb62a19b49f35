package com.zaltatro.framework.lyric3.effect;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.zaltatro.framework.lyric3.BaseLyricView;
import com.zaltatro.framework.lyric3.core.LyricData;
import com.zaltatro.framework.lyric3.core.ViperAtomsController;

/**
 * 换一种画法画歌词的第 lineIndex 行：行从 (startX, baseY) 开始，baseY 是行顶。
 */
public interface LyricLineEffect {

    void draw(Canvas canvas, float startX, float baseY, boolean changeLine, int lineIndex, LyricData lyricData,
              Paint paint, BaseLyricView dispLyView, ViperAtomsController viperAtomsController);
}
