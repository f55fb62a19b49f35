package com.zaltatro.ktv.android.playopus;

import static com.zaltatro.ktv.framework.common.http.LocalServer.open;
import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.EmptyLayout;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.dynamic.DynamicMainPageTest;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * An opus's fan gift rank as the opus pages open it: the fans come from a server on this machine,
 * and tapping a fan opens the list of the gifts that fan gave to the opus.
 */
@RunWith(RobolectricTestRunner.class)
public class OpusGiftPagesTest {

    @Rule
    public final LocalServer server = new LocalServer().answer("/gift/fansdevote", "{\"code\":0,\"data\":{\"list\":[{\"player\":"
            + "{\"playerId\":5,\"nickname\":\"Ann\"},\"totalPriceStr\":\"100\",\"rank\":1,\"topGiftNum\":1}]}}")
            .answer("/gift/playersend", "{\"code\":0,\"data\":{\"giftList\":[{\"name\":\"Rose\",\"giftCount\":3}]}}");

    @Before
    public void setUp() {
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.giftFansDevoteListCdnUrl, "/gift/fansdevote");
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.giftFansDevoteListUrl, "/gift/fansdevote");
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.giftPlayerSendListCdnUrl, "/gift/playersend");
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.giftPlayerSendListUrl, "/gift/playersend");
    }

    @Test
    public void fanRankListsTheFansAndOpensAFansGifts() {
        Bundle args = new Bundle();
        args.putLong("opusId", 88L);
        ListView list = ((KtvPullToRefreshListView) open(PlayOpusGiftRankFragment.class, args).getView()
                .findViewById(R.id.ktv_list_view)).getRefreshableView();
        waitUntil(() -> !server.requests.isEmpty() && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        String request = server.requests.get(0);
        assertTrue(request, request.contains("opusId=88") || request.contains("\"opusId\":88"));

        list.performItemClick(list, list.getHeaderViewsCount(), 0);
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof PersonSendGiftListFragment
                && ((ListView) FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.ktv_invite_list))
                .getAdapter().getCount() == 1);
        ListView gifts = (ListView) FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.ktv_invite_list);
        assertEquals("Rose x3", gifts.getAdapter().getItem(0));
        String giftRequest = server.requests.get(server.requests.size() - 1);
        assertTrue(giftRequest, giftRequest.contains("playerId=5") || giftRequest.contains("\"playerId\":5"));
    }

    /**
     * Signed in, the hot feed's 送礼 count of opus 11702 touched opens 粉丝贡献榜 (Cai 520, Dee 300, Eve 12): the user's
     * own row (消费了0唱币，100名之外) comes first with no rank and no medal, Cai, Dee and Eve wear the first, second and
     * third medals, and the loading view is gone once the rows show.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theFansRankCountsFromCaiUnderTheUsersOwnRowAndLeavesNoLoadingView() {
        server.answer("/gift/fansdevote", "{\"code\":0,\"data\":{\"list\":[" + fan(5, "Cai", 520) + "," + fan(6, "Dee", 300) + "," + fan(7, "Eve", 12) + "]}}")
                .answer("friend_event_hot_list", "{\"code\":0,\"data\":{\"isNext\":0,\"eventOpusInfo\":["
                        + "{\"feedId\":61,\"sendGiftNum\":1,\"sendGiftPlayer\":[{\"playerId\":5,\"nickname\":\"Cai\"}],\"eventPlayer\":{\"playerId\":7,\"nickname\":\"Mia\"},"
                        + "\"opusBaseInfo\":{\"opusId\":11702,\"status\":1,\"opusName\":\"Rain\",\"player\":{\"playerId\":7,\"nickname\":\"Mia\"}}},"
                        + "{\"feedId\":62,\"opusBaseInfo\":{\"opusId\":912,\"opusName\":\"Snow\",\"player\":{\"playerId\":8,\"nickname\":\"Leo\"}}}]}}");
        UserEnvironment.setUserId(42);
        ListView feed = DynamicMainPageTest.openHotFeed(Robolectric.buildActivity(MediaActivity.class).setup().get()).getRefreshableView();
        waitUntil(() -> feed.getChildCount() > feed.getHeaderViewsCount() + 1);
        drawn(feed);
        LocalServer.tap(feed.getChildAt(feed.getHeaderViewsCount() - feed.getFirstVisiblePosition()).findViewById(R.id.ktv_opus_sendgift_parent_layout));
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof PlayOpusGiftRankFragment
                && FragmentLauncher.getCurrentFragment().getView() != null);
        KtvPullToRefreshListView page = (KtvPullToRefreshListView) FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.ktv_list_view);
        ListView list = page.getRefreshableView();
        waitUntil(() -> list.getAdapter().getCount() == 5 && list.getChildCount() > 1); // the own row, three fans, the footer
        assertTrue(server.requests.stream().anyMatch(r -> r.contains("/gift/fansdevote") && r.contains("11702")));
        View own = shown(list, 0);
        assertEquals("消费了0唱币，100名之外", ((TextView) own.findViewById(R.id.ktv_giftDesc)).getText().toString());
        assertEquals("", ((TextView) own.findViewById(R.id.ktv_gift_index)).getText().toString());
        assertEquals(View.GONE, own.findViewById(R.id.ktv_gift_index_img).getVisibility());
        String[] fans = {"Cai", "Dee", "Eve"};
        int[] medals = {R.drawable.ktv_achievement_honor_rank_first, R.drawable.ktv_achievement_honor_rank_second, R.drawable.ktv_achievement_honor_rank_third};
        for (int i = 0; i < 3; i++) {
            View row = shown(list, i + 1);
            assertEquals(fans[i], ((TextView) row.findViewById(R.id.ktv_nickname)).getText().toString());
            ImageView medal = (ImageView) row.findViewById(R.id.ktv_gift_index_img);
            assertTrue(fans[i] + "'s medal", medal.isShown() && shadowOf(medal.getDrawable()).getCreatedFromResId() == medals[i]);
            assertEquals(View.INVISIBLE, row.findViewById(R.id.ktv_gift_index).getVisibility());
            EmptyLayout state = (EmptyLayout) ((ViewGroup) page.getParent()).getChildAt(((ViewGroup) page.getParent()).indexOfChild(page) + 1);
            assertTrue("加载中 over " + fans[i], !state.getLoadingTextView().isShown());
        }
    }

    /**
     * 粉丝贡献榜 opened as the opus pages open it, before any touch (a window starts out of touch mode, as on a device
     * driven by keys): the list opens at its top, the user's own row whole at the list's top, and stays there once the
     * rows are drawn; it was scrolled to its load-more footer, which held the list's selection.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theFansRankOpensAtItsFirstRow() {
        server.answer("/gift/fansdevote", "{\"code\":0,\"data\":{\"list\":[" + fan(5, "Cai", 520) + "," + fan(6, "Dee", 300) + "," + fan(7, "Eve", 12) + "]}}");
        UserEnvironment.setUserId(42);
        Robolectric.buildActivity(MediaActivity.class).setup();
        Bundle args = new Bundle();
        args.putLong("opusId", 11702L);
        FragmentLauncher.startFragment(PlayOpusGiftRankFragment.class, args);
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof PlayOpusGiftRankFragment && FragmentLauncher.getCurrentFragment().getView() != null);
        ListView list = ((KtvPullToRefreshListView) FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.ktv_list_view)).getRefreshableView();
        waitUntil(() -> list.getAdapter().getCount() == 5 && list.getChildCount() > 1 && LocalServer.settles());
        drawn(list);
        assertEquals(0, list.getFirstVisiblePosition());
        LocalServer.assertWholeIn(list, list.getChildAt(0));
        assertEquals(0, list.getChildAt(0).getTop());
        assertEquals("消费了0唱币，100名之外", ((TextView) list.getChildAt(0).findViewById(R.id.ktv_giftDesc)).getText().toString());
    }

    private static String fan(int id, String name, int coins) {
        return "{\"player\":{\"playerId\":" + id + ",\"nickname\":\"" + name + "\"},\"totalPriceStr\":\"" + coins + "\",\"topGiftNum\":1}";
    }

    /** The list's row at that position, dragged up by a finger until it lies whole in the list; the window drawn. */
    private static View shown(ListView list, int position) {
        for (int i = 0; i < 10; i++) {
            View row = list.getChildAt(position - list.getFirstVisiblePosition());
            if (row != null && row.getTop() >= 0 && row.getBottom() <= list.getHeight()) {
                drawn(list);
                return row;
            }
            int[] at = new int[2];
            list.getLocationInWindow(at);
            float x = at[0] + list.getWidth() / 2f, y = at[1] + list.getHeight() * 0.8f;
            long start = SystemClock.uptimeMillis();
            for (int step = 0; step <= 11; step++) {
                int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                MotionEvent touch = MotionEvent.obtain(start, start + step * 20, action, x, y - 20 * Math.min(step, 10), 0);
                list.getRootView().dispatchTouchEvent(touch);
                touch.recycle();
            }
            waitUntil(LocalServer::settles);
        }
        throw new AssertionError("row " + position + " never shown whole");
    }

    private static void drawn(View view) {
        View window = view.getRootView();
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
    }
}
