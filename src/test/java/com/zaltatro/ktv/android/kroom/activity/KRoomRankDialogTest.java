package com.zaltatro.ktv.android.kroom.activity;

import static com.zaltatro.ktv.framework.common.http.LocalServer.drag;
import static com.zaltatro.ktv.framework.common.http.LocalServer.open;
import static com.zaltatro.ktv.framework.common.http.LocalServer.tap;
import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zaltatro.android.R;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.swipeTab.SwipeTabView;
import com.zaltatro.ktv.android.kroom.entity.RankBean;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The room's rank panel as the launcher opens it on its SSS tab: the page asks the server (here on
 * this machine) for the room's score ranking and lists the singers in the order answered, each with
 * the count the server gave.
 */
@RunWith(RobolectricTestRunner.class)
public class KRoomRankDialogTest {

    @Rule
    public final LocalServer server = new LocalServer().answer("/score_rank", "{\"code\":0,\"data\":{\"description\":\"SSS\","
            + "\"total_num\":2,\"rank_list\":[{\"user_id\":11,\"nickname\":\"Ann\",\"sss_cnt\":9},{\"user_id\":12,\"nickname\":\"Bo\",\"sss_cnt\":4}]}}");

    @Test
    public void sssTabListsTheRoomsSingersInTheServersOrder() {
        Bundle args = new Bundle();
        args.putInt("ROOM_RANK_TYPE", 0);
        args.putLong("room_id", 42L);
        open(KRoomRankDialog.class, args);
        waitUntil(() -> scorePageList().getCount() == 2);
        ListAdapter list = scorePageList();
        assertEquals(2, list.getCount());
        assertEquals("Ann", ((RankBean) list.getItem(0)).nickname);
        assertEquals("9", ((RankBean) list.getItem(0)).rank_score);
        assertEquals("Bo", ((RankBean) list.getItem(1)).nickname);
        assertTrue(server.requests.get(0).contains("42"));
    }

    /**
     * SSS榜, 热力榜 and 人气榜 with five singers each, each tab touched: on every row the head and name
     * stand after the rank mark (the hats of rows 1-3, the number of rows 4-5), all rows at the same x.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void everyTabsRowsShowTheHeadAndNameAfterTheRankMarkInOneColumn() {
        StringBuilder scores = new StringBuilder(), users = new StringBuilder();
        for (int i = 1; i <= 5; i++) {
            scores.append(i == 1 ? "" : ",").append("{\"user_id\":").append(10 + i).append(",\"nickname\":\"S").append(i).append("\",\"sss_cnt\":").append(10 - i).append('}');
            users.append(i == 1 ? "" : ",").append("{\"user_id\":").append(20 + i).append(",\"nick_name\":\"U").append(i).append("\",\"val\":\"").append(10 - i).append("\"}");
        }
        server.answer("/score_rank", "{\"code\":0,\"data\":{\"total_num\":5,\"rank_list\":[" + scores + "]}}")
                .answer("/rich_rank_v2", "{\"code\":0,\"data\":{\"total\":5,\"user_list\":[" + users + "]}}")
                .answer("/recv_rank_v2", "{\"code\":0,\"data\":{\"total\":5,\"user_list\":[" + users + "]}}");
        Bundle args = new Bundle();
        args.putLong("room_id", 42L);
        // in the room the panel opens on a touch (its rank entrance): the screen is in touch mode, where a list
        // selects no row (out of it the list selects its load-more footer and keeps it in view, the first row above)
        new Instrumentation().setInTouchMode(true);
        KRoomRankDialog dialog = open(KRoomRankDialog.class, args);
        SwipeTabView tabs = (SwipeTabView) dialog.getView().findViewById(R.id.ktv_kroom_ranking_list_tab);
        View window = tabs.getRootView();
        Canvas screen = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        String[] pages = {"opus_fragment", "wealth_fragment", "popularity_fragment"};
        for (int tab = 0; tab < 3; tab++) {
            // the phone's frames before the touch: the tab strip's scroll to the touched tab ends as they are drawn
            // (a strip still scrolling takes the next touch's down to stop it)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            window.draw(screen);
            tap(tabs.getTabItemView(tab));
            ListView list = (ListView) findAdapterView(dialog.getChildFragmentManager().findFragmentByTag(pages[tab]).getView());
            waitUntil(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 5 && !list.isLayoutRequested());
            int[] row = new int[2], head = new int[2], mark = new int[2];
            Integer column = null;
            int rows = 0;
            for (int i = 0; i < list.getChildCount(); i++) {
                View icon = list.getChildAt(i).findViewById(R.id.ktv_kroom_user_icon), sort = list.getChildAt(i).findViewById(R.id.ktv_kroom_user_sort);
                if (icon == null) {
                    continue; // the load-more footer
                }
                sort = sort.getVisibility() == View.VISIBLE ? sort : list.getChildAt(i).findViewById(R.id.ktv_kroom_user_sort_img);
                list.getChildAt(i).getLocationInWindow(row);
                icon.getLocationInWindow(head);
                sort.getLocationInWindow(mark);
                String where = pages[tab] + " row " + i + ": head at " + (head[0] - row[0]) + ", mark ends at " + (mark[0] + sort.getWidth() - row[0]);
                assertTrue(where, sort.isShown() && head[0] >= mark[0] + sort.getWidth());
                assertEquals(where, column == null ? head[0] - row[0] : column.intValue(), head[0] - row[0]);
                column = head[0] - row[0];
                rows++;
            }
            assertEquals(pages[tab], 5, rows);
        }
    }

    /**
     * The room's audience (观众) with a full first page of 20: the pull-up for the second page fails (the server answers
     * 500), and the next pull-up asks for that second page again, then lists its rows after the first 20.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aFailedLoadMoreAsksForTheSamePageAgain() {
        AtomicInteger secondPages = new AtomicInteger();
        server.answerEach("/get_user_list", request -> {
            int page = pageOf(request);
            if (page > 0 && secondPages.getAndIncrement() == 0) {
                return null;
            }
            StringBuilder users = new StringBuilder();
            for (int i = 0; i < 20; i++) {
                users.append(i == 0 ? "" : ",").append("{\"user_id\":").append(100 * page + i).append(",\"nick_name\":\"U").append(100 * page + i).append("\"}");
            }
            return "{\"code\":0,\"data\":{\"total\":40,\"user_list\":[" + users + "]}}";
        });
        Bundle args = new Bundle();
        args.putLong("room_id", 42L);
        KRoomAudienceDialog dialog = open(KRoomAudienceDialog.class, args);
        ListView list = (ListView) findAdapterView(dialog.getChildFragmentManager().findFragmentByTag("audience_fragment").getView());
        waitUntil(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 20 && !list.isLayoutRequested());
        for (int i = 0; i < 20 && server.requests.size() < 2; i++) {
            drag(list, -300);
        }
        waitUntil(() -> server.requests.size() == 2 && ShadowToast.shownToastCount() > 0);
        drag(list, -300);
        waitUntil(() -> server.requests.size() == 3);
        assertEquals(1, pageOf(server.requests.get(1)));
        assertEquals(1, pageOf(server.requests.get(2)));
        waitUntil(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 40);
    }

    private static int pageOf(String request) {
        return Integer.parseInt(request.replaceAll("(?s).*page_index\\W{1,3}(\\d+).*", "$1"));
    }

    private static ListAdapter scorePageList() {
        if (!(FragmentLauncher.getCurrentFragment() instanceof KRoomRankDialog)) {
            return null;
        }
        for (Fragment page : FragmentLauncher.getCurrentFragment().getChildFragmentManager().getFragments()) {
            if (page instanceof KRoomRankScorePageFragment && page.getView() != null) {
                AdapterView<?> view = findAdapterView(page.getView());
                ListAdapter adapter = view == null ? null : (ListAdapter) view.getAdapter();
                return adapter instanceof HeaderViewListAdapter
                        ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
            }
        }
        return null;
    }

    private static AdapterView<?> findAdapterView(View view) {
        if (view instanceof AdapterView) {
            return (AdapterView<?>) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AdapterView<?> found = findAdapterView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
