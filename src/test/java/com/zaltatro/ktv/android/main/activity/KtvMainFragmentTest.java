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
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.common.R;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.swipeTab.SwipeTabView;
import com.zaltatro.common.swipeTab.SwipeViewPage;
import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.dto.sing.main.FreeFlowerEntity;
import com.zaltatro.ktv.android.common.delegate.KtvSwipeDelegate;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.common.widget.DougeTabButtonView;
import com.zaltatro.ktv.android.events.ActionInfo;
import com.zaltatro.ktv.android.kroom.activity.KRoomRankListContainerFragment;
import com.zaltatro.ktv.android.kroom.activity.KRoomRankMainFragment;
import com.zaltatro.ktv.android.kroom.activity.KTVCenterFragment;
import com.zaltatro.ktv.android.kroom.entity.KTVConfigure;
import com.zaltatro.ktv.android.main.dialog.KtvMainSignFlowerDialog;
import com.zaltatro.ktv.android.main.widget.KtvHeaderSwipeTabView;
import com.zaltatro.ktv.android.song.activity.SongMainFragment;
import com.zaltatro.ktv.framework.common.http.LocalServer;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;

import de.greenrobot.event.EventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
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

    /**
     * A sideways drag that a tab pager refuses opens nothing: on 唱's 推荐, the first tab, a right drag over its song rows
     * leaves 唱 on 推荐; on 排行 (娱乐's header) → 财富榜 → 周榜, where swiping is off, a right drag over the rooms enters
     * none and keeps 周榜, while a left drag is still taken by the 榜 pager around it, which shows 人气榜.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aSidewaysDragThatATabPagerRefusesOpensNothing() {
        server.answer("get_recommend_list_v2", "{\"code\":0,\"data\":{\"songList\":[{\"songId\":11,\"songNameWithTag\":\"Moon\",\"singerName\":\"Sun\","
                + "\"hashKey\":\"hk11\"},{\"songId\":12,\"songNameWithTag\":\"Star\",\"singerName\":\"Sky\",\"hashKey\":\"hk12\"}]}}")
                .answer("/room/room_config", "{\"code\":0,\"data\":{\"rank_status\":1}}")
                .answer("_rank", "{\"code\":0,\"data\":{\"rank_data\":[{\"room_id\":504,\"user_id\":7,\"nick_name\":\"Ann\"},{\"room_id\":505,"
                        + "\"user_id\":8,\"nick_name\":\"Bo\"},{\"room_id\":506,\"user_id\":9,\"nick_name\":\"Cy\"},{\"room_id\":507,\"user_id\":10,\"nick_name\":\"Di\"}]}}");
        KtvMainFragment main = startMainScreen();
        LocalServer.waitUntil(() -> KTVConfigure.kRoomConfig != null);
        FragmentManager fm = main.getActivity().getSupportFragmentManager();
        LocalServer.tap(bottomBar(main).getChildAt(2)); // 唱
        SongMainFragment[] sing = new SongMainFragment[1];
        LocalServer.waitUntil(() -> (sing[0] = LocalServer.find(fm, SongMainFragment.class)).getCurrentFragment2().getView() != null
                && list(sing[0].getCurrentFragment2().getView(), com.zaltatro.android.R.id.ktv_content_list).getChildCount() > 2);
        LocalServer.swipe(list(sing[0].getCurrentFragment2().getView(), com.zaltatro.android.R.id.ktv_content_list), 250);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(FragmentLauncher.getCurrentFragment() instanceof MainFragmentContainer);
        assertTrue(sing[0].getSwipeDelegate2().getTabView().getTabItemView(0).isSelected());
        assertEquals(0, sing[0].getSwipeDelegate2().getViewPage().getCurrentItem());

        LocalServer.tap(bottomBar(main).getChildAt(1)); // 娱乐
        LocalServer.waitUntil(() -> LocalServer.find(fm, KTVCenterFragment.class).getView().findViewById(R.id.ktv_kroom_main_header_rank_container).isShown());
        LocalServer.tap(LocalServer.find(fm, KTVCenterFragment.class).getView().findViewById(R.id.ktv_kroom_main_header_rank_container));
        LocalServer.waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof KRoomRankMainFragment);
        View rank = FragmentLauncher.getCurrentFragment().getView();
        LocalServer.tap(rank.findViewById(R.id.ktv_tab_wealth));
        SwipeViewPage boards = (SwipeViewPage) rank.findViewById(R.id.ktv_viewpager);
        LocalServer.waitUntil(() -> boards.getCurrentItem() == 1);
        KtvSwipeDelegate weeks = ((KRoomRankListContainerFragment) boards.getAdapter().instantiateItem(boards, 1)).getSwipeDelegate2();
        drawFrames(rank); // the 榜 pager settles
        LocalServer.tap(weeks.getTabView().getTabItemView(2)); // 周榜
        drawFrames(rank);
        LocalServer.waitUntil(() -> list(weeks.getFragment(2).getView(), R.id.ktv_list_view).getChildCount() > 1);
        LocalServer.swipe(list(weeks.getFragment(2).getView(), R.id.ktv_list_view), 250);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(FragmentLauncher.getCurrentFragment() instanceof KRoomRankMainFragment);
        assertTrue(server.requests.stream().noneMatch(r -> r.contains("join_room")));
        assertEquals(2, weeks.getViewPage().getCurrentItem());
        assertEquals(1, boards.getCurrentItem());
        LocalServer.swipe(list(weeks.getFragment(2).getView(), R.id.ktv_list_view), -250);
        assertEquals(2, boards.getCurrentItem());
        assertTrue(((CheckedTextView) rank.findViewById(R.id.ktv_tab_star)).isChecked());
    }

    /**
     * The KTV header (KtvXMainFragment, which no page of the app opens yet, opened here as the main screen's tab holder):
     * each touch of 点歌, K房 and 推荐, the first of each too, tells the strip's listener of that tab only, and shows its page.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aTouchOnTheKtvHeaderTellsOfItsOwnTabOnly() {
        KtvXMainFragment ktv = LocalServer.open(KtvXMainFragment.class, null);
        SwipeTabView strip = ((KtvHeaderSwipeTabView) ktv.getView().findViewById(com.zaltatro.android.R.id.swipe_tabview)).getTabLayout();
        SwipeTabView.OnTabSelectedListener listener = strip.getOnTabSelectedListener();
        List<Integer> told = new ArrayList<>();
        strip.setOnTabSelectedListener(new SwipeTabView.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position, boolean fromUser) {
                told.add(position);
                listener.onTabSelected(position, fromUser);
            }
        });
        for (int tab : new int[] {1, 2, 0, 2}) {
            drawFrames(strip);
            told.clear();
            LocalServer.tap(strip.getTabItemView(tab));
            drawFrames(strip);
            assertEquals(Collections.singletonList(tab), told);
            assertEquals(tab, ((ViewPager) ktv.getView().findViewById(com.zaltatro.android.R.id.viewpager)).getCurrentItem());
        }
    }

    /** The sign dialog's 领取: a sign-in the server grants is kept as today's, with the 2 flowers the tasks still give. */
    @Test
    public void aSignInTheServerGrantsIsKeptForToday() {
        server.answer("/sign_task", "{\"code\":0,\"data\":{\"result\":1,\"num\":4,\"signDay\":3,\"tomorrowNum\":5}}");
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class).setup().get();
        FreeFlowerEntity flowers = new Gson().fromJson("{\"num\":4,\"taskFlowersNum\":2}", FreeFlowerEntity.class);
        View button = new View(activity);
        button.setId(R.id.ktv_main_flower_btn);
        new KtvMainSignFlowerDialog(activity, flowers) {}.handleClick(button);
        LocalServer.waitUntil(() -> (DateUtils2.getToday() + "#2").equals(KtvPreferences.getString("keyMainSigned" + GlobalUser.getUserId(), "")));
    }

    /** The window drawn each frame for a second, as a phone draws it (a pager settles in its draws). */
    private static void drawFrames(View view) {
        View window = view.getRootView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 60; frame++) {
            window.draw(canvas);
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
    }

    /** The list inside the page's pull-to-refresh list of that id. */
    private static ListView list(View page, int id) {
        return ((KtvPullToRefreshListView) page.findViewById(id)).getRefreshableView();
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
