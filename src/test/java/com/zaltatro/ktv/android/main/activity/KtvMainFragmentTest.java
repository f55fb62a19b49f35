package com.zaltatro.ktv.android.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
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
 * ActionInfo events that other pages post; back on another tab leads to the first.
 */
@RunWith(RobolectricTestRunner.class)
public class KtvMainFragmentTest {

    @Rule
    public final LocalServer server = new LocalServer();

    @Test
    public void bottomBarSwitchesTabsOnTapsAndActionInfo() {
        KtvMainFragment main = startMainScreen();
        ViewGroup bar = bottomBar(main);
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
        KtvMainFragment main = startMainScreen();
        ViewGroup bar = bottomBar(main);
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

    /**
     * Back as a phone sends it (a down and an up to the activity) on 我的, touched on the bottom bar, shows 斗歌 with the
     * app still open; back on 斗歌 goes through its pages, none of which takes it, to the activity, which closes.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void backOnAnotherTabShowsDougeAndBackOnDougeClosesTheApp() {
        KtvMainFragment main = startMainScreen();
        ViewGroup bar = bottomBar(main);
        View window = bar.getRootView();
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        LocalServer.tap(bar.getChildAt(4));
        assertEquals(4, main.getCurrentTab());

        MediaActivity activity = (MediaActivity) main.getActivity();
        pressBack(activity);
        assertEquals(0, main.getCurrentTab());
        assertTrue(((ViewGroup) bar.getChildAt(0)).getChildAt(0).isSelected());
        assertFalse(activity.isFinishing());

        pressBack(activity);
        assertTrue(activity.isFinishing());
    }

    private static KtvMainFragment startMainScreen() {
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class).setup().get();
        return (KtvMainFragment) ((MainFragmentContainer) activity.getCurrentFragment()).getCurrentTabFragment();
    }

    /** The bar's row of five cells, 斗歌 first and 我的 last. */
    private static ViewGroup bottomBar(KtvMainFragment main) {
        return (ViewGroup) ((ViewGroup) main.getView().findViewById(R.id.ktv_homepage_bottomBar)).getChildAt(0);
    }

    private static void pressBack(MediaActivity activity) {
        long now = SystemClock.uptimeMillis();
        activity.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
        activity.dispatchKeyEvent(new KeyEvent(now, now + 50, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }
}
