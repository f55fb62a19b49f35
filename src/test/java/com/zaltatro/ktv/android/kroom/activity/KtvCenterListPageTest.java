package com.zaltatro.ktv.android.kroom.activity;

import static com.zaltatro.ktv.framework.common.http.LocalServer.assertWholeIn;
import static com.zaltatro.ktv.framework.common.http.LocalServer.find;
import static com.zaltatro.ktv.framework.common.http.LocalServer.tap;
import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.swipeTab.SwipeTabView;
import com.zaltatro.common.widget.AutoRunViewPager;
import com.zaltatro.common.widget.InfiniteLoopViewPagerAdapter;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.download.KtvDownloadInfo;
import com.zaltatro.ktv.android.common.widget.KtvPTRGridListView;
import com.zaltatro.ktv.android.kroom.entity.KTVConfigure;
import com.zaltatro.ktv.android.kroom.looplive.activity.LoopLiveRoomContainerFragment;
import com.zaltatro.ktv.android.kroom.view.dialog.KRoomInputDialog;
import com.zaltatro.ktv.framework.common.http.LocalServer;
import com.zaltatro.ktv.framework.service.KtvSyncService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * The room centre as the main screen's 娱乐 tab shows it: a tap on its 热门 tab lists the server's
 * rooms, a private room (room_type 1) with its lock, a grab-mic room with its mark; the private
 * room is entered with the password typed in its dialog; 开房 asks for the player's room status
 * and opens the create page; its first opening shows the answered banners and loads the room config's sounds.
 */
@RunWith(RobolectricTestRunner.class)
public class KtvCenterListPageTest {

    @Rule
    public final LocalServer server = new LocalServer().answer("/tag_room", "{\"code\":0,\"data\":{\"total_num\":2,\"room_list\":["
            + "{\"id\":11,\"name\":\"Open\",\"room_type\":0,\"roomate_cnt\":5},"
            + "{\"id\":12,\"name\":\"Locked\",\"owner_id\":8,\"room_type\":1,\"biz_type\":1,\"roomate_cnt\":3}]}}")
            .answer("/join_room", "{\"code\":0,\"data\":{\"room_id\":12,\"title\":\"Locked\"}}");

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void hotTabListsTheServersRooms() {
        KTVCenterFragment centre = openCentre();
        waitUntil(() -> centre.getSwipeDelegate2() != null && centre.getSwipeDelegate2().getTabView().getTabItemView(0) != null);
        centre.getSwipeDelegate2().getTabView().getTabItemView(0).performClick();
        waitUntil(() -> centre.getFragmentByPosition(0).getView() != null);
        KtvPTRGridListView grid = (KtvPTRGridListView) centre.getFragmentByPosition(0).getView().findViewById(R.id.ktv_room_list_grid);
        waitUntil(() -> grid.getAdapter().getCount() == 2);
        ListAdapter rooms = grid.getAdapter();
        View open = rooms.getView(0, null, grid.getRefreshableView()), locked = rooms.getView(1, null, grid.getRefreshableView());
        assertEquals("Open", ((TextView) open.findViewById(R.id.ktv_room_name)).getText().toString());
        assertEquals(View.GONE, open.findViewById(R.id.ktv_room_private_layout).getVisibility());
        assertEquals("Locked", ((TextView) locked.findViewById(R.id.ktv_room_name)).getText().toString());
        assertEquals(View.VISIBLE, locked.findViewById(R.id.ktv_room_private_layout).getVisibility());
        assertNotNull(((ImageView) locked.findViewWithTag("image_private")).getDrawable());
        // a grab-mic room (biz_type 1) shows its mark
        assertEquals(View.VISIBLE, locked.findViewById(R.id.ktv_room_get_mic).getVisibility());
        assertTrue(server.requests.toString(), server.requests.stream().anyMatch(r -> r.contains("/tag_room") && r.contains("tag_type=4")));
        // a tap on the private room asks for its password, under the dialog's title, and 确定 joins with it
        locked.performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof KRoomInputDialog && ShadowDialog.getLatestDialog().isShowing());
        EditText password = (EditText) ShadowDialog.getLatestDialog().findViewById(com.zaltatro.common.R.id.dialog_content);
        TextView ok = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok);
        View title = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title);
        assertEquals("确定", ok.getText().toString());
        int[] titleAt = new int[2], inputAt = new int[2];
        title.getLocationInWindow(titleAt);
        password.getLocationInWindow(inputAt);
        assertTrue(titleAt[1] + title.getHeight() <= inputAt[1]);
        password.setText("1234");
        tap(ok);
        // the dialog enters half a second after the tap
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        waitUntil(() -> server.requests.stream().anyMatch(r -> r.contains("/join_room")));
        assertTrue(server.requests.stream().filter(r -> r.contains("/join_room")).findFirst().get().contains("1234"));
        ((LoopLiveRoomContainerFragment) FragmentLauncher.getCurrentFragment()).finish();
        waitUntil(() -> !(FragmentLauncher.getCurrentFragment() instanceof LoopLiveRoomContainerFragment));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void recommendCardsAndHotRowsShowTwoWholeRoomsThatJoinByTouch() {
        server.answer("/room/get_room_list", "{\"code\":0,\"data\":{\"return_num\":2,\"room_list\":["
                + "{\"room_id\":21,\"title\":\"Card21\",\"song_name\":\"Song\"},{\"room_id\":22,\"title\":\"Card22\"}]}}");
        KTVCenterFragment centre = openCentre();
        // 推荐, the tab shown first: two cards side by side, whole in the list; a touch on one joins its room
        AbsListView cards = roomList(centre, 1);
        ViewGroup cardRow = (ViewGroup) cards.getChildAt(0);
        assertWholeIn(cards, cardRow.getChildAt(0));
        assertWholeIn(cards, cardRow.getChildAt(1));
        tap(cardRow.getChildAt(1));
        waitUntil(() -> server.requests.stream().anyMatch(r -> r.contains("/join_room") && r.contains("\"room_id\":22")));
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof LoopLiveRoomContainerFragment);
        ((LoopLiveRoomContainerFragment) FragmentLauncher.getCurrentFragment()).finish();
        waitUntil(() -> !(FragmentLauncher.getCurrentFragment() instanceof LoopLiveRoomContainerFragment));
        // 热门: two room rows whole in the list, picture beside the name; a touch on the open room joins it
        server.requests.clear();
        tap(centre.getSwipeDelegate2().getTabView().getTabItemView(0));
        AbsListView rooms = roomList(centre, 0);
        assertWholeIn(rooms, rooms.getChildAt(0));
        assertWholeIn(rooms, rooms.getChildAt(1));
        int[] picture = new int[2], name = new int[2];
        rooms.getChildAt(0).findViewById(R.id.ktv_room_img).getLocationInWindow(picture);
        rooms.getChildAt(0).findViewById(R.id.ktv_room_name).getLocationInWindow(name);
        assertTrue(picture[0] + rooms.getChildAt(0).findViewById(R.id.ktv_room_img).getWidth() <= name[0]);
        tap(rooms.getChildAt(0));
        waitUntil(() -> server.requests.stream().anyMatch(r -> r.contains("/join_room") && r.contains("\"room_id\":11")));
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof LoopLiveRoomContainerFragment);
        ((LoopLiveRoomContainerFragment) FragmentLauncher.getCurrentFragment()).finish();
        waitUntil(() -> !(FragmentLauncher.getCurrentFragment() instanceof LoopLiveRoomContainerFragment));
    }

    /** 推荐 shown first: a finger's swipe to the right selects 热门, the first tab, as its touch does, whose page lists its rooms; a swipe to the left selects 推荐 again with its cards. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void swipesBetweenTheCentresTabsSelectTheirTabs() {
        server.answer("/room/get_room_list", "{\"code\":0,\"data\":{\"return_num\":2,\"room_list\":["
                + "{\"room_id\":21,\"title\":\"Card21\"},{\"room_id\":22,\"title\":\"Card22\"}]}}");
        KTVCenterFragment centre = openCentre();
        for (int tab : new int[] {0, 1}) {
            AbsListView list = roomList(centre, 1 - tab);
            LocalServer.swipe(list, tab == 0 ? 250 : -250);
            waitUntil(() -> centre.getSwipeDelegate2().getViewPage().getCurrentItem() == tab);
            assertEquals(tab == 0 ? "Open;Locked;" : "Card21;", LocalServer.texts(roomList(centre, tab), tab == 0 ? R.id.ktv_room_name : R.id.ktv_kroom_room_name));
            // the strip shows its selected tab in its own colour, the others as 附近, never selected
            SwipeTabView strip = centre.getSwipeDelegate2().getTabView();
            assertTrue("tab " + tab + " selected", strip.getTabItem(tab).getCurrentTextColor() != strip.getTabItem(2).getCurrentTextColor()
                    && strip.getTabItem(1 - tab).getCurrentTextColor() == strip.getTabItem(2).getCurrentTextColor());
            assertEquals(tab, centre.getSwipeDelegate2().getCurrentPosition());
            assertTrue(centre.getCurrentFragment2() == centre.getFragmentByPosition(tab));
        }
    }

    /**
     * The room centre built with no network, its 推荐 tab the card list (the room config's recommend type 2): online again,
     * 重试 loads two cards; a drag that stops on them connects a card's room: its stream plays, and the card shows its song, speaker and tip.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aDragThatStopsOnTheCardsPlaysACardsRoom() {
        String stream = server.url("/live/room21.flv");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream), new ShadowMediaPlayer.MediaInfo(3600000, 0));
        KTVConfigure.kRoomConfig = null;
        server.answer("/room/room_config", "{\"code\":0,\"data\":{\"cc_recommend_type\":2,\"kg_recommend_type\":2}}")
                .answer("/room/get_room_list", "{\"code\":0,\"data\":{\"return_num\":2,\"room_list\":["
                        + "{\"room_id\":21,\"owner_id\":3,\"title\":\"Card21\"},{\"room_id\":22,\"owner_id\":4,\"title\":\"Card22\",\"room_msg\":[{\"msg_data\":\"Hi all\"}]}]}}")
                .answer("/get_batch_stream", "{\"code\":0,\"data\":{\"urls\":[{\"rtmp_url\":[\"" + stream + "\"]}]}}")
                .answer("/curr_song_info", "{\"code\":0,\"data\":{\"song_name\":\"Moon\"}}");
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager network = shadowOf(manager);
        NetworkInfo online = manager.getActiveNetworkInfo();
        KTVCenterFragment centre = openCentre(() -> network.setActiveNetworkInfo(null));
        waitUntil(() -> centre.getFragmentByPosition(1) instanceof KRoomCardListFragment && centre.getFragmentByPosition(1).getView() != null);
        KRoomCardListFragment cards = (KRoomCardListFragment) centre.getFragmentByPosition(1);
        View retry = cards.getView().findViewById(R.id.ktv_emptylayout_view_error_wrap);
        waitUntil(retry::isShown);
        network.setActiveNetworkInfo(online);
        tap(retry);
        AbsListView list = roomList(centre, 1);
        list.getRootView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
        dragUp(list); // the centre's header goes up first
        dragUp(list);
        // the card that the drag stopped on (the one before the list's foot) plays, and its song is asked for
        waitUntil(() -> KtvSyncService.getInstance().getPlayStatus() == 5
                && server.requests.stream().anyMatch(r -> r.contains("/curr_song_info") && r.contains("room_id=22")));
        assertEquals(3600000, KtvSyncService.getInstance().getPlayDurationMs());
        // the connected card shows its room: the answered song, its speaker, the room's tip
        View card = list.getChildAt(1 - list.getFirstVisiblePosition());
        assertEquals("Card22", ((TextView) card.findViewById(R.id.ktv_kroom_card_room_name)).getText().toString());
        waitUntil(() -> "Moon".equals(((TextView) card.findViewById(R.id.ktv_kroom_card_room_song_name)).getText().toString()));
        assertEquals(View.VISIBLE, card.findViewById(R.id.ktv_kroom_card_speaker).getVisibility());
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals("Hi all", ((TextView) card.findViewById(R.id.ktv_k_room_msg_data_txt_down_des)).getText().toString());
        assertTrue(card.findViewById(R.id.ktv_k_room_msg_data_txt_down_des).isShown());
    }

    /** A finger drags the list up by 100 px and lifts. */
    private static void dragUp(View list) {
        int[] at = new int[2];
        list.getLocationInWindow(at);
        float x = at[0] + list.getWidth() / 2f, y = at[1] + list.getHeight() / 2f;
        long start = SystemClock.uptimeMillis();
        for (int i = 0; i <= 6; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 6 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent touch = MotionEvent.obtain(start, start + i * 20, action, x, y - 20 * Math.min(i, 5), 0);
            list.getRootView().dispatchTouchEvent(touch);
            touch.recycle();
        }
        waitUntil(LocalServer::settles);
    }

    /**
     * 热门 answered with 12 of 120 rooms, dragged by a finger to its end: it asks for the next page, shows it under
     * the first and drags on, its end holding one loading footer and no other view.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void hotDraggedToItsEndLoadsTheNextPageAndDragsOn() {
        server.answer("/tag_room", rooms(100));
        KTVCenterFragment centre = openCentre();
        tap(centre.getSwipeDelegate2().getTabView().getTabItemView(0));
        AbsListView list = roomList(centre, 0);
        list.getRootView().draw(new Canvas(Bitmap.createBitmap(list.getRootView().getWidth(), list.getRootView().getHeight(), Bitmap.Config.ARGB_8888)));
        server.answer("/tag_room", rooms(200));
        server.dragToTheEnd(list, () -> dragUp(list), "page_index=1");
        waitUntil(() -> list.getCount() == 24 + 1);
        // the next page's rooms show under the first's, and the list drags on to its new end and asks for the page after
        server.dragToTheEnd(list, () -> dragUp(list), "page_index=2");
        assertTrue(LocalServer.texts(list, R.id.ktv_room_name), LocalServer.texts(list, R.id.ktv_room_name).endsWith("Room211;"));
        assertEquals("[]", server.uncaught.toString());
        // its end: one footer, the loading one
        assertEquals(1, ((ListView) list).getFooterViewsCount());
        assertTrue(list.getChildAt(list.getChildCount() - 1).findViewById(R.id.ktv_loading_layout).isShown());
    }

    /** The tag list's answer: 12 rooms from the id, of 120. */
    private static String rooms(int id) {
        StringBuilder rooms = new StringBuilder();
        for (int i = 0; i < 12; i++) {
            rooms.append(i == 0 ? "" : ",").append("{\"id\":").append(id + i).append(",\"name\":\"Room").append(id + i).append("\",\"room_type\":0}");
        }
        return "{\"code\":0,\"data\":{\"total_num\":120,\"room_list\":[" + rooms + "]}}";
    }

    /** The room centre's list on the tab, once it shows two rooms. */
    private static AbsListView roomList(KTVCenterFragment centre, int tab) {
        waitUntil(() -> centre.getFragmentByPosition(tab).getView() != null);
        AbsListView list = ((KtvPTRGridListView) centre.getFragmentByPosition(tab).getView().findViewById(R.id.ktv_room_list_grid)).getRefreshableView();
        waitUntil(() -> list.getAdapter().getCount() >= 2 && list.getChildCount() > 0 && list.getChildAt(0).getHeight() > 0);
        return list;
    }

    @Test
    public void openRoomAsksForTheRoomStatusAndOpensTheCreatePage() {
        UserEnvironment.setUserId(5L);
        UserEnvironment.setToken("t5");
        GlobalUser.getPlayerInfo().playerId = 5L;
        // the server lets rooms be created; the player has none yet (room_id -1)
        KTVConfigure.kRoomConfig = null;
        server.answer("/room/room_config", "{\"code\":0,\"data\":{\"enable_kugou_create_room\":1}}")
                .answer("/room/room_status", "{\"code\":0,\"data\":{\"privilege\":1,\"room_id\":-1,\"free_room_amount\":1}}");
        KTVCenterFragment centre = openCentre();
        waitUntil(() -> KTVConfigure.kRoomConfig != null);
        centre.getView().findViewById(R.id.ktv_kroom_main_header_open_container).performClick();
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof CreateRoomFragment);
        assertTrue(server.requests.toString(), server.requests.stream().anyMatch(r -> r.contains("/room/room_status") && r.contains("user_id=5")));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void firstOpeningShowsTheAnsweredBannersOnceAndNoThreadDies() {
        // the room config names the mic sound and no applause sound
        KTVConfigure.kRoomConfig = null;
        String mic = "http://sound.host/kroom/mic.mp3";
        server.answer("/banner/list", "{\"code\":0,\"data\":{\"list\":[{\"img_url\":\"http://img.host/a.png\"},{\"img_url\":\"http://img.host/b.png\"}]}}")
                .answer("/room/room_config", "{\"code\":0,\"data\":{\"mic_notice_resource\":\"" + mic + "\"}}");
        List<String> saved = new CopyOnWriteArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                KtvDownloadInfo info = intent.getParcelableExtra("downloadInfo");
                if (info.isFinished()) {
                    saved.add(info.getDownloadingInfo().getHash());
                }
            }
        }, new IntentFilter("com.zaltatro.ktv.action.download"));
        KTVCenterFragment centre = openCentre();
        // 娱乐's first start comes 300 ms after it first shows; no pull-down: the banner box shows
        // the two answered banners, its default image gone 300 ms later
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        AutoRunViewPager banners = (AutoRunViewPager) centre.getView().findViewById(com.zaltatro.common.R.id.ktv_banner_view);
        waitUntil(() -> banners.getAdapter() != null && ((InfiniteLoopViewPagerAdapter) banners.getAdapter()).getRealCount() == 2);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, centre.getView().findViewById(com.zaltatro.common.R.id.ktv_banner_default_img).getVisibility());
        assertEquals(View.VISIBLE, banners.getVisibility());
        // its room config's first load: the mic sound saved, the missing applause sound downloads nothing
        waitUntil(() -> saved.contains(mic));
        assertEquals("[]", server.uncaught.toString());
        // the page started once: one banner request (its first load reads the empty cache)
        assertEquals(1, server.requests.stream().filter(r -> r.contains("/banner/list")).count());
    }

    private static KTVCenterFragment openCentre() {
        return openCentre(() -> { });
    }

    /** The room centre as the main screen's 娱乐 tab opens it, touched as a finger does (before: what happens first). */
    private static KTVCenterFragment openCentre(Runnable before) {
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class).setup().get();
        // the start's room config is in before 娱乐 is touched
        waitUntil(() -> KTVConfigure.kRoomConfig != null);
        before.run();
        View main = ((MainFragmentContainer) activity.getCurrentFragment()).getCurrentTabFragment().getView();
        tap(((ViewGroup) ((ViewGroup) main.findViewById(R.id.ktv_homepage_bottomBar)).getChildAt(0)).getChildAt(1));
        waitUntil(() -> find(activity.getSupportFragmentManager(), KTVCenterFragment.class) != null);
        return find(activity.getSupportFragmentManager(), KTVCenterFragment.class);
    }
}
