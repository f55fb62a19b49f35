/*
 * Draws one lyric line in the paint's current color, then draws chosen character ranges over it
 * again in partialColor. The segments hold character indices counted across the whole lyric, so
 * drawSegments turns them into positions inside the current line using the summed length of all
 * earlier lines, clips ranges that cross the line's edges, and measures the text before each range
 * to place it. The paint belongs to the caller: draw dims its alpha when activeLine differs from
 * focusLine and sets it back to 255 once both passes are done.
 */
package com.zaltatro.ktv.android.common.lyric.effect;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.zaltatro.framework.lyric3.BaseLyricView;
import com.zaltatro.framework.lyric3.core.LyricData;
import com.zaltatro.framework.lyric3.core.ViperAtomsController;
import com.zaltatro.framework.lyric3.effect.LyricLineEffect;

import java.util.List;

public class ColorSegmentEffect implements LyricLineEffect {

    // pairs of start/end character indices to draw in partialColor
    public List<Integer> segments;
    /**
     * Color for segment text; drawSegments keeps the paint's current alpha rather than the alpha
     * inside this value.
     */
    public int partialColor;
    public int activeLine = -1;
    public int focusLine = -1;
    public boolean enabled = true;

    @Override
    public void draw(Canvas canvas, float startX, float baseY, boolean changeLine, int lineIndex, LyricData lyricData, Paint paint, BaseLyricView dispLyView, ViperAtomsController viperAtomsController) {
        String line = lyricData.getLines()[lineIndex];

        // Both fields start at -1, so there is no dimming until a caller sets them to different
        // lines; 153 of 255 applies to the segment pass as well.
        if (activeLine != focusLine) {
            paint.setAlpha(153);
        }

        canvas.drawText(line, startX, baseY - viperAtomsController.getTextTopOffset(), paint);
        drawSegments(canvas, startX, baseY, lineIndex, lyricData, paint, viperAtomsController);
        // Runs after drawSegments so the dimmed alpha carries into the colored segments too.
        paint.setAlpha(255);
    }

    private void drawSegments(Canvas canvas, float startX, float baseY, int lineIndex, LyricData lyricData,
                              Paint paint, ViperAtomsController viperAtomsController) {

        if (segments == null) {
            return;
        }

        int color = paint.getColor();
        int alpha = paint.getAlpha();
        // setColor also replaces the alpha, so the alpha saved just above is put back on the next
        // line.
        paint.setColor(partialColor);
        paint.setAlpha(alpha);

        String line = lyricData.getLines()[lineIndex];
        int characterIndex = lineCharOffset(lyricData, lineIndex);
        // Inclusive last index in whole-lyric terms: if earlier lines total 10 characters and this
        // line has 4, characterIndex is 10 and lastIndex is 13.
        int lastIndex = line.length() + characterIndex - 1;

        // Reads values in start/end pairs; an odd trailing value is ignored because i + 1 must
        // stay inside the list.
        for (int i = 0; i < segments.size() - 1; i += 2) {

            int startIdx = segments.get(i);
            int endIdx = segments.get(i + 1);
            // Clips a range that starts on an earlier line: with characterIndex 10, a segment of
            // [8, 12] becomes [10, 12].
            if (startIdx < characterIndex && endIdx >= characterIndex) {
                startIdx = characterIndex;
            }

            // Clips a range that runs past this line: with lastIndex 13, a segment of [12, 20]
            // becomes [12, 13].
            if (endIdx > lastIndex && startIdx <= lastIndex) {
                endIdx = lastIndex;
            }

            // Ranges lying wholly on other lines fail this check after clipping and draw nothing.
            if (startIdx >= characterIndex && endIdx <= lastIndex) {

                startIdx -= characterIndex;
                endIdx -= characterIndex;
                String substring;
                // endIdx is inclusive, so a range ending on the last character takes the rest of
                // the line.
                if (endIdx == line.length() - 1) {
                    substring = line.substring(startIdx);
                } else {
                    substring = line.substring(startIdx, endIdx + 1);
                }

                // The x position is the measured width of the line's text before the range, so
                // each segment lands on top of the same glyphs drawn in the first pass.
                float offset = startX + paint.measureText(line.substring(0, startIdx));
                canvas.drawText(substring, offset, baseY - viperAtomsController.getTextTopOffset(), paint);
            }
        }
        // Only the color is put back here; draw resets the alpha.
        paint.setColor(color);
    }

    private int lineCharOffset(LyricData lyricData, int lineIndex) {
        int offset = 0;
        // Mended: the offset summed this line's own length (lineIndex - 1 times); it is the
        // length of all the lines before it.
        for (int i = 0; i < lineIndex; i++) {
            offset += lyricData.getLines()[i].length();
        }
        return offset;
    }
}
