package com.zaltatro.ktv.android.live.activity;

import static com.zaltatro.ktv.framework.common.http.LocalServer.open;
import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Layout;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.base.OptionDialog;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.dialog.CommentInputDialog;
import com.zaltatro.ktv.android.common.push.KtvMsgJumpHelper;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.kroom.entity.KTVConfigure;
import com.zaltatro.ktv.android.live.dialog.LivePersonalCardDialog;
import com.zaltatro.ktv.android.live.helper.GotoLiveRoomHelper;
import com.zaltatro.ktv.android.playopus.FeedBackFragment;
import com.zaltatro.ktv.android.sendgift.help.GiftResourceManager;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A guest enters a live room as the room lists do, sees the anchor and listeners and hears how a
 * share to a channel went; a tapped live-room message opens the anchor's room the same way; the
 * live room list shows the server's rooms under its rank header, which opens the rank lists, and
 * those show the server's players; a tapped room of the list opens.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomPageTest {

    @Rule
    public final LocalServer server = new LocalServer()
            .answer("/live/room_info", "{\"code\":0,\"data\":{\"roomId\":3,\"status\":1,\"playerBase\":{\"playerId\":7}}}")
            .answer("/live/enter", "{\"code\":0,\"data\":{\"playerBase\":{\"playerId\":7,\"nickname\":\"Ann\"},"
                    + "\"onLiveNum\":12}}")
            .answer("/live/room_list", "{\"code\":0,\"data\":{\"liveInfo\":[{\"roomId\":3,\"playerId\":7,\"nickname\":\"Ann\"},"
                    + "{\"roomId\":4,\"playerId\":8,\"nickname\":\"Bob\"}]}}")
            .answer("/live/rank", "{\"code\":0,\"data\":{\"playerBaseList\":[{\"player\":{\"playerId\":7,\"nickname\":\"Ann\"}},"
                    + "{\"player\":{\"playerId\":8,\"nickname\":\"Bob\"}}]}}");

    @Before
    public void setUp() {
        MainConfigManager config = MainConfigManager.getInstance();
        config.setConfigValue(KtvUrlConfigKeys.roomInfoUrl, "http://karaoke.example/live/room_info");
        config.setConfigValue(KtvUrlConfigKeys.enterRoomV2Url, "http://karaoke.example/live/enter");
        config.setConfigValue(KtvUrlConfigKeys.roomInfoListV2Url, "http://karaoke.example/live/room_list");
        config.setConfigValue(KtvUrlConfigKeys.liveDetailRankV2Url, "http://karaoke.example/live/rank");
        UserEnvironment.setUserId(5L);
        UserEnvironment.setToken("t5");
        GlobalUser.getPlayerInfo().playerId = 5L;
    }

    @Test
    public void guestEntersTheRoomAndSeesTheAnchor() {
        Activity host = Robolectric.buildActivity(MediaActivity.class).setup().get();

        assertTrue(GotoLiveRoomHelper.enterLiveRoom(host, 3L, 7L, 3));
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof LiveRoomContainerFragment
                && "Ann".equals(text(R.id.ktv_live_head_name)));
        assertEquals("12人在听", text(R.id.ktv_live_head_guest_num));
        assertTrue(server.requests.get(1), server.requests.get(1).contains("roomId=3"));

        // 分享到 a channel shows what the share stand-ins answer
        shareTo("微信");
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        shareTo("QQ好友");
        assertEquals("没有安装客户端，无法分享", ShadowToast.getTextOfLatestToast());
    }

    private static void shareTo(String channel) {
        FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.ktv_live_room_guess_bottom_img_more).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof OptionDialog && ShadowDialog.getLatestDialog().isShowing());
        ArrayList<View> options = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(options, channel, View.FIND_VIEWS_WITH_TEXT);
        options.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theRoomsCoinTaskAsksTheServerWithNoAddressError() {
        server.answer("/douge_coin/get_coin", "{\"code\":0,\"data\":{\"duration\":300,\"is_continue\":1}}");
        // the PK tab under the room asks for the player's level at the address the server's config gives
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.playerLevelUrl, "http://karaoke.example/kings/get_player_level");
        Activity host = Robolectric.buildActivity(MediaActivity.class).setup().get();

        assertTrue(GotoLiveRoomHelper.enterLiveRoom(host, 3L, 7L, 3));
        waitUntil(() -> "Ann".equals(text(R.id.ktv_live_head_name))
                && server.requests.stream().anyMatch(r -> r.contains("/douge_coin/get_coin") && r.contains("user_id=5")));
        assertFalse(ShadowToast.showedToast("请求地址异常，试下重启APP"));
    }

    @Test
    public void liveRoomMessageOpensTheAnchorsRoom() {
        Activity host = Robolectric.buildActivity(MediaActivity.class).setup().get();
        MsgEntity msg = new MsgEntity();
        msg.tag = "kliveroom";
        msg.msgtype = 652;
        msg.message = "{\"playerId\":7,\"roomId\":3}";

        // A tapped live-room message in the message centre goes to the KTV message jump.
        KtvMsgJumpHelper.handleMsgClick(host, msg);
        // A room entered from a message opens 500 ms after the current room is told to close.
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return FragmentLauncher.getCurrentFragment() instanceof LiveRoomContainerFragment
                    && "Ann".equals(text(R.id.ktv_live_head_name));
        });
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theLiveRoomListShowsTheServersRoomsUnderTheRanks() {
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.liveMainRankUrl, "http://karaoke.example/live/main_rank");
        server.answer("/live/main_rank", "{\"code\":0,\"data\":{\"goodPlayerBaseHourList\":[{\"player\":{\"playerId\":7}},"
                + "{\"player\":{\"playerId\":8}}],\"richPlayerBaseList\":[{\"player\":{\"playerId\":9}}]}}");
        Bundle args = new Bundle();
        args.putInt("DataType", 1);
        AbsListView grid = (AbsListView) open(LiveRoomRecommendNewestFragment.class, args).getScrollableView();
        waitUntil(() -> {
            // the list takes its answer 60 ms after it arrives
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return "Ann;Bob;".equals(texts(grid.getAdapter(), grid, R.id.ktv_live_name));
        });
        // the header shows the ranks' top players, one rank at a time, and turns to the next every 3 s
        ViewSwitcher ranks = grid.findViewById(R.id.ktv_live_rank_switch);
        assertTrue(ranks.getHeight() > 0 && ranks.findViewById(R.id.ktv_main_opus_rank_info_item1).getWidth() > 0);
        // a rank that an earlier page cached shows first, until the server's answer comes
        waitUntil(() -> ranks.findViewById(R.id.ktv_main_opus_rank_info_item2).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, ranks.findViewById(R.id.ktv_main_wealth_rank_info_item2).getVisibility());
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return ranks.getCurrentView().getId() == R.id.ktv_main_rank_second_layout;
        });
        ranks.getCurrentView().performClick();
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof LiveRankFragment);
        assertEquals(2, FragmentLauncher.getCurrentFragment().getArguments().getInt("RankType"));
    }

    @Test
    public void aTappedRoomOfTheListOpens() {
        Bundle args = new Bundle();
        args.putInt("DataType", 1);
        AbsListView grid = (AbsListView) open(LiveRoomRecommendNewestFragment.class, args).getScrollableView();
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return "Ann;Bob;".equals(texts(grid.getAdapter(), grid, R.id.ktv_live_name));
        });
        View tapped = null;
        for (int i = 0; tapped == null || !"Bob".equals(((TextView) tapped).getText().toString()); i++) {
            tapped = grid.getAdapter().getView(i, null, grid).findViewById(R.id.ktv_live_name);
        }
        // a finger's tap on Bob's name: the nearest view from there up that takes clicks hears it
        while (!tapped.isClickable()) {
            tapped = (View) tapped.getParent();
        }
        tapped.performClick();
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof LiveRoomContainerFragment
                && server.requests.stream().anyMatch(r -> r.contains("/live/room_info") && r.contains("anchorId=8")));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theRankListsShowTheServersPlayers() {
        Bundle args = new Bundle();
        args.putInt("RankType", 1);
        LiveRankFragment page = open(LiveRankFragment.class, args);
        waitUntil(() -> "Ann;Bob;".equals(rankNames(page)) && rankListFillsThePage(page));
        page.getView().findViewById(R.id.ktv_live_rank_tab_day).performClick();
        waitUntil(() -> server.requests.get(server.requests.size() - 1).contains("range=1") && "Ann;Bob;".equals(rankNames(page))
                && rankListFillsThePage(page));
    }

    /**
     * A touch on a chat row's name (Bob's follow message from the room socket) opens his card at 360x640: his head, name
     * and counts, and 关注, 主页 and 举报 with their words on the screen; 关注 follows him, 主页 asks to leave for his
     * home, 举报 opens the report page for him.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aChatNameOpensTheUserCardWhoseButtonsTakeATouch() throws Exception {
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.socketListUrl, "http://karaoke.example/live/socket_list");
        server.answer("/v1/follow", "{\"status\":1,\"error_code\":0,\"data\":{\"relation\":1}}");
        try (ServerSocket messages = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            server.answer("/live/socket_list", "{\"code\":0,\"data\":[\"127.0.0.1:" + messages.getLocalPort() + "\"]}");
            Activity host = Robolectric.buildActivity(MediaActivity.class).setup().get();
            assertTrue(GotoLiveRoomHelper.enterLiveRoom(host, 3L, 7L, 3));
            waitUntil(() -> "Ann".equals(text(R.id.ktv_live_head_name)));
            List<Socket> rooms = pushToTheRooms(messages, "{\"msg_type\":9,\"nickname\":\"Bob\",\"playerId\":9,\"roomId\":3}");
            try {
                ListView chat = (ListView) FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.ktv_live_chat_list);
                waitUntil(() -> ((TextView) chat.getChildAt(chat.getChildCount() - 1)).getText().toString().startsWith("Bob"));
                TextView row = (TextView) chat.getChildAt(chat.getChildCount() - 1);

                Dialog card = touchTheName(row, "Bob");
                for (int id : new int[]{R.id.ktv_live_image, R.id.ktv_live_user, R.id.ktv_live_fans_num, R.id.ktv_live_focus_num,
                        R.id.ktv_live_opus_num, R.id.ktv_live_focus, R.id.ktv_live_zone, R.id.ktv_live_report_btn}) {
                    View view = card.findViewById(id);
                    int[] at = new int[2];
                    view.getLocationOnScreen(at);
                    assertTrue(view.getResources().getResourceEntryName(id) + " at " + at[1] + ", " + view.getHeight() + " high",
                            view.isShown() && view.getHeight() > 0 && at[0] >= 0 && at[0] + view.getWidth() <= 360 && at[1] >= 0 && at[1] + view.getHeight() <= 640);
                }
                assertEquals("Bob", ((TextView) card.findViewById(R.id.ktv_live_user)).getText().toString());
                assertEquals("主页", ((TextView) card.findViewById(R.id.ktv_live_zone)).getText().toString());
                assertEquals("举报", ((TextView) card.findViewById(R.id.ktv_live_report_btn)).getText().toString());
                TextView follow = card.findViewById(R.id.ktv_live_focus);
                assertEquals("关注", follow.getText().toString());
                // 关注 reads the same before the card's relation check answers: touched before it, its late answer shows 关注 again
                waitUntil(() -> ((Map<?, ?>) ReflectionHelpers.getField(card, "focusCacheMap")).containsKey(9L));
                LocalServer.tap(follow);
                waitUntil(() -> "已关注".equals(follow.getText().toString()));
                assertTrue(server.requests.stream().anyMatch(r -> r.contains("/v1/follow") && r.contains("target_userid=9")));

                LocalServer.tap(card.findViewById(R.id.ktv_live_zone));
                waitUntil(() -> !card.isShowing() && ShadowDialog.getLatestDialog() != card && ShadowDialog.getLatestDialog().isShowing());
                ArrayList<View> asked = new ArrayList<>();
                ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(asked, "进入个人空间会离开直播间", View.FIND_VIEWS_WITH_TEXT);
                assertEquals(1, asked.size());
                ShadowDialog.getLatestDialog().dismiss();

                LocalServer.tap(touchTheName(row, "Bob").findViewById(R.id.ktv_live_report_btn));
                waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof FeedBackFragment);
                assertEquals(9L, FragmentLauncher.getCurrentFragment().getArguments().getLong("ROOM_ID"));
            } finally {
                for (Socket room : rooms) {
                    room.close();
                }
            }
        }
    }

    /**
     * A chat message (msg_type 4) and a rank-up message (msg_type 10) from the room socket make two rows of sender and words;
     * a touch on a name opens that sender's card.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void chatMessagesShowTheirSendersAndWordsAndTheNameOpensTheCard() throws Exception {
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.socketListUrl, "http://karaoke.example/live/socket_list");
        try (ServerSocket messages = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            server.answer("/live/socket_list", "{\"code\":0,\"data\":[\"127.0.0.1:" + messages.getLocalPort() + "\"]}");
            Activity host = Robolectric.buildActivity(MediaActivity.class).setup().get();
            assertTrue(GotoLiveRoomHelper.enterLiveRoom(host, 3L, 7L, 3));
            waitUntil(() -> "Ann".equals(text(R.id.ktv_live_head_name)));
            List<Socket> rooms = pushToTheRooms(messages, "{\"msg_type\":4,\"nickname\":\"Cat\",\"playerId\":10,\"roomId\":3,\"content\":\"唱得真好\"}",
                    "{\"msg_type\":10,\"nickname\":\"Dan\",\"playerId\":11,\"roomId\":3,\"rank\":2,\"content\":\"升到第2名\"}");
            try {
                ListView chat = (ListView) FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.ktv_live_chat_list);
                waitUntil(() -> chat.getChildCount() == 2 && "Dan：升到第2名".equals(((TextView) chat.getChildAt(1)).getText().toString()));
                TextView row = (TextView) chat.getChildAt(0);
                assertEquals("Cat：唱得真好", row.getText().toString());
                row.getRootView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
                assertEquals("Cat", ((TextView) touchTheName(row, "Cat").findViewById(R.id.ktv_live_user)).getText().toString());
            } finally {
                for (Socket room : rooms) {
                    room.close();
                }
            }
        }
    }

    /**
     * A visitor shares the room (the room socket's share message, msg_type 34, from player 0 with no nickname): the chat
     * gets the row 游客 分享了直播间, and the room goes on.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aVisitorsShareShowsInTheChatAsAVisitors() throws Exception {
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.socketListUrl, "http://karaoke.example/live/socket_list");
        try (ServerSocket messages = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            server.answer("/live/socket_list", "{\"code\":0,\"data\":[\"127.0.0.1:" + messages.getLocalPort() + "\"]}");
            Activity host = Robolectric.buildActivity(MediaActivity.class).setup().get();
            assertTrue(GotoLiveRoomHelper.enterLiveRoom(host, 3L, 7L, 3));
            waitUntil(() -> "Ann".equals(text(R.id.ktv_live_head_name)));
            List<Socket> rooms = pushToTheRooms(messages, "{\"msg_type\":34,\"playerId\":0,\"roomId\":3}");
            try {
                ListView chat = (ListView) FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.ktv_live_chat_list);
                waitUntil(() -> "游客 分享了直播间".equals(((TextView) chat.getChildAt(chat.getChildCount() - 1)).getText().toString()));
                assertTrue(server.uncaught.toString(), server.uncaught.isEmpty());
            } finally {
                for (Socket room : rooms) {
                    room.close();
                }
            }
        }
    }

    /**
     * A user with a week-rank reward comes in (the room socket's entering message): its view over the room, hidden till
     * then, shows the reward's animation with the user's avatar and is hidden at its end (the gift's package has no
     * movie, so it ends at once), and the room's 聊天 then takes a touch.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aRankRewardedUsersEnteringPlaysOverTheRoomAndEnds() throws Exception {
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.socketListUrl, "http://karaoke.example/live/socket_list");
        server.answerWeekRankReward(3, 901);
        server.answer("/vip3.png", "png");
        try (ServerSocket messages = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            server.answer("/live/socket_list", "{\"code\":0,\"data\":[\"127.0.0.1:" + messages.getLocalPort() + "\"]}");
            KTVConfigure.kRoomConfig = null;
            Activity host = Robolectric.buildActivity(MediaActivity.class).setup().get();
            waitUntil(() -> KTVConfigure.kRoomConfig != null);
            // the room downloads the gift as it opens
            assertTrue(GotoLiveRoomHelper.enterLiveRoom(host, 3L, 7L, 3));
            waitUntil(() -> "Ann".equals(text(R.id.ktv_live_head_name)));
            RelativeLayout view = FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.ktv_rank_reward_enter_room_animate_view);
            assertEquals(View.GONE, view.getVisibility());
            waitUntil(() -> GiftResourceManager.getInstance().getPlayableGift(901) != null);
            List<Socket> rooms = pushToTheRooms(messages, "{\"msg_type\":6,\"nickname\":\"Vip\",\"playerId\":12,\"roomId\":3,\"f_wrank_lvid\":3,"
                    + "\"is_show_animation\":1,\"avatar_url\":\"" + server.url("/vip3.png") + "\"}");
            try {
                waitUntil(() -> server.requests.stream().anyMatch(r -> r.contains("/vip3.png")) && view.getVisibility() == View.GONE);
            } finally {
                for (Socket room : rooms) {
                    room.close();
                }
            }
        }
        openInput(FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.ktv_live_room_guess_bottom_txt_chat)).onBackPressed();
    }

    /**
     * Serves the message server until it closes: each room that connects gets a frame (size, module, cmd, op, body) a body;
     * the rooms that earlier tests left open connect to it too.
     */
    private static List<Socket> pushToTheRooms(ServerSocket messages, String... bodies) {
        List<Socket> rooms = new CopyOnWriteArrayList<>();
        Thread serving = new Thread(() -> {
            try {
                while (true) {
                    Socket room = messages.accept();
                    rooms.add(room);
                    DataOutputStream out = new DataOutputStream(room.getOutputStream());
                    for (String body : bodies) {
                        LocalServer.writeRoomFrame(out, body);
                    }
                    out.flush();
                }
            } catch (IOException closed) {
                // the test's end closes the message server
            }
        });
        serving.setDaemon(true);
        serving.start();
        return rooms;
    }

    /** Touches the row's text where the name stands, as a finger does, and returns the user card that shows. */
    private static Dialog touchTheName(TextView row, String name) {
        Layout layout = row.getLayout();
        int start = row.getText().toString().indexOf(name);
        int[] at = new int[2];
        row.getLocationInWindow(at);
        float x = at[0] + row.getTotalPaddingLeft() + (layout.getPrimaryHorizontal(start) + layout.getPrimaryHorizontal(start + name.length())) / 2;
        float y = at[1] + row.getTotalPaddingTop() + (layout.getLineTop(0) + layout.getLineBottom(0)) / 2f;
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        row.getRootView().dispatchTouchEvent(down);
        row.getRootView().dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof LivePersonalCardDialog && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aGuestLeavesAfterAChatAndTheInputKeepsItsDraft() {
        Bundle args = new Bundle();
        args.putInt("DataType", 1);
        LiveRoomRecommendNewestFragment list = open(LiveRoomRecommendNewestFragment.class, args);
        AbsListView grid = (AbsListView) list.getScrollableView();
        ArrayList<View> ann = new ArrayList<>();
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            grid.findViewsWithText(ann, "Ann", View.FIND_VIEWS_WITH_TEXT);
            return !ann.isEmpty();
        });
        LocalServer.tap(ann.get(0));
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof LiveRoomContainerFragment && "Ann".equals(text(R.id.ktv_live_head_name)));
        TextView chat = FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.ktv_live_room_guess_bottom_txt_chat);
        CommentInputDialog input = openInput(chat);
        input.editText.setText("hello");
        LocalServer.tap(input.findViewById(R.id.ktv_comment_input_send));
        // the room sends it and empties the input
        waitUntil(() -> input.editText.length() == 0);
        input.editText.setText("more");
        // back closes the input: the chat entry shows the unsent draft, and the input opens with it again
        input.onBackPressed();
        waitUntil(() -> !input.isShowing() && "more".equals(chat.getText().toString()));
        CommentInputDialog again = openInput(chat);
        assertEquals("more", again.editText.getText().toString());
        again.onBackPressed();
        // back in the room, then 退出: the list again
        Activity host = FragmentLauncher.getCurrentFragment().getActivity();
        host.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        host.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ArrayList<View> quit = new ArrayList<>();
        waitUntil(() -> {
            ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(quit, "退出", View.FIND_VIEWS_WITH_TEXT);
            quit.removeIf(v -> !"退出".equals(((TextView) v).getText().toString()));
            return !quit.isEmpty();
        });
        LocalServer.tap(quit.get(0));
        waitUntil(() -> FragmentLauncher.getCurrentFragment() == list);
    }

    /** Touches 聊天 and waits for the chat input. */
    private static CommentInputDialog openInput(TextView chat) {
        Dialog before = ShadowDialog.getLatestDialog();
        LocalServer.tap(chat);
        waitUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof CommentInputDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return (CommentInputDialog) ShadowDialog.getLatestDialog();
    }

    private static AbsListView rankList(LiveRankFragment page) {
        return ((KtvPullToRefreshListView) page.getChildFragmentManager()
                .findFragmentById(R.id.ktv_live_rank_container).getView().findViewById(R.id.ktv_list_view)).getRefreshableView();
    }

    private static String rankNames(LiveRankFragment page) {
        AbsListView list = rankList(page);
        return texts(list.getAdapter(), list, R.id.ktv_live_rank_name);
    }

    /** The rank list takes the page's room under the tabs, its rows in. */
    private static boolean rankListFillsThePage(LiveRankFragment page) {
        return rankList(page).getHeight() == page.getView().findViewById(R.id.ktv_live_rank_container).getHeight();
    }

    /** The texts of the rows' views of the id; header rows have none. */
    private static String texts(ListAdapter adapter, AbsListView list, int id) {
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView text = adapter.getView(i, null, list).findViewById(id);
            texts.append(text == null ? "" : text.getText() + ";");
        }
        return texts.toString();
    }

    private static String text(int id) {
        return ((TextView) FragmentLauncher.getCurrentFragment().getView().findViewById(id)).getText().toString();
    }
}
