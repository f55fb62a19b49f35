package com.zaltatro.ktv.android.common.lyric.effect;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.zaltatro.framework.lyric3.core.LyricData;
import com.zaltatro.framework.lyric3.core.ViperAtomsController;
import com.zaltatro.ktv.android.record.entity.PitchMark;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** The lyric line effect that marks the words sung off pitch. */
@RunWith(RobolectricTestRunner.class)
public class HighlightEffectTest {

    @Test
    public void lineWithHighlightedWordGivesTheSharedPaintItsColorBack() {
        Paint paint = new Paint();
        paint.setColor(Color.BLUE);
        com.zaltatro.framework.lyric.LyricData lyric = new com.zaltatro.framework.lyric.LyricData(
                new String[][]{{"a", "b"}}, new long[]{0}, new long[]{200},
                new long[][]{{0, 100}}, new long[][]{{100, 100}}, null);
        HighlightEffect effect = new HighlightEffect(RuntimeEnvironment.getApplication());
        effect.setNotes(Collections.singletonList(new PitchMark(0, 100, 1)));

        effect.draw(new Canvas(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888)), 0, 0, false, 0,
                new LyricData(lyric, paint), paint, null, new ViperAtomsController(paint, true));

        assertEquals(Color.BLUE, paint.getColor());
    }
}
