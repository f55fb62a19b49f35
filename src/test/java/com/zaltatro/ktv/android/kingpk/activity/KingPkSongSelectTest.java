package com.zaltatro.ktv.android.kingpk.activity;

import static com.zaltatro.ktv.framework.common.http.LocalServer.drag;
import static com.zaltatro.ktv.framework.common.http.LocalServer.tap;
import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.dto.sing.kingpk.KingPkSongInfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.constant.KtvConfig;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.push.KtvMsgJumpHelper;
import com.zaltatro.ktv.android.common.widget.flingswipe.SwipeFlingAdapterView;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshRecyclerView;
import com.zaltatro.ktv.android.kingpk.adapter2.SongSelectAdapter;
import com.zaltatro.ktv.android.kingpk.delegate2.KingPkBattleView;
import com.zaltatro.ktv.android.kingpk.delegate2.KingPkLiveChatDelegate;
import com.zaltatro.ktv.android.kingpk.delegate2.PkConfigStore;
import com.zaltatro.ktv.android.kingpk.dialog.KingPKResultShareDialog;
import com.zaltatro.ktv.android.kingpk.game.KingPkHelper;
import com.zaltatro.ktv.android.kingpk.game.KingPkSegmentUtil;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The PK song pages opened the way the app opens them (KingPkHelper.openSongSelect): without
 * match mode the song card page shows the songs the server pages out and a picked song goes to
 * the match page, which registers it and polls for the match; with match mode the match page
 * registers the player for a match and shows a refusal as its tip.
 */
@RunWith(RobolectricTestRunner.class)
public class KingPkSongSelectTest {

    @Rule
    public final LocalServer server = new LocalServer().answer("/kings/logout", "{\"code\":0,\"data\":{}}")
            .answer("/kings/login", "{\"code\":0,\"data\":{\"success\":1,\"pkInfo\":{\"pkId\":0}}}")
            .answer("/paging_duet_match_song_list", "{\"code\":0,\"data\":{\"hasNextPage\":0,\"songInfo\":["
                    + "{\"songId\":11,\"songName\":\"Moon River\",\"singerName\":\"Andy\"},"
                    + "{\"songId\":12,\"songName\":\"Blue Sea\",\"singerName\":\"Bo\"}]}}");

    @Before
    public void setUp() {
        // The match endpoints come from the config server's profile.
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.kingsLoginUrl, "http://karaoke.example/kings/login");
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.kingsLogoutUrl, "http://karaoke.example/kings/logout");
        UserEnvironment.setUserId(5L);
        GlobalUser.getPlayerInfo().playerId = 5L;
    }

    @Test
    public void songSelectShowsTheServersSongsOnTheFirstCard() {
        View page = openSongSelect(0, KingPkSongSelectFragment.class);
        // The first tab of the pick-song pages lists the songs the server pages out.
        waitUntil(() -> songNames(page).contains("Moon River"));
        assertEquals("[Moon River, Blue Sea]", songNames(page).toString());
        assertTrue(sent("/paging_duet_match_song_list"));
    }

    /**
     * A page of the first tab that says more follow (hasNextPage 1), pulled up to its end by a finger:
     * the list asks for the songs after the page's last song (lastSongId, this list's cursor), not
     * after its first, which would bring the same page again.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void pullingUpTheFirstTabAsksForTheSongsAfterThePagesLastSong() {
        StringBuilder songs = new StringBuilder();
        for (int id = 11; id <= 22; id++) {
            songs.append(id == 11 ? "" : ",").append("{\"songId\":").append(id).append(",\"songName\":\"Song ").append(id).append("\"}");
        }
        // the first tab (list type 1, paged by cursor) shows under the title the app keeps in its settings
        RuntimeEnvironment.getApplication().getSharedPreferences("app_config", Context.MODE_PRIVATE).edit().putString("first_tab_title", "推荐").commit();
        server.answer("/paging_duet_match_song_list", "{\"code\":0,\"data\":{\"hasNextPage\":1,\"songInfo\":[" + songs + "]}}");
        View page = openSongSelect(0, KingPkSongSelectFragment.class);
        RecyclerView list = ((KtvPullToRefreshRecyclerView) page.findViewById(R.id.ktv_douge_select_song_list_pull_refresh_layout)).getRefreshableView();
        waitUntil(() -> songNames(page).size() == 12);
        // a finger drags the list up till its end shows, where the list asks for the next page
        for (int drags = 0; drags < 10 && list.canScrollVertically(1); drags++) {
            drag(list, -300);
        }
        waitUntil(() -> server.requests.stream().anyMatch(r -> r.contains("/paging_duet_match_song_list") && !r.contains("lastSongId=0&")));
        String next = server.requests.stream().filter(r -> r.contains("/paging_duet_match_song_list") && !r.contains("lastSongId=0&")).findFirst().get();
        assertTrue(next, next.contains("lastSongId=22&"));
    }

    /**
     * A picked song goes with the match login (songIds); with nothing pushed, the match page then
     * asks the server for the match (key node 13) until it answers one, and opens the PK page.
     */
    @Test
    public void thePickedSongGoesWithTheMatchWhichIsPolledUntilFound() {
        MainConfigManager.getInstance().setConfigValue(KtvConfigKeys.kingsPkKeyNodeReport, "http://karaoke.example/kings/key_node");
        server.answer("/relationship", "{\"status\":1,\"errcode\":0,\"data\":{\"relation\":0,\"userid\":9}}")
                .answer("/user/login", "{\"code\":0,\"data\":{\"playerBase\":{\"playerId\":5}}}")
                .answer("/kings/key_node", "{\"code\":0,\"data\":{\"success\":1}}");
        PkConfigStore.getInstance().setApplyImmediately(true);
        PkConfigStore.getInstance().setHeartBeatConfig(1);
        View page = openSongSelect(0, KingPkSongSelectFragment.class);
        RecyclerView list = ((KtvPullToRefreshRecyclerView) page.findViewById(R.id.ktv_douge_select_song_list_pull_refresh_layout)).getRefreshableView();
        waitUntil(() -> list.getChildCount() >= 2 && list.getChildAt(1).findViewById(R.id.ktv_select_btn).isShown());
        list.getChildAt(1).findViewById(R.id.ktv_select_btn).performClick();
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof KingPkMatchFragment);
        waitUntil(() -> server.requests.stream().anyMatch(r -> r.contains("/kings/login") && r.contains("songIds=12")));

        server.answer("/kings/key_node", "{\"code\":0,\"data\":{\"success\":1,\"downstreamMsg\":{\"event_level_1\":10,\"pkId\":77,"
                + "\"msg_id\":1,\"extra\":{\"pkInfo\":{\"roundId\":1,\"playerInfos\":[{\"playerId\":5},{\"playerId\":9}]}}}}}");
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return FragmentLauncher.getCurrentFragment() instanceof KingPkProcessFragment;
        });
        assertTrue(server.requests.stream().anyMatch(r -> r.contains("/kings/key_node") && r.contains("keyNode=13")));
    }

    /**
     * The match-found message (tag kings_pk_flow, type 657) takes the match page to the PK process
     * page with the match, which shows both singers; the round's end with the server's results
     * opens the result page, which shows both scores and its buttons on a phone's screen; a touch
     * on 再来一局 asks for another round.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aFoundMatchShowsBothSingersAndItsEndOpensTheResult() throws Exception {
        MainConfigManager.getInstance().setConfigValue(KtvConfigKeys.kingsPkKeyNodeReport, "http://karaoke.example/kings/key_node");
        server.answer("/relationship", "{\"status\":1,\"errcode\":0,\"data\":{\"relation\":0,\"userid\":9}}")
                .answer("/user/login", "{\"code\":0,\"data\":{\"playerBase\":{\"playerId\":5}}}");
        openSongSelect(1, KingPkMatchFragment.class);
        waitUntil(() -> sent("/kings/login"));
        push("{\"event_level_1\":10,\"event_level_2\":0,\"pkId\":77,\"msg_id\":1,\"extra\":{\"pkInfo\":{\"roundId\":1,"
                + "\"playerInfos\":[{\"playerId\":5,\"nickname\":\"Ann\"},{\"playerId\":9,\"nickname\":\"Bo\"}]}}}");
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof KingPkProcessFragment);
        View pk = FragmentLauncher.getCurrentFragment().getView();
        assertEquals("Ann", ((TextView) pk.findViewById(R.id.ktv_pk_vs1_nickname)).getText().toString());
        assertEquals("Bo", ((TextView) pk.findViewById(R.id.ktv_pk_vs2_nickname)).getText().toString());
        // the process page has the match: it asks how I relate to the opponent
        waitUntil(() -> server.requests.stream().anyMatch(r -> r.contains("/relationship") && r.contains("target_userid=9")));

        push("{\"event_level_1\":1,\"event_level_2\":1,\"pkId\":77,\"msg_id\":2,\"extra\":{\"pkId\":77,\"status\":3,\"roundProgress\":0,"
                + "\"pkResult\":[{\"playerId\":5,\"totalScore\":91},{\"playerId\":9,\"totalScore\":87}]}}");
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof KingPkResultFragment);
        View result = FragmentLauncher.getCurrentFragment().getView();
        waitUntil(() -> "91".equals(((TextView) result.findViewById(R.id.ktv_pk_vs1_score)).getText().toString()));
        assertEquals("87", ((TextView) result.findViewById(R.id.ktv_pk_vs2_score)).getText().toString());
        for (int id : new int[] {R.id.ktv_pk_vs1_score, R.id.ktv_pk_vs2_score, R.id.ktv_ktv_kingpk_result_share, R.id.ktv_kingpk_another_round}) {
            View view = result.findViewById(id);
            int[] at = new int[2];
            view.getLocationInWindow(at);
            assertTrue(view.getResources().getResourceEntryName(id) + " at " + at[1] + " " + view.getHeight(),
                    view.isShown() && view.getHeight() > 0 && at[1] >= 0 && at[1] + view.getHeight() <= 640);
        }
        // 再来一局 asks the opponent for another round of this match
        server.answer("/kings/key_node", "{\"code\":0,\"data\":{\"success\":1}}");
        tap(result.findViewById(R.id.ktv_kingpk_another_round));
        waitUntil(() -> server.requests.stream().anyMatch(r -> r.contains("/kings/key_node") && r.contains("keyNode=9") && r.contains("pkId=77")));
    }

    /**
     * 分享战绩 on the result page opens the share dialog once its background has come: on a phone it
     * shows both singers' names and scores, and each share channel with its word takes a touch (the
     * dialog closes and hands the result to that channel).
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theResultsShareDialogShowsBothSingersAndItsChannelsOnAPhone() throws Exception {
        MainConfigManager.getInstance().setConfigValue(KtvConfigKeys.kingsPkKeyNodeReport, "http://karaoke.example/kings/key_node");
        server.answer("/user/login", "{\"code\":0,\"data\":{\"playerBase\":{\"playerId\":5}}}").answer("/share_bg.png", "PNG");
        PkConfigStore.getInstance().setSharePkSuccessBgUrl(server.url("/share_bg.png"));
        View share = openResultPage("[{\"playerId\":5,\"totalScore\":91,\"state\":1},{\"playerId\":9,\"totalScore\":87}]")
                .findViewById(R.id.ktv_ktv_kingpk_result_share);
        share.getRootView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
        tap(share);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof KingPKResultShareDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        int[] channels = {R.id.ktv_match_share_result_img_weixin_item, R.id.ktv_match_share_result_img_friend_item,
                R.id.ktv_match_share_result_img_weibo_item, R.id.ktv_match_share_result_img_qq_item, R.id.ktv_match_share_result_img_qzone_item};
        String shown = "";
        for (int id : new int[] {R.id.ktv_pk_vs1_nickname, R.id.ktv_pk_vs2_nickname, R.id.ktv_pk_vs1_score, R.id.ktv_pk_vs2_score,
                channels[0], channels[1], channels[2], channels[3], channels[4]}) {
            TextView view = (TextView) dialog.findViewById(id);
            int[] at = new int[2];
            view.getLocationInWindow(at);
            assertTrue(view.getResources().getResourceEntryName(id) + " at " + at[1] + " " + view.getHeight(),
                    view.isShown() && view.getHeight() > 0 && at[1] >= 0 && at[1] + view.getHeight() <= 640);
            shown += view.getText() + " ";
        }
        assertEquals("Ann Bo 91 87 微信 朋友圈 微博 QQ QQ空间 ", shown);
        for (int id : channels) {
            if (!dialog.isShowing()) {
                tap(share);
                waitUntil(dialog::isShowing);
            }
            dialog.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
            tap(dialog.findViewById(id));
            assertFalse(dialog.getContext().getResources().getResourceEntryName(id), dialog.isShowing());
        }
        // the channels' share renders the card to this name, relative to the working folder
        new File(KtvConfig.shareImagePrefix + ".jpg").delete();
    }

    /** The result page's 返回 shows on its title bar with its word, and a touch on it closes the page. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theResultsBackShowsAndClosesThePageByTouch() throws Exception {
        server.answer("/user/login", "{\"code\":0,\"data\":{\"playerBase\":{\"playerId\":5}}}");
        View back = openResultPage("[{\"playerId\":5,\"totalScore\":91},{\"playerId\":9,\"totalScore\":87}]").findViewById(R.id.ktv_common_title_back);
        back.getRootView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
        assertTrue(back.getWidth() + "x" + back.getHeight(), back.isShown() && back.getWidth() > 0 && back.getHeight() > 0);
        assertEquals("返回", ((TextView) back).getText().toString());
        tap(back);
        waitUntil(() -> !(FragmentLauncher.getCurrentFragment() instanceof KingPkResultFragment));
    }

    /**
     * Opens the match page (match mode), pushes the match of Ann (5) and Bo (9), then the round's end
     * with pkResult, the server's results, and returns the result page's view.
     */
    private View openResultPage(String pkResult) throws Exception {
        openSongSelect(1, KingPkMatchFragment.class);
        waitUntil(() -> sent("/kings/login"));
        push("{\"event_level_1\":10,\"event_level_2\":0,\"pkId\":77,\"msg_id\":1,\"extra\":{\"pkInfo\":{\"roundId\":1,"
                + "\"playerInfos\":[{\"playerId\":5,\"nickname\":\"Ann\"},{\"playerId\":9,\"nickname\":\"Bo\"}]}}}");
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof KingPkProcessFragment);
        push("{\"event_level_1\":1,\"event_level_2\":1,\"pkId\":77,\"msg_id\":2,\"extra\":{\"pkId\":77,\"status\":3,\"roundProgress\":0,"
                + "\"pkResult\":" + pkResult + "}}");
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof KingPkResultFragment);
        return FragmentLauncher.getCurrentFragment().getView();
    }

    /**
     * On the PK page the singer's accompaniment ends: the voice is merged with it (the old output
     * cleared first) off the main thread, so the merge goes on while the main thread is busy.
     */
    @Test
    public void theSingersMergeAfterTheAccompanimentRunsOffTheMainThread() throws Exception {
        openSongSelect(1, KingPkMatchFragment.class);
        waitUntil(() -> sent("/kings/login"));
        push("{\"event_level_1\":10,\"event_level_2\":0,\"pkId\":77,\"msg_id\":1,\"extra\":{\"pkInfo\":{\"roundId\":1,"
                + "\"playerInfos\":[{\"playerId\":5,\"nickname\":\"Ann\"},{\"playerId\":9,\"nickname\":\"Bo\"}]}}}");
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof KingPkProcessFragment);
        KingPkLiveChatDelegate chat = new KingPkLiveChatDelegate((KtvBaseFragment) FragmentLauncher.getCurrentFragment(), null);
        chat.setListener((KingPkBattleView) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {KingPkBattleView.class},
                (proxy, method, args) -> method.getName().equals("isPkPlaying") ? true : null));
        File old = new File(KingPkSegmentUtil.buildRecordPath(0, 0));
        assertTrue(old.getParentFile().mkdirs() | old.createNewFile());
        chat.playOnCompletion();
        for (long end = System.currentTimeMillis() + 5000; old.exists() && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
        }
        assertFalse(old.exists());
    }

    /** A kings_pk_flow message (type 657) as the push hands it to the page on top. */
    private static void push(String alert) throws Exception {
        MsgEntity msg = new MsgEntity();
        msg.tag = "kings_pk_flow";
        msg.msgtype = 657;
        msg.message = new JSONObject().put("alert", alert).toString();
        KtvMsgJumpHelper.handleMsgClick(FragmentLauncher.getCurrentFragment().getActivity(), msg);
    }

    @Test
    public void aRefusedMatchIsShownAsTheTip() {
        server.answer("/kings/login", "{\"code\":0,\"data\":{\"success\":0}}");
        TextView tips = (TextView) openSongSelect(1, KingPkMatchFragment.class).findViewById(R.id.ktv_kingpk_match_tips);
        waitUntil(() -> "匹配失败，请稍后再试".equals(tips.getText().toString()));
        assertEquals(View.VISIBLE, tips.getVisibility());
    }

    /** On a phone, each picked-song row is one line with 选择 at its right; the search bar opens the search, whose Enter searches the typed text. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void songRowsFitAPhoneAndTheSearchBarSearchesTheTypedText() {
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.searchKingsSongUrl, "http://karaoke.example/kings/search");
        server.answer("/kings/search", "{\"code\":0,\"data\":{\"songInfo\":[{\"songId\":11,\"songName\":\"Moon River\"}]}}");
        View page = openSongSelect(0, KingPkSongSelectFragment.class);
        waitUntil(() -> songNames(page).size() == 2);
        RecyclerView list = ((KtvPullToRefreshRecyclerView) page.findViewById(R.id.ktv_douge_select_song_list_pull_refresh_layout)).getRefreshableView();
        waitUntil(() -> list.getChildCount() >= 2 && list.getChildAt(1).findViewById(R.id.ktv_select_btn).isShown());
        View second = list.getChildAt(1);
        View select = second.findViewById(R.id.ktv_select_btn);
        int[] at = new int[2];
        select.getLocationOnScreen(at);
        assertTrue("row " + second.getHeight(), second.getHeight() <= 80);
        assertTrue("选择 at " + at[0] + "," + at[1], at[1] + select.getHeight() <= 640 && at[0] > 180);

        View search = page.findViewById(R.id.ktv_comm_search_top_searchview);
        waitUntil(() -> search.isShown() && search.getWidth() > 0);
        search.performClick();
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof KingPkSearchSongFragment);
        EditText field = (EditText) FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.ktv_search_et);
        EditorInfo info = new EditorInfo();
        InputConnection ime = field.onCreateInputConnection(info);
        ime.commitText("Moon", 1);
        // Enter as a soft keyboard gives it: a new line where the field takes one, else the field's action
        if ((info.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0) {
            ime.commitText("\n", 1);
        } else {
            ime.performEditorAction(info.imeOptions & EditorInfo.IME_MASK_ACTION);
        }
        waitUntil(() -> sent("keyword=Moon"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.requests.toString(), server.requests.stream().noneMatch(r -> r.contains("keyword=Moon%0A")));
    }

    private boolean sent(String path) {
        return server.requests.stream().anyMatch(r -> r.contains(path));
    }

    private static View openSongSelect(int matchMode, Class<?> page) {
        Robolectric.buildActivity(MediaActivity.class).setup();
        PkConfigStore store = PkConfigStore.getInstance();
        store.setApplyImmediately(true);
        store.setMatchMode(matchMode);
        store.setApplyImmediately(false);
        KingPkHelper.openSongSelect(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(String.valueOf(FragmentLauncher.getCurrentFragment()), page.isInstance(FragmentLauncher.getCurrentFragment()));
        return FragmentLauncher.getCurrentFragment().getView();
    }

    private static List<String> songNames(View page) {
        List<String> names = new ArrayList<>();
        View list = page.findViewById(R.id.ktv_douge_select_song_list_pull_refresh_layout);
        if (list instanceof KtvPullToRefreshRecyclerView
                && ((KtvPullToRefreshRecyclerView) list).getRefreshableView().getAdapter() instanceof SongSelectAdapter) {
            SongSelectAdapter adapter = (SongSelectAdapter) ((KtvPullToRefreshRecyclerView) list).getRefreshableView().getAdapter();
            for (KingPkSongInfo song : adapter.getDatas()) {
                names.add(song.getSongName());
            }
        }
        return names;
    }

    /** The song pages' card stack puts the adapter's first item on top, the card a finger drags. */
    @Test
    public void theCardStacksFirstItemIsTheCardOnTop() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SwipeFlingAdapterView stack = new SwipeFlingAdapterView(activity);
        stack.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[] {"A", "B", "C"}));
        stack.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        stack.layout(0, 0, 300, 400);
        View top = stack.getChildAt(stack.getChildCount() - 1);
        assertEquals("A", ((TextView) top).getText().toString());
        assertTrue(top == stack.getSelectedView());
    }
}
