package com.zaltatro.ktv.android.song.activity;

import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import android.support.v4.app.Fragment;

import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.ktv.android.app.KtvShareEntrance;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.ktv.android.common.widget.KtvClearEditText;
import com.zaltatro.ktv.android.kroom.activity.EntertainmentMainBridgingFragment;
import com.zaltatro.ktv.android.kroom.looplive.activity.LoopLiveRoomContainerFragment;
import com.zaltatro.ktv.android.playopus.PlayOpusFragment;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * The song page's search entry opens the search page: the accompaniments found come from the
 * server, and a refused search shows the server's message instead.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchSongPageTest {

    @Rule
    public final LocalServer server = new LocalServer().answer("accsong_search_v2",
            "{\"code\":0,\"data\":{\"lists\":[{\"id\":11,\"songNameWithTag\":\"Moon\",\"singerName\":\"Sun\"}]}}");

    @Test
    public void searchListsAccompanimentsAndARefusalShowsTheMessage() {
        Robolectric.buildActivity(MediaActivity.class).setup();
        FragmentLauncher.startFragment(SongMainFragment.class, null);
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof SongMainFragment);
        FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.ktv_search_layout).performClick();
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof SearchSongFragment);
        SearchSongFragment search = (SearchSongFragment) FragmentLauncher.getCurrentFragment();
        View page = search.getView();
        EditText edit = ((KtvClearEditText) page.findViewById(R.id.ktv_search_song_edit_text)).getEditText();
        assertTrue(edit.getHeight() > 0 && page.findViewById(R.id.ktv_btn_search).getHeight() > 0);
        edit.setText("moon");
        page.findViewById(R.id.ktv_btn_search).performClick();
        waitUntil(() -> search.getCurrentFragment2().getView() != null); // the result pager shows once a search is made
        View tab = search.getCurrentFragment2().getView();
        ListView results = (ListView) tab.findViewById(R.id.ktv_search_result_list);
        waitUntil(() -> "Moon - Sun".equals(results.getAdapter().getItem(0)));

        server.answer("accsong_search_v2", "{\"code\":20001,\"msg\":\"busy\"}");
        page.findViewById(R.id.ktv_btn_search).performClick();
        TextView empty = (TextView) tab.findViewById(R.id.ktv_search_result_empty);
        waitUntil(() -> "busy".equals(empty.getText().toString()));
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    /**
     * 唱 → search → Rain → 搜索 opens on 伴奏 (3 rows); 全部, 作品, K房 and 合唱, each touched, send their search for
     * Rain and list the server's rows (全部: the accompaniments, then the opuses, whose row touched plays it); 娱乐's
     * search opens on K房, and 伴奏 and 全部 touched list theirs; a keyword that the server finds nothing for shows
     * their empty texts. Each window is drawn before its touch and as the pager settles.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void eachResultTabTouchedAfterASearchListsItsResults() {
        UserEnvironment.setUserId(5L);
        UserEnvironment.setToken("t5");
        server.answer("accsong_search_v2", "{\"code\":0,\"data\":{\"lists\":[{\"id\":11,\"songNameWithTag\":\"Rain\",\"singerName\":\"Sun\"},"
                + "{\"id\":12,\"songNameWithTag\":\"Rain Day\",\"singerName\":\"Sky\"},{\"id\":13,\"songNameWithTag\":\"Rainy\",\"singerName\":\"Sea\"}]}}")
                .answer("search_opus", "{\"code\":0,\"data\":{\"totalCount\":2,\"KSongEntities\":[{\"opusId\":1,\"songName\":\"Rain\",\"nickName\":\"Ann\"},"
                        + "{\"opusId\":2,\"songName\":\"Rain Light\",\"nickName\":\"Bo\"}]}}")
                .answer("room/search", "{\"code\":0,\"data\":{\"total_num\":2,\"room_list\":[{\"room_id\":1,\"name\":\"Rain A\"},"
                        + "{\"room_id\":2,\"name\":\"Rain B\"}]}}");
        SearchSongFragment search = searchFromSing(Robolectric.buildActivity(MediaActivity.class).setup().get(), "Rain");
        waitUntil(() -> shows(search.getFragmentByPosition(1).getView(), "Rainy - Sea"));
        touchTab(search, 0, "Rain", "作品：Rain Light - Bo", "/accsong_search_v2", "opusType=0");
        assertTrue(shows(search.getFragmentByPosition(0).getView(), "Rainy - Sea"));
        LocalServer.tap(shown(search.getFragmentByPosition(0).getView(), "作品：Rain Light - Bo"));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS); // a list clicks its row once the row has shown pressed
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof PlayOpusFragment);
        FragmentLauncher.getCurrentFragment().finish();
        waitUntil(() -> FragmentLauncher.getCurrentFragment() == search);
        touchTab(search, 2, "Rain", "Rain Light", "opusType=0");
        touchTab(search, 3, "Rain", "Rain B", "/room/search");
        touchTab(search, 4, "Rain", "Rain Light", "opusType=1");
        SearchSongFragment roomSearch = searchFromEntertainment(search, "Rain");
        waitUntil(() -> shows(roomSearch.getFragmentByPosition(3).getView(), "Rain B"));
        touchTab(roomSearch, 1, "Rain", "Rainy - Sea", "/accsong_search_v2");
        touchTab(roomSearch, 0, "Rain", "作品：Rain Light - Bo", "/accsong_search_v2", "opusType=0");
        server.answer("accsong_search_v2", "{\"code\":0,\"data\":{\"lists\":[]}}")
                .answer("search_opus", "{\"code\":0,\"data\":{\"totalCount\":0,\"KSongEntities\":[]}}")
                .answer("room/search", "{\"code\":0,\"data\":{\"total_num\":0,\"room_list\":[]}}");
        LocalServer.tap(((KtvClearEditText) roomSearch.getView().findViewById(R.id.ktv_search_song_edit_text)).getEditText());
        searchFor(roomSearch, "Zzz"); // on 全部
        waitUntil(() -> shows(roomSearch.getFragmentByPosition(0).getView(), "没有找到相关内容"));
        touchTab(roomSearch, 1, "Zzz", "没有找到相关伴奏", "/accsong_search_v2");
        touchTab(roomSearch, 3, "Zzz", "没有找到相关结果", "/room/search");
    }

    /**
     * 合唱 after a search (唱 → search → Cedar): each row shows its song, singer and chorus count whole on the screen,
     * its 合唱 button at the right, and a touch on a row's song plays that opus.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void chorusRowsShowTheirSongSingerAndCountBesideTheirButton() {
        UserEnvironment.setUserId(5L);
        UserEnvironment.setToken("t5");
        server.answer("accsong_search_v2", "{\"code\":0,\"data\":{\"lists\":[{\"id\":11,\"songNameWithTag\":\"Cedar\",\"singerName\":\"Sun\"},"
                + "{\"id\":12,\"songNameWithTag\":\"Cedars\",\"singerName\":\"Sea\"}]}}")
                .answer("search_opus", "{\"code\":0,\"data\":{\"totalCount\":2,\"KSongEntities\":[{\"opusId\":1,\"songName\":\"Cedar Duet\","
                        + "\"nickName\":\"Pia\",\"chorusNum\":3},{\"opusId\":2,\"songName\":\"Cedar Night\",\"nickName\":\"Quin\",\"chorusNum\":5}]}}");
        SearchSongFragment search = searchFromSing(Robolectric.buildActivity(MediaActivity.class).setup().get(), "Cedar");
        touchTab(search, 4, "Cedar", "Cedar Night", "opusType=1");
        View list = search.getFragmentByPosition(4).getView().findViewById(R.id.ktv_search_song_list);
        for (String[] row : new String[][] {{"Cedar Duet", "Pia"}, {"Cedar Night", "Quin"}}) {
            View song = shown(list, row[0]);
            View item = (View) song.getParent().getParent().getParent();
            LocalServer.assertWholeIn(list, item);
            TextView singer = item.findViewById(R.id.ktv_singer_name);
            TextView count = item.findViewById(R.id.ktv_opus_chorus_info);
            assertTrue(row[0], song.getWidth() > 0 && singer.getWidth() > 0 && row[1].equals(singer.getText().toString())
                    && count.isShown() && count.getWidth() > 0 && count.getText().toString().startsWith("合唱次"));
            assertTrue(row[0], item.findViewById(R.id.ktv_download_progress_btn).getLeft() >= ((View) count.getParent()).getRight());
        }
        draw(list);
        LocalServer.tap(shown(list, "Cedar Night"));
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof PlayOpusFragment
                && FragmentLauncher.getCurrentFragment().getArguments().getLong("PLAY_OPUS_ID_KEY") == 2);
    }

    /**
     * 唱 → a song's 演唱 whose accompaniment the server refuses (status 0) → 找不到这个伴奏 → 搜索伴奏 opens the search with
     * the song's name: its 3 rows stay past the field's delayed focus (500 ms), and a touch in the field still offers
     * the server's suggestions; a link's 歌曲搜索页 (type 30) opens on 伴奏, keeps its rows, and 作品 touched lists its own.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aSearchOpenedWithASongsNameKeepsItsResults() {
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.songStatusRealtimeUrl, "/song/status");
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.accompanySearchTipsUrl, "/search/tips");
        server.answer("get_recommend_list_v2", "{\"code\":0,\"data\":{\"songList\":[{\"songId\":11,\"songName\":\"Cedar\","
                + "\"songNameWithTag\":\"Cedar\",\"singerName\":\"Sun\",\"hashKey\":\"hk11\"},{\"songId\":12,\"songName\":\"Star\","
                + "\"songNameWithTag\":\"Star\",\"singerName\":\"Sky\",\"hashKey\":\"hk12\"}]}}")
                .answer("/song/status", "{\"code\":0,\"data\":{\"status\":0,\"statusDesc\":\"找不到这个伴奏\"}}")
                .answer("accsong_search_v2", "{\"code\":0,\"data\":{\"lists\":[{\"id\":11,\"songNameWithTag\":\"Cedar\",\"singerName\":\"Sun\"},"
                        + "{\"id\":12,\"songNameWithTag\":\"Cedar Day\",\"singerName\":\"Sky\"},{\"id\":13,\"songNameWithTag\":\"Cedars\",\"singerName\":\"Sea\"}]}}")
                .answer("/search/tips", "{\"code\":0,\"data\":[{\"hintInfo\":\"Cedar Tree\"},{\"hintInfo\":\"Cedar Wood\"}]}")
                .answer("search_opus", "{\"code\":0,\"data\":{\"totalCount\":2,\"KSongEntities\":[{\"opusId\":1,\"songName\":\"Cedar\",\"nickName\":\"Ann\"},"
                        + "{\"opusId\":2,\"songName\":\"Cedar Light\",\"nickName\":\"Bo\"}]}}");
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class).setup().get();
        View main = ((MainFragmentContainer) activity.getCurrentFragment()).getCurrentTabFragment().getView();
        LocalServer.tap(((ViewGroup) ((ViewGroup) main.findViewById(R.id.ktv_homepage_bottomBar)).getChildAt(0)).getChildAt(2)); // 唱
        View[] sing = new View[1];
        waitUntil(() -> (sing[0] = shown(LocalServer.find(activity.getSupportFragmentManager(), SongMainFragment.class).getView(), "演唱")) != null);
        draw(sing[0]);
        LocalServer.tap(sing[0]); // Cedar's
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        draw(dialog);
        LocalServer.tap(shown(dialog, "搜索伴奏"));
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof SearchSongFragment);
        SearchSongFragment search = (SearchSongFragment) FragmentLauncher.getCurrentFragment();
        EditText field = ((KtvClearEditText) search.getView().findViewById(R.id.ktv_search_song_edit_text)).getEditText();
        waitUntil(() -> shows(search.getFragmentByPosition(0).getView(), "Cedars - Sea"));
        settle(search);
        assertTrue("Cedar".equals(field.getText().toString()) && shows(search.getFragmentByPosition(0).getView(), "Cedar - Sun")
                && shows(search.getFragmentByPosition(0).getView(), "Cedar Day - Sky") && shows(search.getFragmentByPosition(0).getView(), "Cedars - Sea"));
        assertTrue(server.requests.stream().anyMatch(r -> r.contains("/accsong_search_v2") && r.contains("=Cedar&")));
        LocalServer.tap(field);
        waitUntil(() -> shows(search.getView(), "Cedar Wood") && shows(search.getView(), "Cedar Tree"));

        LocalServer.tap(search.getView().findViewById(R.id.ktv_common_title_back));
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof MainFragmentContainer);
        KtvShareEntrance.handleEnterUrl("ktv://entry?type=30&songName=Cedar");
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof SearchSongFragment);
        SearchSongFragment linked = (SearchSongFragment) FragmentLauncher.getCurrentFragment();
        waitUntil(() -> shows(linked.getFragmentByPosition(1).getView(), "Cedars - Sea"));
        settle(linked);
        assertTrue(shows(linked.getFragmentByPosition(1).getView(), "Cedars - Sea"));
        touchTab(linked, 2, "Cedar", "Cedar Light", "opusType=0");
    }

    /**
     * 唱 → search → Fern → 搜索 → ×, then Zzq → 搜索 → ×: each time the history lists every stored keyword, newest first;
     * 清除历史 empties the store and leaves no row on the screen. Each window is drawn before its touch.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theClearedBoxListsTheStoredHistoryAndClearHistoryLeavesNoRow() {
        server.answer("accsong_search_v2", "{\"code\":0,\"data\":{\"lists\":[{\"id\":11,\"songNameWithTag\":\"Moon\",\"singerName\":\"Sun\"},"
                + "{\"id\":12,\"songNameWithTag\":\"Moon Day\",\"singerName\":\"Sky\"}]}}");
        SearchSongFragment search = searchFromSing(Robolectric.buildActivity(MediaActivity.class).setup().get(), "Fern");
        clearTheBox(search, "Fern");
        searchFor(search, "Zzq");
        clearTheBox(search, "Zzq", "Fern");
        LocalServer.tap(shown(search.getView(), "清除历史"));
        draw(search.getView());
        assertEquals("历史记录已清除", ShadowToast.getTextOfLatestToast());
        assertTrue(KtvPreferences.getStringList("keySearchKeyHistory").isEmpty() && !shows(search.getView(), "Zzq")
                && !shows(search.getView(), "Fern") && !shows(search.getView(), "清除历史"));
    }

    /** Once the search has stored its keyword, touches the box and its ×: the history shows the stored keywords, each below the one before. */
    private static void clearTheBox(SearchSongFragment search, String... stored) {
        waitUntil(() -> KtvPreferences.getStringList("keySearchKeyHistory").equals(Arrays.asList(stored)));
        KtvClearEditText box = (KtvClearEditText) search.getView().findViewById(R.id.ktv_search_song_edit_text);
        draw(box);
        LocalServer.tap(box.getEditText());
        draw(box);
        LocalServer.tap(box.findViewById(R.id.ktv_search_delete_btn));
        draw(search.getView());
        int[] at = new int[2];
        int top = -1;
        for (String keyword : stored) {
            View row = shown(search.getView(), keyword);
            assertTrue(keyword, row != null);
            row.getLocationOnScreen(at);
            assertTrue(keyword + " at " + at[1], at[1] > top);
            top = at[1];
        }
    }

    /** Draws the page each frame for a second, past the field's delayed focus (500 ms). */
    private static void settle(SearchSongFragment search) {
        for (int frame = 0; frame < 60; frame++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            draw(search.getView());
        }
    }

    /**
     * 唱 → search → Cedar, then 作品 touched, K房 swiped to and 合唱 touched; 娱乐's search (on K房) → Cedar, then 合唱 swiped to
     * and 作品 touched: each tab's first opening sends one search, for Cedar, and lists the server's 3 rows once.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void eachTabsFirstOpeningAfterASearchSendsOneSearchForTheKeyword() {
        UserEnvironment.setUserId(5L);
        UserEnvironment.setToken("t5");
        server.answer("search_opus", "{\"code\":0,\"data\":{\"totalCount\":3,\"KSongEntities\":[{\"opusId\":1,\"songName\":\"Cedar\",\"nickName\":\"Ann\"},"
                        + "{\"opusId\":2,\"songName\":\"Cedar Duet\",\"nickName\":\"Bo\"},{\"opusId\":3,\"songName\":\"Cedars\",\"nickName\":\"Cy\"}]}}")
                .answer("room/search", "{\"code\":0,\"data\":{\"total_num\":3,\"room_list\":[{\"room_id\":1,\"name\":\"Cedar A\"},"
                        + "{\"room_id\":2,\"name\":\"Cedar B\"},{\"room_id\":3,\"name\":\"Cedar C\"}]}}");
        SearchSongFragment search = searchFromSing(Robolectric.buildActivity(MediaActivity.class).setup().get(), "Cedar");
        waitUntil(() -> search.getFragmentByPosition(1).getView() != null);
        opensOnce(search, 2, "Cedars", "opusType=0", true);
        opensOnce(search, 3, "Cedar C", "/room/search", false);
        opensOnce(search, 4, "Cedars", "opusType=1", true);
        SearchSongFragment roomSearch = searchFromEntertainment(search, "Cedar");
        waitUntil(() -> shows(roomSearch.getFragmentByPosition(3).getView(), "Cedar C"));
        opensOnce(roomSearch, 4, "Cedars", "opusType=1", false);
        opensOnce(roomSearch, 2, "Cedars", "opusType=0", true);
    }

    /**
     * Opens the result tab for the first time, by a touch on its tab or a swipe from the tab on its left, and checks that
     * it shows its rows, has sent one request holding the part since, for Cedar, and lists the server's 3 rows once.
     */
    private void opensOnce(SearchSongFragment search, int tab, String row, String part, boolean touch) {
        server.requests.clear();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        View pager = search.getSwipeDelegate2().getViewPage();
        if (touch) {
            draw(pager);
            LocalServer.tap(search.getSwipeDelegate2().getTabView().getTabItemView(tab));
        } else {
            LocalServer.swipe(pager, -pager.getWidth() / 2);
        }
        waitUntil(() -> {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            draw(pager);
            View page = search.getFragmentByPosition(tab).getView();
            return page != null && page.getLeft() == pager.getScrollX() && shows(page, row);
        });
        long end = System.currentTimeMillis() + 500; // a second search's answer would have come
        waitUntil(() -> System.currentTimeMillis() > end);
        Object[] sent = server.requests.stream().filter(r -> r.contains(part)).toArray();
        assertEquals(Arrays.toString(sent), 1, sent.length);
        assertTrue(sent[0].toString(), sent[0].toString().contains("=Cedar&"));
        PullToRefreshBase<?> results = (PullToRefreshBase<?>) search.getFragmentByPosition(tab).getView().findViewById(com.zaltatro.common.R.id.ktv_search_song_list);
        Object list = results.getRefreshableView();
        assertEquals(3, list instanceof ExpandableListView ? ((ExpandableListView) list).getExpandableListAdapter().getGroupCount()
                : ((HeaderViewListAdapter) ((ListView) list).getAdapter()).getWrappedAdapter().getCount());
    }

    /** 唱's search → Cedar → K房, and 娱乐's search (on K房) → Cedar: a touch on the row of Cedar B enters room 2. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aKRoomResultRowTouchedEntersThatRoom() {
        UserEnvironment.setUserId(5L);
        UserEnvironment.setToken("t5");
        server.answer("room/search", "{\"code\":0,\"data\":{\"total_num\":3,\"room_list\":[{\"id\":1,\"name\":\"Cedar A\"},"
                        + "{\"id\":2,\"name\":\"Cedar B\"},{\"id\":3,\"name\":\"Cedar C\"}]}}")
                .answer("/join_room", "{\"code\":0,\"data\":{\"room_id\":2,\"title\":\"Cedar B\"}}");
        SearchSongFragment search = searchFromSing(Robolectric.buildActivity(MediaActivity.class).setup().get(), "Cedar");
        waitUntil(() -> search.getFragmentByPosition(1).getView() != null);
        touchTab(search, 3, "Cedar", "Cedar B", "/room/search");
        entersRoom2(search);
        FragmentLauncher.getCurrentFragment().finish();
        waitUntil(() -> FragmentLauncher.getCurrentFragment() == search);
        SearchSongFragment roomSearch = searchFromEntertainment(search, "Cedar");
        waitUntil(() -> shows(roomSearch.getFragmentByPosition(3).getView(), "Cedar B"));
        entersRoom2(roomSearch);
    }

    /** Touches the K房 row of Cedar B (the window drawn): room 2's page opens and joins room 2. */
    private void entersRoom2(SearchSongFragment search) {
        server.requests.clear();
        draw(search.getView());
        LocalServer.tap(shown(search.getFragmentByPosition(3).getView(), "Cedar B"));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS); // a list clicks its row once the row has shown pressed
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof LoopLiveRoomContainerFragment
                && server.requests.stream().anyMatch(r -> r.contains("/join_room") && r.contains("\"room_id\":2,")));
    }

    /** 唱 touched on the bottom bar of the app as it starts → its search entrance → the keyword searched. */
    private static SearchSongFragment searchFromSing(MediaActivity activity, String keyword) {
        return search(entrance(activity, 2, SongMainFragment.class, R.id.ktv_search_layout), keyword);
    }

    /** Back from the search page to the main screen, then 娱乐 touched → its search icon → the keyword searched. */
    private static SearchSongFragment searchFromEntertainment(SearchSongFragment search, String keyword) {
        MediaActivity activity = (MediaActivity) search.getActivity();
        LocalServer.tap(search.getView().findViewById(R.id.ktv_common_title_back));
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof MainFragmentContainer);
        return search(entrance(activity, 1, EntertainmentMainBridgingFragment.class, R.id.ktv_search_icon), keyword);
    }

    /** Touches the bottom bar's tab and waits for the search entrance of the page it shows. */
    private static View entrance(MediaActivity activity, int tab, Class<? extends Fragment> page, int id) {
        View main = ((MainFragmentContainer) activity.getCurrentFragment()).getCurrentTabFragment().getView();
        LocalServer.tap(((ViewGroup) ((ViewGroup) main.findViewById(R.id.ktv_homepage_bottomBar)).getChildAt(0)).getChildAt(tab));
        waitUntil(() -> LocalServer.find(activity.getSupportFragmentManager(), page).getView().findViewById(id).isShown());
        return LocalServer.find(activity.getSupportFragmentManager(), page).getView().findViewById(id);
    }

    /** Touches the entrance, and on the search page it opens (its keyboard up) searches for the keyword. */
    private static SearchSongFragment search(View entrance, String keyword) {
        draw(entrance);
        LocalServer.tap(entrance);
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof SearchSongFragment);
        SearchSongFragment search = (SearchSongFragment) FragmentLauncher.getCurrentFragment();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS); // the field takes the focus 500 ms in, and 搜索 shows
        searchFor(search, keyword);
        return search;
    }

    private static void searchFor(SearchSongFragment search, String keyword) {
        ((KtvClearEditText) search.getView().findViewById(R.id.ktv_search_song_edit_text)).getEditText().setText(keyword);
        draw(search.getView());
        LocalServer.tap(search.getView().findViewById(R.id.ktv_btn_search));
    }

    /**
     * Touches the result tab as a finger does, and draws the window as the pager settles on its page, until the page
     * lies on the screen, shows the text, and a request holding each of the parts and the keyword has been sent since the touch.
     */
    private void touchTab(SearchSongFragment search, int tab, String keyword, String text, String... requests) {
        server.requests.clear();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS); // as a finger comes: the strip's scroll to its last tab (250 ms) is over
        draw(search.getView());
        LocalServer.tap(search.getSwipeDelegate2().getTabView().getTabItemView(tab));
        View pager = search.getSwipeDelegate2().getViewPage();
        waitUntil(() -> {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            draw(pager);
            View page = search.getFragmentByPosition(tab).getView();
            return page.getLeft() == pager.getScrollX() && shows(page, text)
                    && Arrays.stream(requests).allMatch(part -> server.requests.stream().anyMatch(r -> r.contains(part) && r.contains("=" + keyword + "&")));
        });
    }

    private static void draw(View view) {
        View window = view.getRootView();
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private static boolean shows(View view, String text) {
        return shown(view, text) != null;
    }

    /** The shown text view under the view that reads the text. */
    private static View shown(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View hit = shown(((ViewGroup) view).getChildAt(i), text);
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }
}
