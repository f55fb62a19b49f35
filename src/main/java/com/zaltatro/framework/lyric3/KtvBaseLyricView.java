package com.zaltatro.framework.lyric3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.zaltatro.framework.lyric.display.language.LyricLanguage;
import com.zaltatro.framework.lyric3.cell.LyricCell;
import com.zaltatro.framework.lyric3.model.LyricLine;

/**
 * 唱歌页的歌词视图：可只显示一段播放区间的行，可用手指上下拖着看（松手回到当前行），可暂停绘制；
 * 歌词只有原文行，选翻译或音译时仍显示原文。
 */
public class KtvBaseLyricView extends BaseLyricView {

    private int playRangeBegin = -1;
    private int playRangeEnd = -1;
    private boolean canSlide;
    private boolean needRender = true;
    private LyricLanguage language = LyricLanguage.Origin;
    private float lastTouchY;

    public KtvBaseLyricView(Context context) {
        super(context);
    }

    public KtvBaseLyricView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KtvBaseLyricView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** 只显示与 [begin, end) 毫秒相交的行；begin 或 end 小于 0 时显示全部。 */
    public void setPlayRange(int begin, int end) {
        playRangeBegin = begin;
        playRangeEnd = end;
        invalidate();
    }

    public void setCanSlide(boolean canSlide) {
        this.canSlide = canSlide;
        if (!canSlide) {
            slideOffset = 0;
            invalidate();
        }
    }

    public void setNeedRender(boolean needRender) {
        this.needRender = needRender;
        if (needRender) {
            invalidate();
        }
    }

    public void setLanguage(LyricLanguage language) {
        this.language = language;
        invalidate();
    }


    /** time 所在的歌词行；没有歌词时为 null。 */
    public LyricLine findLineByTime(long time) {
        LyricCell cell = getCellByTime(time);
        return cell == null ? null : cell.line;
    }

    @Override
    protected boolean isCellShown(LyricCell cell) {
        if (playRangeBegin < 0 || playRangeEnd < 0) {
            return true;
        }
        return cell.getStartTime() < playRangeEnd && cell.getStartTime() + cell.getDuration() > playRangeBegin;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canSlide || cells.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                slideOffset += event.getY() - lastTouchY;
                lastTouchY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                slideOffset = 0;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(android.graphics.Canvas canvas) {
        if (needRender) {
            super.onDraw(canvas);
        }
    }
}
