/*
 * Draws a lyric line in white over rounded rectangles that mark runs of words landing on a pitch
 * mark with a non-zero state. On each draw, buildSpans looks up the pitch mark at every word's
 * start time, which is the row begin time plus the word's offset. It groups consecutive hits into
 * spans of inclusive word indices, and draw turns each span into x bounds by summing word widths.
 * Nothing at all is drawn while the controller is disabled, and no rectangles appear until
 * setNotes supplies marks. drawnIndex copies currentIndex on each draw, and reset puts it back to
 * -1.
 */
package com.zaltatro.ktv.android.common.lyric.effect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.framework.lyric3.BaseLyricView;
import com.zaltatro.framework.lyric3.core.LyricData;
import com.zaltatro.framework.lyric3.core.ViperAtomsController;
import com.zaltatro.framework.lyric3.effect.LyricLineEffect;
import com.zaltatro.ktv.android.record.entity.PitchMark;
import com.zaltatro.ktv.android.record.helper.PitchMarkFinder;

import java.util.ArrayList;
import java.util.List;

public class HighlightEffect implements LyricLineEffect {

    private int drawnIndex = -1;
    private int currentIndex;
    private List<PitchMark> notes;
    /**
     * One rectangle is reused for every span instead of being allocated per span.
     */
    private RectF rect = new RectF();
    private int highlightColor = Color.parseColor("#B3ff6161");
    private int textColor = Color.parseColor("#ffffff");
    /**
     * Rebuilt from scratch by buildSpans on every draw.
     */
    private List<Span> spans = new ArrayList<>();

    private int cornerRadius;
    private float verticalPadding;

    public HighlightEffect(Context context) {
        // dpToPx converts the 3dp corner radius and the 1dp inset that keeps each rectangle inside
        // the line's height.
        cornerRadius = CommonUtils.dpToPx(context, 3.0F);
        verticalPadding = CommonUtils.dpToPx(context, 1.0F);
    }

    public void setNotes(List<PitchMark> notes) {
        this.notes = notes;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public void reset() {
        drawnIndex = -1;
    }

    @Override
    public void draw(Canvas canvas, float startX, float baseY, boolean changeLine, int lineIndex, LyricData lyricData, Paint paint, BaseLyricView dispLyView, ViperAtomsController viperAtomsController) {
        if (!viperAtomsController.isEnabled()) {
            return;
        }

        // Word widths for this line; index i matches word i in the begin and delay time arrays.
        float[] widths = lyricData.getWordWidths()[lineIndex];
        long[] timeStamps = lyricData.lyricInfo.getRowBeginTimes();
        String text = lyricData.getLines()[lineIndex];

        buildSpans(timeStamps[lineIndex], lyricData.lyricInfo.getWordBeginTime()[lineIndex], lyricData.lyricInfo.getWordDelayTime()[lineIndex]);
        drawnIndex = currentIndex;

        // Saves the paint's color before the highlight and white text colors are set on the
        // shared paint, so it is given back afterwards.
        int color = paint.getColor();
        if (spans.size() > 0) {
            paint.setColor(highlightColor);
            for (Span span : spans) {
                float offset1 = startX + sumWidthBefore(span.startIndex, widths);
                float offset2 = startX + sumWidthThrough(span.endIndex, widths);
                // Each rectangle runs from baseY down to baseY plus the controller's line height,
                // inset by verticalPadding at the top and bottom.
                rect.set(offset1, baseY + verticalPadding, offset2, baseY + viperAtomsController.getLineHeight() - verticalPadding);
                canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
            }
        }

        // The text is drawn after the rectangles so it sits on top of them.
        paint.setColor(textColor);
        canvas.drawText(text, startX, baseY - viperAtomsController.getTextTopOffset(), paint);
        paint.setColor(color);
    }

    // groups consecutive words with a non-zero pitch mark into spans
    private void buildSpans(long lineStart, long[] lbPositions, long[] durations) {

        // Cleared before the notes check, so spans left from an earlier line are not drawn when
        // notes are missing.
        spans.clear();
        if (notes == null || notes.size() <= 0) {
            return;
        }

        int startIndex = -1;
        int endIndex = -1;
        // With states [0, 1, 1, 0, 1], word 1 opens a run and word 2 extends it. Word 3 closes
        // span (1, 2), and word 4 opens a run that the end-of-line check below closes as span (4,
        // 4).
        for (int i = 0; i < lbPositions.length; i++) {
            PitchMark note = PitchMarkFinder.findAt(notes, lineStart + lbPositions[i]);
            if (note != null && note.getState() != 0) {
                // An endIndex of -1 means no run is open, so this word starts a new one.
                if (endIndex == -1) {
                    startIndex = i;
                }
                endIndex = i;
            } else if (startIndex >= 0) {
                Span span = new Span(startIndex, endIndex);
                spans.add(span);
                endIndex = startIndex = -1;
            }

            // Closes a run that reaches the last word, because no later miss would close it.
            if (endIndex == lbPositions.length - 1 && startIndex >= 0) {
                Span span = new Span(startIndex, endIndex);
                spans.add(span);
                endIndex = startIndex = -1;
            }
        }
    }

    /**
     * Left edge of a span: the sum of the widths of words 0 to index - 1. With widths [10, 20, 30]
     * and index 2 it gives 30; an index past the array gives 0.
     */
    private float sumWidthBefore(int index, float[] widths) {
        float result = 0;
        for (int i = 0; i < index && index < widths.length; i++) {
            result += widths[i];
        }
        return result;
    }

    /**
     * Right edge of a span: it includes the word at index, so widths [10, 20, 30] and index 2 give
     * 60.
     */
    private float sumWidthThrough(int index, float[] widths) {
        float result = 0;
        for (int i = 0; i <= index && index < widths.length; i++) {
            result += widths[i];
        }
        return result;
    }

    /**
     * Both indices are inclusive word positions within one line.
     */
    public class Span {
        int startIndex;
        int endIndex;

        public Span(int startIndex, int endIndex) {
            this.startIndex = startIndex;
            this.endIndex = endIndex;
        }
    }
}
