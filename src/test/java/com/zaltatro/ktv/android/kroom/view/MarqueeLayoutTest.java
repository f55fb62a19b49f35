package com.zaltatro.ktv.android.kroom.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** A marquee whose content is wider than itself scrolls the rest into view after a pause. */
@RunWith(RobolectricTestRunner.class)
public class MarqueeLayoutTest {

    @Test
    public void aMarqueeRemovedAndAddedAgainStillScrolls() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout page = new FrameLayout(activity);
        activity.setContentView(page);
        MarqueeLayout marquee = new MarqueeLayout(activity, null);
        View content = new View(activity);
        content.setMinimumWidth(500);
        marquee.addView(content, new ViewGroup.LayoutParams(500, 50));
        page.addView(marquee, new FrameLayout.LayoutParams(200, 50));
        ShadowLooper.idleMainLooper();
        page.removeView(marquee);
        page.addView(marquee, new FrameLayout.LayoutParams(200, 50));

        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);

        assertEquals(300, marquee.getScrollX());
    }
}
