package com.zaltatro.ktv.android.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.common.R;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.ktv.android.common.widget.DougeTabButtonView;
import com.zaltatro.ktv.android.events.ActionInfo;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The main screen as the app starts it: its bottom bar switches tabs on taps and on the
 * ActionInfo events that other pages post.
 */
@RunWith(RobolectricTestRunner.class)
public class KtvMainFragmentTest {

    @Test
    public void bottomBarSwitchesTabsOnTapsAndActionInfo() {
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class).setup().get();
        KtvMainFragment main = (KtvMainFragment)
                ((MainFragmentContainer) activity.getCurrentFragment()).getCurrentTabFragment();
        ViewGroup bar = (ViewGroup) ((ViewGroup) main.getView()
                .findViewById(R.id.ktv_homepage_bottomBar)).getChildAt(0);
        assertEquals(5, bar.getChildCount());
        ViewGroup secondTab = (ViewGroup) bar.getChildAt(1);
        assertTrue(secondTab.getChildAt(0) instanceof DougeTabButtonView);

        secondTab.performClick();
        assertEquals(1, main.getCurrentTab());
        assertTrue(secondTab.getChildAt(0).isSelected());

        // Tabs are selected 60 ms after the event when the target tab is ready.
        EventBus.getDefault().post(new ActionInfo(3));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(3, main.getCurrentTab());
    }
}
