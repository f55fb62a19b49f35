package com.zaltatro.ktv.android.dynamic;

import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.common.R;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.dto.sing.event.DynamicPeopleListEventInfo;
import com.zaltatro.dto.sing.event.EventInfo;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.helper.LbsLocator;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.main.activity.KtvMainFragment;
import com.zaltatro.ktv.android.nearby.fragment.LBSNearbyMainFragment;
import com.zaltatro.ktv.android.nearby.fragment.LBSNearbyPeopleFragment;
import com.zaltatro.ktv.android.playopus.PlayOpusFragment;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.framework.common.http.KtvHttpClient;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.LockSupport;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * The nearby feed as the dynamic page's "附近" tab opens it (main screen, 动态 tab, then a tap on 附近), its
 * posts answered by a server on this machine:
 * without the location permission, or without a fix, it shows the location failure and asks for
 * nothing (the first answer is the cached page); with a fix (its city resolved) the first page is
 * requested at the fix and listed. 附近的人 (the nearby page with its one people tab, also opened by the
 * feed's people row) lists the people near the fix, and shows a server error after one retry. On a 360x640 screen each list
 * fills the room under its title and tabs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class DynamicNearbyPageTest {

    @Rule
    public final LocalServer server = new LocalServer();

    /** The fix's city, which the feed asks for before its first page. */
    private static final String MAP_LOCATION = "{\"status\":1,\"data\":{\"region\":{\"city\":{\"code\":\"110100\",\"code_prefix\":\"1101\"}},"
            + "\"address\":{\"adcode\":\"110105\",\"name\":\"Chaoyang\",\"location\":{\"lat\":39.9,\"lng\":116.4}},"
            + "\"pois\":[{\"name\":\"Park\",\"district_name\":\"110105\",\"location\":{\"lat\":39.9,\"lng\":116.4}}]}}";

    /** The locator is made anew with this test's application (its device and saved fix), not an earlier test's. */
    @Before
    public void newLocator() throws Exception {
        Field instance = LbsLocator.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void withoutLocationPermissionThePageShowsTheLocationFailure() {
        View page = openNearbyTab();
        KtvEmptyView empty = (KtvEmptyView) page.findViewById(R.id.ktv_empty_view);
        waitUntil(() -> empty.getEmptyType() == KtvEmptyView.TYPE_ERROR);
        assertTrue(server.requests.toString(), server.requests.stream().noneMatch(r -> r.contains("get_nearby_info")));
    }

    /** Locating fails at once (no provider): the first answer is the cached page, none here; the server is not asked. */
    @Test
    public void withoutAFixThePageAsksNothing() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        server.answer("get_nearby_info", "{\"code\":0,\"data\":{\"isNext\":0,\"tangFeedList\":[]}}");
        View page = openNearbyTab();
        KtvEmptyView empty = (KtvEmptyView) page.findViewById(R.id.ktv_empty_view);
        waitUntil(() -> empty.getEmptyType() == KtvEmptyView.TYPE_ERROR);
        assertTrue(server.requests.toString(), server.requests.stream().noneMatch(r -> r.contains("get_nearby_info")));
    }

    @Test
    public void withAFixTheFirstPageIsListed() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        server.answer("map/location", MAP_LOCATION);
        server.answer("get_nearby_info", "{\"code\":0,\"data\":{\"isNext\":0,\"tangFeedList\":["
                + "{\"feedId\":51,\"eventType\":1,\"opusBaseInfo\":{\"opusId\":901,\"opusName\":\"Moon\",\"player\":{\"playerId\":7,\"nickname\":\"Mia\"}}},"
                + "{\"feedId\":52,\"eventType\":1,\"opusBaseInfo\":{\"opusId\":902,\"opusName\":\"Sun\",\"player\":{\"playerId\":8,\"nickname\":\"Leo\"}}}]}}");
        View page = openNearbyTab();
        simulateFix(locations);
        KtvPullToRefreshListView list = (KtvPullToRefreshListView) page.findViewById(R.id.ktv_dynamic_nearby_list);
        waitUntil(() -> list.getAdapter().getCount() == 2);
        LocalServer.settles();
        assertEquals(bottomInWindow(page), bottomInWindow(list));
        assertEquals(52L, ((EventInfo) list.getAdapter().getItem(1)).getFeedId());
        assertEquals("Moon", ((EventInfo) list.getAdapter().getItem(0)).getOpusBaseInfo().getOpusName());
        // A nearby row is posted by the opus's singer.
        View row = list.getAdapter().getView(0, null, list.getRefreshableView());
        assertEquals("Mia", ((TextView) row.findViewById(R.id.ktv_dynamic_user_name)).getText().toString());
        String asked = server.requests.stream().filter(r -> r.contains("get_nearby_info")).findFirst().get();
        assertTrue(asked, asked.contains("latitude=39.9") && asked.contains("longitude=116.4"));
    }

    /** The only tab of 附近的人 is told it is shown: with a fix its city is looked up and the people are listed. */
    @Test
    public void nearbyPeopleListsThePeopleNearTheFix() {
        server.answer("get_lbs_gift_opus_listv03", "{\"code\":0,\"data\":{\"isNext\":0,\"opusInfo\":["
                + "{\"opusId\":901,\"opusName\":\"Moon\",\"playerBase\":{\"playerId\":7,\"nickname\":\"Mia\"}},"
                + "{\"opusId\":902,\"opusName\":\"Sun\",\"playerBase\":{\"playerId\":8,\"nickname\":\"Leo\"}}]}}");
        View page = openNearbyPeopleAtAFix();
        KtvPullToRefreshListView people = (KtvPullToRefreshListView) page.findViewById(R.id.ktv_nearby_people_list);
        ListView list = people.getRefreshableView();
        // the first answer fills the list and starts its refresh (the header slides out), whose answer ends it
        waitUntil(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 2
                && !people.isRefreshing());
        View row = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(1, null, list);
        assertEquals("Leo", ((TextView) row.findViewById(R.id.ktv_nearby_people_name)).getText().toString());
        // the header slides back up before the list sits in place
        LocalServer.settles();
        assertEquals(bottomInWindow(FragmentLauncher.getCurrentFragment().getView()), bottomInWindow(list));
    }

    /** The 附近 feed's people row: its 附近 (asking the page's tab 1) opens 附近的人, which lists the people near the fix. */
    @Test
    public void thePeopleRowsLinkOpensNearbyPeople() {
        server.answer("map/location", MAP_LOCATION);
        server.answer("get_nearby_info", "{\"code\":0,\"data\":{\"isNext\":0,\"opusInfo\":["
                + "{\"opusId\":801,\"playerBase\":{\"playerId\":5,\"nickname\":\"Zoe\"}},"
                + "{\"opusId\":802,\"playerBase\":{\"playerId\":6,\"nickname\":\"Max\"}}],\"tangFeedList\":["
                + "{\"feedId\":51,\"eventType\":1,\"opusBaseInfo\":{\"opusId\":901,\"opusName\":\"Moon\"}},"
                + "{\"feedId\":52,\"eventType\":1,\"opusBaseInfo\":{\"opusId\":902,\"opusName\":\"Sun\"}}]}}");
        server.answer("get_lbs_gift_opus_listv03", "{\"code\":0,\"data\":{\"isNext\":0,\"opusInfo\":["
                + "{\"opusId\":901,\"opusName\":\"Moon\",\"playerBase\":{\"playerId\":7,\"nickname\":\"Mia\"}},"
                + "{\"opusId\":902,\"opusName\":\"Sun\",\"playerBase\":{\"playerId\":8,\"nickname\":\"Leo\"}}]}}");
        LocationManager locations = grantLocation();
        View feed = openNearbyTab();
        simulateFix(locations);
        ListView list = ((KtvPullToRefreshListView) feed.findViewById(R.id.ktv_dynamic_nearby_list)).getRefreshableView();
        waitUntil(() -> list.getAdapter().getItem(1 + list.getHeaderViewsCount()) instanceof DynamicPeopleListEventInfo);
        list.setSelection(1 + list.getHeaderViewsCount()); // the feed scrolled to the people row
        waitUntil(() -> list.findViewById(R.id.ktv_dynamic_nearby_people_all).hasOnClickListeners());
        LocalServer.settles();
        LocalServer.tap(list.findViewById(R.id.ktv_dynamic_nearby_people_all));
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof LBSNearbyMainFragment);
        LBSNearbyMainFragment nearby = (LBSNearbyMainFragment) FragmentLauncher.getCurrentFragment();
        waitUntil(() -> LocalServer.find(nearby.getChildFragmentManager(), LBSNearbyPeopleFragment.class).getView() != null);
        simulateFix(locations);
        ListView people = ((KtvPullToRefreshListView) LocalServer.find(nearby.getChildFragmentManager(), LBSNearbyPeopleFragment.class)
                .getView().findViewById(R.id.ktv_nearby_people_list)).getRefreshableView();
        waitUntil(() -> ((HeaderViewListAdapter) people.getAdapter()).getWrappedAdapter().getCount() == 2);
        assertEquals("附近的人", nearby.getTitleBar().getTitleText().getText().toString());
    }

    /** The 附近 feed's people row: each person's head shows, and the room mark only beside the one in a room (Zoe). */
    @Test
    public void thePeopleRowShowsEachHeadAndTheRoomMarkOfTheOneInARoom() {
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.kroomUserStatusUrl, "http://karaoke.example/kroom/user_status");
        server.answer("/kroom/user_status", "{\"code\":0,\"data\":[{\"userId\":5,\"status\":1,\"roomId\":77},{\"userId\":6,\"status\":0}]}");
        server.answer("map/location", MAP_LOCATION);
        server.answer("get_nearby_info", "{\"code\":0,\"data\":{\"isNext\":0,\"opusInfo\":["
                + "{\"opusId\":801,\"opusName\":\"Moon\",\"playerBase\":{\"playerId\":5,\"nickname\":\"Zoe\"}},"
                + "{\"opusId\":802,\"opusName\":\"Sun\",\"playerBase\":{\"playerId\":6,\"nickname\":\"Max\"}}],\"tangFeedList\":["
                + "{\"feedId\":51,\"eventType\":1,\"opusBaseInfo\":{\"opusId\":901,\"opusName\":\"Moon\"}},"
                + "{\"feedId\":52,\"eventType\":1,\"opusBaseInfo\":{\"opusId\":902,\"opusName\":\"Sun\"}}]}}");
        LocationManager locations = grantLocation();
        View feed = openNearbyTab();
        simulateFix(locations);
        ListView list = ((KtvPullToRefreshListView) feed.findViewById(R.id.ktv_dynamic_nearby_list)).getRefreshableView();
        waitUntil(() -> list.getAdapter().getItem(1 + list.getHeaderViewsCount()) instanceof DynamicPeopleListEventInfo);
        list.setSelection(1 + list.getHeaderViewsCount());
        waitUntil(() -> list.findViewById(R.id.ktv_dynamic_nearby_people_list) != null
                && ((ViewGroup) list.findViewById(R.id.ktv_dynamic_nearby_people_list)).getChildCount() == 2
                && ((ViewGroup) list.findViewById(R.id.ktv_dynamic_nearby_people_list)).getChildAt(0)
                        .findViewById(R.id.ktv_nearby_people_room_status).isShown());
        LocalServer.settles();
        View window = list.getRootView();
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        ViewGroup people = (ViewGroup) list.findViewById(R.id.ktv_dynamic_nearby_people_list);
        for (int i = 0; i < 2; i++) {
            View head = people.getChildAt(i).findViewById(R.id.ktv_nearby_people_avatar);
            assertTrue(i + ": " + head.getWidth() + "x" + head.getHeight(), head.isShown() && head.getWidth() > 0 && head.getHeight() > 0);
            LocalServer.assertWholeIn(list, head);
        }
        assertFalse(people.getChildAt(1).findViewById(R.id.ktv_nearby_people_room_status).isShown());
    }

    /**
     * The people row asks the statuses of the people it shows once, not on each redraw, and a touch on a head opens that
     * opus, also when the last status answer comes in as the finger touches (the row is drawn again with the same people).
     */
    @Test
    public void thePeopleRowAsksTheStatusesOnceAndATouchOnAHeadOpensTheOpus() {
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.kroomUserStatusUrl, "http://karaoke.example/kroom/user_status");
        AtomicInteger asks = new AtomicInteger();
        CountDownLatch lastAnswer = new CountDownLatch(1);
        server.answerEach("/kroom/user_status", asked -> {
            try {
                // the third ask is answered once the page has settled, as a late answer on a busy phone
                return asks.incrementAndGet() != 3 || lastAnswer.await(10, TimeUnit.SECONDS)
                        ? "{\"code\":0,\"data\":[{\"userId\":5,\"status\":1,\"roomId\":77}]}" : null;
            } catch (InterruptedException e) {
                return null;
            }
        });
        server.answer("map/location", MAP_LOCATION);
        server.answer("get_nearby_info", "{\"code\":0,\"data\":{\"isNext\":0,\"opusInfo\":["
                + "{\"opusId\":801,\"opusName\":\"Moon\",\"playerBase\":{\"playerId\":5,\"nickname\":\"Zoe\"}},"
                + "{\"opusId\":802,\"opusName\":\"Sun\",\"playerBase\":{\"playerId\":6,\"nickname\":\"Max\"}},"
                + "{\"opusId\":803,\"opusName\":\"Sky\",\"playerBase\":{\"playerId\":9,\"nickname\":\"Nia\"}}],\"tangFeedList\":["
                + "{\"feedId\":51,\"eventType\":1,\"opusBaseInfo\":{\"opusId\":901,\"opusName\":\"Moon\"}},"
                + "{\"feedId\":52,\"eventType\":1,\"opusBaseInfo\":{\"opusId\":902,\"opusName\":\"Sun\"}}]}}");
        LocationManager locations = grantLocation();
        View feed = openNearbyTab();
        simulateFix(locations);
        ListView list = ((KtvPullToRefreshListView) feed.findViewById(R.id.ktv_dynamic_nearby_list)).getRefreshableView();
        waitUntil(() -> list.getAdapter().getItem(1 + list.getHeaderViewsCount()) instanceof DynamicPeopleListEventInfo);
        list.setSelection(1 + list.getHeaderViewsCount());
        waitUntil(() -> ((ViewGroup) list.findViewById(R.id.ktv_dynamic_nearby_people_list)).getChildAt(0)
                .findViewById(R.id.ktv_nearby_people_room_status).isShown());
        // the page's two as it builds the feed (the row's people, the posts' singers) and the row's own; then
        // two seconds of the app's clock, with time for each answer given's redraw to ask again
        waitUntil(() -> asks.get() >= 3);
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            LockSupport.parkNanos(50000000);
        }
        assertEquals(3, asks.get());
        // the last answer reaches the main thread just before the touch: the feed's redraw that it asks for runs
        // between the finger's lift and the click
        lastAnswer.countDown();
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end && Stream.of(BaseProtocol.class, KtvHttpClient.class)
                .anyMatch(c -> ReflectionHelpers.<ThreadPoolExecutor>getStaticField(c, "executor").getActiveCount() > 0); ) {
            LockSupport.parkNanos(1000000);
        }
        View window = list.getRootView();
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        LocalServer.tap(((ViewGroup) list.findViewById(R.id.ktv_dynamic_nearby_people_list)).getChildAt(1).findViewById(R.id.ktv_nearby_people_avatar));
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof PlayOpusFragment);
        assertEquals(802L, FragmentLauncher.getCurrentFragment().getArguments().getLong("PLAY_OPUS_ID_KEY"));
    }

    /**
     * With a server that answers only the ids it is asked (Zoe in room 77, Max and Nia in none), the people row marks Zoe
     * alone at the opening, and again after a pull-down refresh that lists the same people.
     */
    @Test
    public void thePeopleRowKeepsTheRoomMarkOfTheOneInARoomAfterARefresh() {
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.kroomUserStatusUrl, "http://karaoke.example/kroom/user_status");
        server.answerEach("/kroom/user_status", asked -> {
            Matcher ids = Pattern.compile("userIds=([0-9%C]+)").matcher(asked);
            StringBuilder statuses = new StringBuilder();
            for (String id : ids.find() ? ids.group(1).split("%2C") : new String[0]) {
                statuses.append(statuses.length() == 0 ? "" : ",").append("5".equals(id)
                        ? "{\"userId\":5,\"status\":1,\"roomId\":77}" : "{\"userId\":" + id + ",\"status\":0}");
            }
            return "{\"code\":0,\"data\":[" + statuses + "]}";
        });
        server.answer("map/location", MAP_LOCATION);
        server.answer("get_nearby_info", "{\"code\":0,\"data\":{\"isNext\":0,\"opusInfo\":["
                + "{\"opusId\":801,\"opusName\":\"Moon\",\"playerBase\":{\"playerId\":5,\"nickname\":\"Zoe\"}},"
                + "{\"opusId\":802,\"opusName\":\"Sun\",\"playerBase\":{\"playerId\":6,\"nickname\":\"Max\"}},"
                + "{\"opusId\":803,\"opusName\":\"Sky\",\"playerBase\":{\"playerId\":9,\"nickname\":\"Nia\"}}],\"tangFeedList\":["
                + "{\"feedId\":51,\"eventType\":1,\"opusBaseInfo\":{\"opusId\":901,\"opusName\":\"Moon\",\"player\":{\"playerId\":7,\"nickname\":\"Mia\"}}},"
                + "{\"feedId\":52,\"eventType\":1,\"opusBaseInfo\":{\"opusId\":902,\"opusName\":\"Sun\",\"player\":{\"playerId\":8,\"nickname\":\"Leo\"}}},"
                + "{\"feedId\":53,\"eventType\":1,\"opusBaseInfo\":{\"opusId\":903,\"opusName\":\"Sea\",\"player\":{\"playerId\":10,\"nickname\":\"Ivy\"}}}]}}");
        LocationManager locations = grantLocation();
        View feed = openNearbyTab();
        simulateFix(locations);
        ListView list = ((KtvPullToRefreshListView) feed.findViewById(R.id.ktv_dynamic_nearby_list)).getRefreshableView();
        waitUntil(() -> list.getAdapter().getItem(1 + list.getHeaderViewsCount()) instanceof DynamicPeopleListEventInfo);
        // the page's two asks as it builds the feed and the row's own, then a finger's pull-down with the same people
        // (the page's two again), each answered and drawn
        for (int asks : new int[]{3, 5}) {
            if (asks == 5) {
                pullDown(list);
                simulateFix(locations); // the page locates again and asks its first page at the fix
            }
            waitUntil(() -> server.requests.stream().filter(r -> r.contains("/kroom/user_status")).count() >= asks);
            for (int i = 0; i < 10; i++) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                LockSupport.parkNanos(50000000);
            }
            View window = list.getRootView();
            window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
            ViewGroup people = (ViewGroup) list.findViewById(R.id.ktv_dynamic_nearby_people_list);
            assertEquals(3, people.getChildCount());
            for (int i = 0; i < 3; i++) {
                assertEquals(asks + " asks, person " + i, i == 0, people.getChildAt(i).findViewById(R.id.ktv_nearby_people_room_status).isShown());
            }
        }
        assertEquals(2, server.requests.stream().filter(r -> r.contains("get_nearby_info")).count());
        // each ask carried its own caller's people: the row's (the page's at each build, the row's at its first) and the posts' singers
        assertEquals("[5%2C6%2C9, 5%2C6%2C9, 5%2C6%2C9, 7%2C8%2C10, 7%2C8%2C10]", server.requests.stream().filter(r -> r.contains("/kroom/user_status"))
                .map(r -> r.replaceAll("^.*userIds=([0-9%C]*).*$", "$1")).sorted().collect(Collectors.toList()).toString());
    }

    /** A server error on the empty list: asked once more at the fix, then the service error shows (no endless retries). */
    @Test
    public void nearbyPeopleShowsAServerErrorAfterOneRetry() {
        server.answer("get_lbs_gift_opus_listv03", "{\"code\":1,\"msg\":\"busy\"}");
        KtvEmptyView empty = (KtvEmptyView) openNearbyPeopleAtAFix().findViewById(R.id.ktv_empty_view);
        waitUntil(() -> empty.getEmptyType() == KtvEmptyView.TYPE_ERROR);
        assertEquals("服务出错", empty.getErrorTextView().getText().toString());
        assertEquals(2, server.requests.stream().filter(r -> r.contains("get_lbs_gift_opus_listv03")).count());
    }

    /** A finger's pull down the list from a quarter of its height: a down, ten moves 25 px each over 200 ms and an up, then the looper runs. */
    private static void pullDown(View list) {
        int[] at = new int[2];
        list.getLocationInWindow(at);
        float x = at[0] + list.getWidth() / 2f, y = at[1] + list.getHeight() / 4f;
        long start = SystemClock.uptimeMillis();
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent touch = MotionEvent.obtain(start, start + i * 20, action, x, y + 25 * Math.min(i, 10), 0);
            list.getRootView().dispatchTouchEvent(touch);
            touch.recycle();
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** 附近的人 (the nearby page, type 2) with the location permission; a fix arrives once its people tab is shown. */
    private View openNearbyPeopleAtAFix() {
        LocationManager locations = grantLocation();
        Bundle args = new Bundle();
        args.putInt("key_pageType", 2);
        LBSNearbyMainFragment nearby = LocalServer.open(LBSNearbyMainFragment.class, args);
        waitUntil(() -> LocalServer.find(nearby.getChildFragmentManager(), LBSNearbyPeopleFragment.class).getView() != null);
        View page = LocalServer.find(nearby.getChildFragmentManager(), LBSNearbyPeopleFragment.class).getView();
        simulateFix(locations);
        return page;
    }

    /** The location permission granted, with the city list answered; the network provider on. */
    private LocationManager grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        server.answer("get_city_list", "{\"code\":0,\"data\":{\"provinceList\":[{\"provinceName\":\"Beijing\",\"cityinfo\":[{\"cityName\":\"Beijing\",\"cityCode\":110100}]}]}}");
        return locations;
    }

    private static int bottomInWindow(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1] + view.getHeight();
    }

    private static void simulateFix(LocationManager locations) {
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(fix);
    }

    private static View openNearbyTab() {
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class).setup().get();
        KtvMainFragment main = (KtvMainFragment)
                ((MainFragmentContainer) activity.getCurrentFragment()).getCurrentTabFragment();
        ViewGroup bar = (ViewGroup) ((ViewGroup) main.getView().findViewById(R.id.ktv_homepage_bottomBar)).getChildAt(0);
        bar.getChildAt(3).performClick();
        waitUntil(() -> dynamicPage(main) != null && dynamicPage(main).getView() != null);
        DynamicMainFragment dynamic = dynamicPage(main);
        dynamic.getSwipeDelegate2().getTabItemView(2).performClick();
        waitUntil(() -> dynamic.getFragmentByPosition(2).getView() != null);
        return dynamic.getFragmentByPosition(2).getView();
    }

    private static DynamicMainFragment dynamicPage(KtvMainFragment main) {
        for (Fragment f : main.getChildFragmentManager().getFragments()) {
            if (f instanceof DynamicMainFragment) {
                return (DynamicMainFragment) f;
            }
        }
        return null;
    }
}
