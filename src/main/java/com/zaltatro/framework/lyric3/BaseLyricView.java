package com.zaltatro.framework.lyric3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.zaltatro.framework.lyric.LyricData;
import com.zaltatro.framework.lyric3.cell.LyricCell;
import com.zaltatro.framework.lyric3.config.StartOffsetMode;
import com.zaltatro.framework.lyric3.model.LyricLine;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动歌词视图：把歌词的每一行排成一个格子（过宽时按字折行），当前行停在 StartOffsetMode 给出的位置，
 * 已唱过的字按逐字时间用 playFrontColor 盖在 notPlayColor 上。没有歌词时居中显示 defaultMsg。
 */
public class BaseLyricView extends View {

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final List<LyricCell> cells = new ArrayList<>();
    protected LyricData lyricData;
    protected long playTime;
    protected int cellMargin;
    protected int cellRowMargin;
    protected int playFrontColor = Color.YELLOW;
    protected int notPlayColor = Color.WHITE;
    protected boolean playCellBig;
    protected boolean fadeMode;
    protected String defaultMsg = "";
    protected StartOffsetMode startOffsetMode = StartOffsetMode.CENTER;
    /** 没有歌词时提示文字的颜色；0 时用 notPlayColor。 */
    protected int defaultMsgColor;
    /** 行内文字的水平对齐（Gravity.LEFT / RIGHT / CENTER_HORIZONTAL）。 */
    protected int textGravity = Gravity.CENTER_HORIZONTAL;
    /** 从当前行起最多画几行；0 为不限。 */
    protected int maxShownCells;
    /** 当前行未唱部分的颜色；0 时与其它行一样用 notPlayColor。 */
    protected int highlightColor;
    /** 过宽的行是否折行。 */
    protected boolean breakLine = true;
    /** 是否滚动到当前行；否则各行从顶部排起不动。 */
    protected boolean scrollToCell = true;
    protected int customStartOffset;
    /** 手指拖动造成的额外滚动。 */
    protected float slideOffset;
    private int laidOutWidth = -1;

    public BaseLyricView(Context context) {
        this(context, null);
    }

    public BaseLyricView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseLyricView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextSize(40);
    }

    public void setLyricData(LyricData lyricData) {
        this.lyricData = lyricData;
        resetCells();
    }

    public LyricData getLyricData() {
        return lyricData;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
        invalidate();
    }

    public void setTextSize(int textSize) {
        paint.setTextSize(textSize);
        resetCells();
    }

    public void setCellMargin(int cellMargin) {
        this.cellMargin = cellMargin;
        resetCells();
    }

    public void setCellRowMargin(int cellRowMargin) {
        this.cellRowMargin = cellRowMargin;
        resetCells();
    }

    public void setPlayFrontColor(int playFrontColor) {
        this.playFrontColor = playFrontColor;
        invalidate();
    }

    public void setNotPlayColor(int notPlayColor) {
        this.notPlayColor = notPlayColor;
        invalidate();
    }

    public void setPlayCellBig(boolean playCellBig) {
        this.playCellBig = playCellBig;
        invalidate();
    }

    public void setFadeMode(boolean fadeMode) {
        this.fadeMode = fadeMode;
        invalidate();
    }

    public void setDefaultMsg(String defaultMsg) {
        this.defaultMsg = defaultMsg == null ? "" : defaultMsg;
        invalidate();
    }

    public void setStartOffsetMode(StartOffsetMode startOffsetMode) {
        this.startOffsetMode = startOffsetMode;
        invalidate();
    }

    /** FIRST 模式下当前行离顶部的距离。 */
    public void setCustomStartOffset(int customStartOffset) {
        this.customStartOffset = customStartOffset;
        invalidate();
    }

    /** 只有一行文字的格子的高度（含行间距）。 */
    public int getNormalCellHeight() {
        return (int) (getTextLineHeight() + cellMargin);
    }

    protected float getTextLineHeight() {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    /** 按当前歌词、宽度与字号重新排格子。 */
    public void resetCells() {
        cells.clear();
        laidOutWidth = getWidth();
        if (lyricData != null && lyricData.valid) {
            String[][] words = lyricData.getLines();
            long[] begins = lyricData.getRowBeginTimes();
            long[] durations = lyricData.getRowDurations();
            long[][] wordBegins = lyricData.getWordBeginTime();
            long[][] wordDurations = lyricData.getWordDelayTime();
            float maxWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            float lineHeight = getTextLineHeight();
            float top = 0;
            for (int i = 0; i < words.length; i++) {
                LyricCell cell = new LyricCell(i, new LyricLine(i, begins[i], durations[i], words[i], wordBegins[i], wordDurations[i]));
                cell.breaks.add(0);
                float width = 0;
                String[] rowWords = cell.line.getWords();
                for (int w = 0; w < rowWords.length; w++) {
                    float wordWidth = paint.measureText(rowWords[w] == null ? "" : rowWords[w]);
                    if (breakLine && maxWidth > 0 && width > 0 && width + wordWidth > maxWidth) {
                        cell.breaks.add(w);
                        width = 0;
                    }
                    width += wordWidth;
                }
                cell.breaks.add(rowWords.length);
                int lines = cell.breaks.size() - 1;
                cell.top = top;
                cell.height = lines * lineHeight + (lines - 1) * cellRowMargin;
                top += cell.height + cellMargin;
                cells.add(cell);
            }
        }
        invalidate();
    }

    /** time 所在的格子；在第一行之前为第一行，行与行之间为前一行。 */
    public LyricCell getCellByTime(long time) {
        LyricCell found = null;
        for (LyricCell cell : cells) {
            if (cell.getStartTime() <= time || found == null) {
                found = cell;
            }
            if (cell.getStartTime() > time) {
                break;
            }
        }
        return found;
    }

    public LyricCell getCell(int index) {
        return index >= 0 && index < cells.size() ? cells.get(index) : null;
    }

    /** 当前行停放的位置（视图里的 y）。 */
    protected float getAnchorY(LyricCell current) {
        if (startOffsetMode == StartOffsetMode.FIRST) {
            return getPaddingTop() + customStartOffset;
        }
        return (getHeight() - current.height) / 2f;
    }

    /** 是否画这一格；子类可按播放区间过滤。 */
    protected boolean isCellShown(LyricCell cell) {
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != laidOutWidth) {
            resetCells();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float lineHeight = getTextLineHeight();
        Paint.FontMetrics fm = paint.getFontMetrics();
        if (cells.isEmpty()) {
            if (defaultMsg.length() > 0) {
                paint.setColor(defaultMsgColor != 0 ? defaultMsgColor : notPlayColor);
                float x = alignX(paint.measureText(defaultMsg));
                canvas.drawText(defaultMsg, x, (getHeight() - lineHeight) / 2f - fm.ascent, paint);
            }
            return;
        }
        LyricCell current = getCellByTime(playTime);
        float scroll = scrollToCell ? current.top - getAnchorY(current) - slideOffset : -getPaddingTop() - slideOffset;
        for (LyricCell cell : cells) {
            if (!isCellShown(cell) || (maxShownCells > 0
                    && (cell.index < current.index || cell.index >= current.index + maxShownCells))) {
                continue;
            }
            float y = cell.top - scroll;
            if (y + cell.height < 0 || y > getHeight()) {
                continue;
            }
            int alpha = 255;
            if (fadeMode && getHeight() > 0) {
                float distance = Math.abs(y - getAnchorY(current)) / getHeight();
                alpha = (int) (255 * Math.max(0.2f, 1f - distance));
            }
            boolean isCurrent = cell == current;
            float sung = isCurrent ? cell.line.getSungWords(playTime) : (cell.getStartTime() + cell.getDuration() <= playTime ? Float.MAX_VALUE : 0);
            canvas.save();
            if (isCurrent && playCellBig) {
                canvas.scale(1.15f, 1.15f, getWidth() / 2f, y + cell.height / 2f);
            }
            drawCell(canvas, cell, y, lineHeight, fm, alpha, isCurrent ? sung : 0, isCurrent);
            canvas.restore();
        }
    }

    private float alignX(float textWidth) {
        int horizontal = textGravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        if (horizontal == Gravity.LEFT) {
            return getPaddingLeft();
        }
        if (horizontal == Gravity.RIGHT) {
            return getWidth() - getPaddingRight() - textWidth;
        }
        return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - textWidth) / 2f;
    }

    private void drawCell(Canvas canvas, LyricCell cell, float y, float lineHeight, Paint.FontMetrics fm, int alpha, float sung, boolean isCurrent) {
        String[] words = cell.line.getWords();
        int baseColor = cell.getSingStatus() > 0 ? playFrontColor : (isCurrent && highlightColor != 0 ? highlightColor : notPlayColor);
        if (cell.getSingStatus() < 0) {
            alpha = alpha / 2;
        }
        for (int part = 0; part + 1 < cell.breaks.size(); part++) {
            int from = cell.breaks.get(part);
            int to = cell.breaks.get(part + 1);
            StringBuilder sb = new StringBuilder();
            float sungWidth = 0;
            for (int w = from; w < to; w++) {
                String word = words[w] == null ? "" : words[w];
                float wordWidth = paint.measureText(word);
                if (sung >= w + 1) {
                    sungWidth += wordWidth;
                } else if (sung > w) {
                    sungWidth += wordWidth * (sung - w);
                }
                sb.append(word);
            }
            String text = sb.toString();
            float x = alignX(paint.measureText(text));
            float lineTop = y + part * (lineHeight + cellRowMargin);
            float baseline = lineTop - fm.ascent;
            paint.setColor(baseColor);
            paint.setAlpha(alpha);
            canvas.drawText(text, x, baseline, paint);
            if (sungWidth > 0) {
                canvas.save();
                canvas.clipRect(x, lineTop, x + sungWidth, lineTop + lineHeight);
                paint.setColor(playFrontColor);
                paint.setAlpha(alpha);
                canvas.drawText(text, x, baseline, paint);
                canvas.restore();
            }
        }
    }
}
