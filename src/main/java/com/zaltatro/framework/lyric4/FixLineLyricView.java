package com.zaltatro.framework.lyric4;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.zaltatro.framework.lyric3.BaseLyricView;
import com.zaltatro.framework.lyric3.config.StartOffsetMode;

/**
 * 固定位置的小歌词（播放条上）：只在顶部显示当前一行，按 Gravity 对齐，可以不接收触摸。
 */
public class FixLineLyricView extends BaseLyricView {

    private boolean disableTouchEvent;

    public FixLineLyricView(Context context) {
        this(context, null);
    }

    public FixLineLyricView(Context context, AttributeSet attrs) {
        super(context, attrs);
        startOffsetMode = StartOffsetMode.FIRST;
        maxShownCells = 1;
    }

    /** 行内文字的对齐，取 Gravity 的水平值。 */
    public void setCellAlignMode(int gravity) {
        textGravity = gravity;
        invalidate();
    }

    public void setDisableTouchEvent(boolean disableTouchEvent) {
        this.disableTouchEvent = disableTouchEvent;
    }

    public void setDefaultMessageStyle(int color) {
        defaultMsgColor = color;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !disableTouchEvent && super.onTouchEvent(event);
    }
}
