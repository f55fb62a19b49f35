/*
 * Draws a lyric line one word at a time between two dashed guide lines, placing and coloring each
 * word by the pitch mark found at its start time. A word's time is the row begin time plus its
 * offset. State 1 raises the word by textOffset and state -1 lowers it by the same amount, both in
 * highlightColor. Any other state, or no mark at all, draws the word in normalColor at the usual
 * height. The guide lines are as long as the sum of the word widths, and the shared paint's path
 * effect is cleared before any text is drawn.
 */
package com.zaltatro.ktv.android.common.lyric.effect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;

import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.framework.lyric3.BaseLyricView;
import com.zaltatro.framework.lyric3.core.LyricData;
import com.zaltatro.framework.lyric3.core.ViperAtomsController;
import com.zaltatro.framework.lyric3.effect.LyricLineEffect;
import com.zaltatro.ktv.android.record.entity.PitchMark;
import com.zaltatro.ktv.android.record.helper.PitchMarkFinder;

import java.util.List;

public class PitchTextEffect implements LyricLineEffect {

    private List<PitchMark> notes;
    private int normalColor = Color.parseColor("#CCFFFFFF");
    private int highlightColor = Color.parseColor("#D24747");
    private int dashColor = Color.parseColor("#4DFFFFFF");
    /**
     * Vertical shift in pixels for raised and lowered words, converted from 5dp.
     */
    private int textOffset;
    private int topLineOffset;
    private int bottomLineOffset;
    private PathEffect dashEffect;

    public PitchTextEffect(Context context) {
        textOffset = CommonUtils.dpToPx(context, 5.0F);
        topLineOffset = CommonUtils.dpToPx(context, 4.0F);
        bottomLineOffset = CommonUtils.dpToPx(context, 3.0F);

        // Dashes and gaps are each 6dp long, with a phase of 1.
        dashEffect = new DashPathEffect(new float[]{CommonUtils.dpToPx(context, 6.0F), CommonUtils.dpToPx(context, 6.0F)}, 1);
    }

    public void setNotes(List<PitchMark> notes) {
        this.notes = notes;
    }

    @Override
    public void draw(Canvas canvas, float startX, float baseY, boolean changeLine, int lineIndex, LyricData lyricData, Paint paint, BaseLyricView dispLyView, ViperAtomsController viperAtomsController) {

        float[] widths = lyricData.getWordWidths()[lineIndex];
        String[] strings = lyricData.getWords()[lineIndex];
        long[] lbPositions = lyricData.lyricInfo.getWordBeginTime()[lineIndex];
        long[] timeStamps = lyricData.lyricInfo.getRowBeginTimes();

        float totalWidth = 0;
        // Only the total width is needed here, to set the length of both guide lines.
        for (int i = 0; i < widths.length; i++) {
            totalWidth += widths[i];
        }

        // dashed guide lines above and below the row
        paint.setColor(dashColor);
        paint.setPathEffect(dashEffect);
        // The top guide line sits topLineOffset below baseY; the bottom one sits bottomLineOffset
        // above baseY plus the line height.
        canvas.drawLine(startX, baseY + topLineOffset, startX + totalWidth, baseY + topLineOffset, paint);
        canvas.drawLine(startX, baseY + viperAtomsController.getLineHeight() - bottomLineOffset, startX + totalWidth, baseY + viperAtomsController.getLineHeight() - bottomLineOffset, paint);
        // Cleared so the word text below is not drawn with the dash effect.
        paint.setPathEffect(null);

        // Words, widths and begin times are read with the same index, so all three arrays must
        // have at least as many entries as words.
        for (int i = 0; i < strings.length; i++) {
            if (isHighlightedAt(timeStamps[lineIndex] + lbPositions[i])) {
                paint.setColor(highlightColor);
                canvas.drawText(strings[i], startX, baseY - viperAtomsController.getTextTopOffset() - textOffset, paint);
            } else if (isLowlightedAt(timeStamps[lineIndex] + lbPositions[i])) {
                paint.setColor(highlightColor);
                canvas.drawText(strings[i], startX, baseY - viperAtomsController.getTextTopOffset() + textOffset, paint);
            } else {
                paint.setColor(normalColor);
                canvas.drawText(strings[i], startX, baseY - viperAtomsController.getTextTopOffset(), paint);
            }
            // startX is this method's own parameter, so stepping it across the words does not
            // change the caller's value.
            startX += widths[i];
        }
    }

    private boolean isHighlightedAt(long position) {
        PitchMark note = PitchMarkFinder.findAt(notes, position);
        return note != null && note.getState() == 1;
    }

    private boolean isLowlightedAt(long position) {
        PitchMark note = PitchMarkFinder.findAt(notes, position);
        return note != null && note.getState() == -1;
    }
}
