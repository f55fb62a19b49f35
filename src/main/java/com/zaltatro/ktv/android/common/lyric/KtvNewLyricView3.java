package com.zaltatro.ktv.android.common.lyric;

import android.content.Context;
import android.util.AttributeSet;

import com.zaltatro.framework.lyric3.KtvBaseLyricView;

/**
 * PK 页与结果分享的歌词：最多显示几行、可不折行、按 Gravity 对齐、当前行可另用一种颜色。
 */
public class KtvNewLyricView3 extends KtvBaseLyricView {

    private boolean showHighLightPlayColor;
    private int highLightPlayColor;

    public KtvNewLyricView3(Context context) {
        super(context);
    }

    public KtvNewLyricView3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 从当前行起最多显示的行数；0 为不限。 */
    public void setMaxCellLine(int maxCellLine) {
        maxShownCells = maxCellLine;
        invalidate();
    }

    public void setDefaultMsgColor(int color) {
        defaultMsgColor = color;
        invalidate();
    }

    public void setShowHighLightPlayColor(boolean show) {
        showHighLightPlayColor = show;
        highlightColor = show ? highLightPlayColor : 0;
        invalidate();
    }

    public void setHighLightPlayColor(int color) {
        highLightPlayColor = color;
        highlightColor = showHighLightPlayColor ? color : 0;
        invalidate();
    }

    /** 行与行的间距（资源里的尺寸是小数）。 */
    public void setCellMargin(float margin) {
        setCellMargin((int) margin);
    }

    /** 行内文字的对齐，取 Gravity 的水平值。 */
    public void setGravity(int gravity) {
        textGravity = gravity;
        invalidate();
    }

    public void setBreakLine(boolean breakLine) {
        this.breakLine = breakLine;
        resetCells();
    }

    public void setScrollToCellLine(boolean scrollToCellLine) {
        scrollToCell = scrollToCellLine;
        invalidate();
    }
}
