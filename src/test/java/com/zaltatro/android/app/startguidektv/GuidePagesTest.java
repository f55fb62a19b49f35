package com.zaltatro.android.app.startguidektv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.zaltatro.android.R;
import com.zaltatro.android.app.about.AboutFragment;
import com.zaltatro.common.broadcast.IntentBroadcaster;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

/**
 * The guide as the about page's "guide" entry opens it: the four guide pages without the app
 * recommendation, and swiping on to the blank page after the last one closes the guide and tells
 * the main page (the unicom proxy tip broadcast) that it was not the first-start guide.
 */
@RunWith(RobolectricTestRunner.class)
public class GuidePagesTest {

    @Test
    public void aboutEntryOpensTheGuideAndSwipingPastItsLastPageClosesIt() {
        AboutFragment about = Robolectric.buildActivity(AboutFragment.class).setup().get();
        about.findViewById(R.id.about_to_guide).performClick();
        Intent opened = Shadows.shadowOf(about).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), opened.getComponent().getClassName());

        final List<Intent> exits = new ArrayList<>();
        IntentBroadcaster.registerLocalReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                exits.add(intent);
            }
        }, new IntentFilter("kugoudouge.com.kugou.android.action_unicom_proxy_tip"));

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, opened).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_viewpager);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // four guide pages and the blank page after them; no recommend page (showApp is false)
        assertEquals(5, pager.getAdapter().getCount());
        Fragment first = guide.getSupportFragmentManager().findFragmentByTag("android:switcher:0");
        assertTrue(first instanceof GuideFirstFragment);
        assertEquals(0, first.getView().getTag());

        pager.setCurrentItem(3);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertFalse(guide.isFinishing());
        assertTrue(exits.isEmpty());

        pager.setCurrentItem(4);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(guide.isFinishing());
        assertEquals(1, exits.size());
        assertFalse(exits.get(0).getBooleanExtra("isFromGuideActivity", true));
    }
}
