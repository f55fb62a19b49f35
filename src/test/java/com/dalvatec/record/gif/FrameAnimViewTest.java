package com.dalvatec.record.gif;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A laid-out view that advances takes the provider's bytes for the next frame and draws them.
 */
@RunWith(RobolectricTestRunner.class)
public class FrameAnimViewTest {

    @Test
    public void advancingTakesAndDrawsTheProvidersFrame() {
        FrameAnimView view = new FrameAnimView(RuntimeEnvironment.getApplication(), null);
        view.measure(View.MeasureSpec.makeMeasureSpec(4, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 4, 2);
        view.setNumberOfFrames(3);
        final List<Integer> asked = new ArrayList<>();
        view.setFrameAnimtion(frameIndex -> {
            asked.add(frameIndex);
            return new byte[4 * 2 * 4];
        });

        view.run();
        view.draw(new Canvas(Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888)));

        assertEquals(Arrays.asList(1), asked);
    }
}
