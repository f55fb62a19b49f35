package com.zaltatro.ktv.android.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.common.R;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.ktv.android.common.widget.DougeTabButtonView;
import com.zaltatro.ktv.android.events.ActionInfo;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import de.greenrobot.event.EventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The main screen as the app starts it: its bottom bar switches tabs on taps and on the
 * ActionInfo events that other pages post.
 */
@RunWith(RobolectricTestRunner.class)
public class KtvMainFragmentTest {

    @Rule
    public final LocalServer server = new LocalServer();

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

    /** At 360x640 a finger's touch low in each cell of the bottom bar (3 px above its foot, below 唱's lone icon) selects that cell's tab. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aTouchLowInEachCellOfTheBottomBarSelectsItsTab() {
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class).setup().get();
        KtvMainFragment main = (KtvMainFragment) ((MainFragmentContainer) activity.getCurrentFragment()).getCurrentTabFragment();
        ViewGroup bar = (ViewGroup) ((ViewGroup) main.getView().findViewById(R.id.ktv_homepage_bottomBar)).getChildAt(0);
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        for (int tab : new int[] {1, 2, 3, 4, 0}) {
            View cell = bar.getChildAt(tab);
            long now = SystemClock.uptimeMillis();
            for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                MotionEvent touch = MotionEvent.obtain(now, now, action, at[0] + cell.getLeft() + cell.getWidth() / 2f, at[1] + bar.getHeight() - 3, 0);
                bar.getRootView().dispatchTouchEvent(touch);
                touch.recycle();
            }
            ShadowLooper.idleMainLooper();
            assertEquals(tab, main.getCurrentTab());
        }
    }
}
