/*
 * Draws one centered, anti-aliased white line of text beneath a lyric row, sized from the view's
 * row spacing. onTextSizeChanged sets the text size to 1.16 times the given value and derives both
 * the baseline and the height reported through setHeight. setText applies that size again, so a
 * shrink made for an earlier long text does not carry over. draw shrinks the text to fit the
 * view's inner width before drawing, and null or empty text draws nothing.
 */
package com.zaltatro.ktv.android.common.lyric.line;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;

import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.framework.lyric3.BaseLyricView;
import com.zaltatro.framework.lyric3.core.BaseExtraLine;

public class TranslationLine extends BaseExtraLine {
    private String text;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float textBaseline;
    private float textSize;
    private float padding;

    public TranslationLine(Context context) {
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(0xffffffff);
        padding = CommonUtils.dpToPx(context, 5.0F);
    }

    @Override
    public void onTextSizeChanged(float viewRowSpace) {
        textSize = viewRowSpace;
        paint.setTextSize(viewRowSpace * 1.16f);

        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // FontMetrics.top is negative, so -top is the distance from the top of the line to the
        // baseline; half the padding is added above it.
        textBaseline = -fontMetrics.top + padding / 2;

        // With padding 10, top -30 and bottom 8, the reported height is 48.
        float lineHeight = padding + fontMetrics.bottom - fontMetrics.top;
        setHeight((int) lineHeight);
    }

    public void setText(String text) {
        this.text = text;
        // Before the first onTextSizeChanged, textSize is 0 and the paint keeps whatever size it
        // has.
        if (textSize > 0) {
            paint.setTextSize(textSize * 1.16f);
            textBaseline = -paint.getFontMetrics().top + padding / 2;
        }
    }

    @Override
    public void draw(Canvas canvas, float baseY, BaseLyricView dispLyView) {

        if (TextUtils.isEmpty(text)) {
            return;
        }

        int width = dispLyView.getWidth();
        // The text is centered on the full view width but fitted to the width inside the view's
        // left and right padding.
        fitTextToWidth(width - dispLyView.getPaddingLeft() - dispLyView.getPaddingRight());

        // Skips drawing when the bottom of the line would sit at or above the canvas top.
        if (padding + (paint.getFontMetrics().bottom - paint.getFontMetrics().top) + baseY > 0) {
            canvas.drawText(text, width / 2, baseY + textBaseline, paint);
        }
    }

    // shrinks the text size so the line fits into the available width
    private void fitTextToWidth(float maxWidth) {
        float textWidth = paint.measureText(text);
        float textSize = paint.getTextSize();

        if (textWidth > maxWidth) {
            // Scales the size by the overflow ratio: size 40 with text width 500 and max 400 gives
            // 32. The cast below drops any fraction.
            textSize = textSize * maxWidth / textWidth;
            textSize = (int) textSize;
            paint.setTextSize(textSize);

            textBaseline = -paint.getFontMetrics().top + padding / 2;
        }
    }
}
