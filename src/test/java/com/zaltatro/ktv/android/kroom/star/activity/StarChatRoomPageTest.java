package com.zaltatro.ktv.android.kroom.star.activity;

import static com.zaltatro.ktv.framework.common.http.LocalServer.tap;
import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.config.ConfigKeys;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.dto.sing.opus.OpusBaseInfo;
import com.zaltatro.ktv.analytics.AppStatHelper;
import com.zaltatro.ktv.android.app.jump.StarChatJump;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.dialog.CommentInputDialog2;
import com.zaltatro.ktv.android.common.dialog.MessageDialog;
import com.zaltatro.ktv.android.common.helper.PageLauncher;
import com.zaltatro.ktv.android.common.swipeTab.KtvSwipeTabView;
import com.zaltatro.ktv.android.common.widget.DougeUserHeadLayout;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.kingpk.activity.KingPkSongSelectFragment;
import com.zaltatro.ktv.android.kingpk.activity.KingPkStarZoneSingerListFragment;
import com.zaltatro.ktv.android.kingpk.dialog.KtvDougeGoldRuleDialog;
import com.zaltatro.ktv.android.kroom.activity.KRoomEchoAudienceFragment;
import com.zaltatro.ktv.android.kroom.activity.KRoomEchoFriendsFragment;
import com.zaltatro.ktv.android.kroom.activity.KRoomEchoUserCenterFragment;
import com.zaltatro.ktv.android.kroom.activity.KRoomRedPacketSendFragment;
import com.zaltatro.ktv.android.kroom.looplive.activity.KRoomReportFragment;
import com.zaltatro.ktv.android.kroom.looplive.activity.LoopLiveRoomContainerFragment;
import com.zaltatro.ktv.android.kroom.looplive.entity.ReportInfo;
import com.zaltatro.ktv.android.kroom.looplive.gift.KRoomShareDialog;
import com.zaltatro.ktv.android.kroom.star.dialog.StarRoomPersonalCardDialog;
import com.zaltatro.ktv.android.live.view.KRoomRankAvatarView;
import com.zaltatro.ktv.android.sendgift.help.SendGiftDialog;
import com.zaltatro.ktv.android.zone.fragment.ZoneHomeAppFragment;
import com.zaltatro.ktv.avatar.KtvModuleRouter;
import com.zaltatro.ktv.framework.common.http.LocalServer;
import com.zaltatro.ktv.framework.service.KtvServiceUtil;
import com.zaltatro.ktv.framework.service.KtvSyncService;

import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.time.Duration;
import java.util.Base64;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * The star chat jump opens the room with its audience; the entrance opens the fans rank. The room
 * shows the chat its socket sends, sends a message typed in its input (an empty one is caught), which
 * then empties and closes, and back leaves it.
 */
@RunWith(RobolectricTestRunner.class)
public class StarChatRoomPageTest {

    @Rule
    public final LocalServer server = new LocalServer()
            .answer("get_user_list_v3", "{\"code\":0,\"data\":{\"total\":3,\"user_list\":[{\"user_id\":9,\"is_group_owner\":2,\"on_mic\":1},{\"user_id\":10}]}}")
            .answer("/user/login", "{\"code\":0,\"data\":{\"playerBase\":{\"playerId\":5}}}")
            .answer("ele_rank", "{\"code\":0,\"data\":{\"rankDetail\":[{\"playerBase\":{\"playerId\":21,\"nickname\":\"Cy\"},\"eleNum\":\"30\"},"
                    + "{\"playerBase\":{\"playerId\":22,\"nickname\":\"Di\"},\"eleNum\":\"20\"}]}}");

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void jumpShowsAudienceAndEntranceOpensFansRank() {
        UserEnvironment.setUserId(5L);
        UserEnvironment.setToken("t5");
        GlobalUser.resetPlayerInfo();
        GlobalUser.setInSingModel(true);
        Robolectric.buildActivity(MediaActivity.class).setup();
        assertTrue(new StarChatJump().handle(new HashMap<String, String>() {{
            put("type", "34");
            put("origin", "2");
            put("roomId", "77");
        }}));
        waitUntil(() -> StarChatRoomFragment.roomId == 77L);
        View room = FragmentLauncher.getCurrentFragment().getView();
        TextView count = (TextView) room.findViewById(R.id.ktv_audience_current_count);
        RecyclerView audience = (RecyclerView) room.findViewById(R.id.ktv_audience_recyclerview);
        waitUntil(() -> "3人".equals(count.getText().toString()) && audience.getAdapter().getItemCount() == 2 && audience.getChildCount() == 2);
        // each row a square head with the manager's label and the mic state of who is on the mic, both rows in the list
        for (int i = 0; i < 2; i++) {
            View row = audience.getChildAt(i);
            ImageView head = ((DougeUserHeadLayout) row.findViewById(R.id.ktv_head_img_layout)).getHeadImgView();
            assertTrue(head.getWidth() + "x" + head.getHeight(), head.getWidth() == head.getHeight() && head.getHeight() >= 30 && head.isShown());
            assertTrue(row.getTop() >= 0 && row.getBottom() <= audience.getHeight());
            assertEquals(i == 0, row.findViewById(R.id.ktv_user_label).isShown() && row.findViewById(R.id.ktv_user_label).getWidth() > 0);
            assertEquals(i == 0, row.findViewById(R.id.ktv_mic_state).isShown() && row.findViewById(R.id.ktv_mic_state).getHeight() > 0);
        }

        room.findViewById(R.id.ktv_audience_list_entrance).performClick();
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof StarChatFansRankFragment);
        assertEquals(77L, FragmentLauncher.getCurrentFragment().getArguments().getLong("room_id"));
        waitUntil(() -> server.requests.stream().anyMatch(r -> r.contains("ele_rank") && r.contains("77")));
    }

    /** A shared chat-room link (type 20) opens that chat room and joins it; one with origin 2 still opens its K room. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aChatRoomLinkOpensThatRoomAndOneWithOrigin2ItsKRoom() {
        server.answer("join_star_room", "{\"code\":0,\"data\":{\"room_id\":7791}}");
        UserEnvironment.setUserId(5L);
        UserEnvironment.setToken("t5");
        GlobalUser.resetPlayerInfo();
        Robolectric.buildActivity(MediaActivity.class).setup();
        KtvModuleRouter.getModule("StarChatRoomPageTest").getKtvTarget().handleEnterUrl("ktv://entry?type=20&roomid=7791");
        waitUntil(() -> StarChatRoomFragment.roomId == 7791L && FragmentLauncher.getCurrentFragment() instanceof StarChatContainerFragment
                && server.requests.stream().anyMatch(r -> r.contains("join_star_room") && r.contains("7791")));
        KtvModuleRouter.getModule("StarChatRoomPageTest").getKtvTarget().handleEnterUrl("ktv://entry?type=20&origin=2&roomId=42");
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof LoopLiveRoomContainerFragment
                && FragmentLauncher.getCurrentFragment().getArguments().getLong("room_id") == 42L);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aManagersFansRankMoreOpensThePopupWhoseButtonsTakeATouch() {
        server.answer("ele_rank", "{\"code\":0,\"data\":{\"rankDetail\":[{\"playerBase\":{\"playerId\":9,\"nickname\":\"Ann\"},"
                + "\"eleNum\":\"30\"},{\"playerBase\":{\"playerId\":10,\"nickname\":\"Bo\"},\"eleNum\":\"20\"}]}}");
        UserEnvironment.setUserId(5L);
        UserEnvironment.setToken("t5");
        GlobalUser.resetPlayerInfo();
        // the fans rank as the room's entrance opens it for a manager
        Bundle args = new Bundle();
        args.putLong("room_id", 77L);
        args.putBoolean("is_room_manager", true);
        ListView list = ((KtvPullToRefreshListView) LocalServer.open(StarChatFansRankFragment.class, args).getView()
                .findViewById(R.id.ktv_list_view)).getRefreshableView();
        waitUntil(() -> list.getChildCount() > 2 && list.getChildAt(1).findViewById(R.id.ktv_list_more_btn).isShown());
        View row = list.getChildAt(1);
        drawTheWindow(row);
        tap(row.findViewById(R.id.ktv_list_more_btn));
        PopupWindow popup = ReflectionHelpers.getField(((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter(), "operateDialog");
        waitUntil(() -> popup.isShowing());
        View mic = popup.getContentView().findViewById(R.id.douge_star_chat_mic_view);
        View ban = popup.getContentView().findViewById(R.id.douge_star_chat_ban_view);
        drawTheWindow(mic);
        for (View button : new View[]{mic, ban}) {
            int[] at = new int[2];
            button.getLocationOnScreen(at);
            assertTrue(button.isShown() && button.getWidth() > 0 && button.getHeight() > 0 && at[1] >= 0 && at[1] + button.getHeight() <= 640);
        }
        // 禁麦 closes the popup and asks to take Ann off the mic
        tap(mic);
        waitUntil(() -> !popup.isShowing() && ShadowDialog.getLatestDialog() instanceof MessageDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void roomShowsItsSocketsChatSendsTypedTextAndBackLeavesIt() throws Exception {
        try (ServerSocket messages = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            server.answer("/send_chat_msg", "{\"code\":0,\"data\":true}");
            StarChatContainerFragment container = enterTheRoom(messages, 78, "");
            RecyclerView chat = (RecyclerView) container.getView().findViewById(R.id.ktv_k_room_list_chat);
            try (Socket client = acceptTheRoomsSocket(messages)) {
                DataOutputStream out = new DataOutputStream(client.getOutputStream());
                LocalServer.writeRoomFrame(out, "{\"msg_type\":0,\"user_id\":9,\"nick_name\":\"Ann\",\"msg_data\":\"hi all\"}");
                out.flush();
                waitUntil(() -> chat.getAdapter().getItemCount() == 1 && chat.getChildCount() == 1
                        && "hi all".equals(((TextView) chat.getChildAt(0).findViewById(R.id.ktv_live_room_chat_list_txt_content)).getText().toString()));
            }

            // 来聊聊吧 opens the input; an empty send is caught, a sent message empties and closes it
            TextView input = (TextView) container.getView().findViewById(R.id.ktv_chat_input_view);
            tap(input);
            waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CommentInputDialog2 && ShadowDialog.getLatestDialog().isShowing());
            CommentInputDialog2 dialog = (CommentInputDialog2) ShadowDialog.getLatestDialog();
            dialog.editText.setText(" ");
            tap(dialog.findViewById(R.id.ktv_kroom_comment_input2_send));
            waitUntil(() -> "什么都没写呢".equals(ShadowToast.getTextOfLatestToast()));
            dialog.editText.setText("hello");
            tap(dialog.findViewById(R.id.ktv_kroom_comment_input2_send));
            waitUntil(() -> server.requests.stream().anyMatch(r -> r.contains("/send_chat_msg") && r.contains("hello")));
            waitUntil(() -> !dialog.isShowing() && "来聊聊吧".equals(input.getText().toString()));
            assertEquals(1, server.requests.stream().filter(r -> r.contains("/send_chat_msg")).count());

            assertTrue(container.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
            waitUntil(() -> !(FragmentLauncher.getCurrentFragment() instanceof StarChatContainerFragment));
        }
    }

    /**
     * In the star room a touch on a head or a name opens that user's card: an audience head, a chat's
     * head and a room message's name from the room socket, and a head on the fans rank the entrance opens.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void headsAndNamesOpenTheirUsersCards() throws Exception {
        server.answer("get_user_list_v3", "{\"code\":0,\"data\":{\"total\":2,\"user_list\":[{\"user_id\":9,\"nick_name\":\"Ann\"},{\"user_id\":10,\"nick_name\":\"Bo\"}]}}");
        try (ServerSocket messages = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            StarChatContainerFragment container = enterTheRoom(messages, 79, "\"owner_id\":3,");
            View room = container.getView();
            RecyclerView audience = (RecyclerView) room.findViewById(R.id.ktv_audience_recyclerview);
            RecyclerView chat = (RecyclerView) room.findViewById(R.id.ktv_k_room_list_chat);
            try (Socket client = acceptTheRoomsSocket(messages)) {
                DataOutputStream out = new DataOutputStream(client.getOutputStream());
                for (String frame : new String[]{"{\"msg_type\":0,\"user_id\":11,\"nick_name\":\"Ed\",\"msg_data\":\"hi all\"}",
                        "{\"msg_type\":1000,\"user_id\":12,\"nick_name\":\"Fay\",\"msg_data\":\"进入房间\"}"}) {
                    LocalServer.writeRoomFrame(out, frame);
                }
                out.flush();
                waitUntil(() -> chat.getChildCount() == 2 && audience.getChildCount() == 2);
            }
            drawTheWindow(room);

            tap(audience.getChildAt(1).findViewById(R.id.ktv_head_img_layout));
            cardShows("Bo");
            tap(((KRoomRankAvatarView) chat.getChildAt(0).findViewById(R.id.ktv_live_room_chat_list_img_head)).getAvatarView());
            cardShows("Ed");
            // the name at the start of "Fay 进入房间"
            TextView message = (TextView) chat.getChildAt(1).findViewById(R.id.ktv_live_room_chat_list_txt_info);
            Layout text = message.getLayout();
            int[] at = new int[2];
            message.getLocationInWindow(at);
            float x = at[0] + message.getTotalPaddingLeft() + text.getPrimaryHorizontal(1);
            float y = at[1] + message.getTotalPaddingTop() + (text.getLineTop(0) + text.getLineBottom(0)) / 2f;
            long now = SystemClock.uptimeMillis();
            message.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            message.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
            cardShows("Fay");

            touchDiOnTheFansRank(openTheFansRank(container));
            cardShows("Di");
        }
    }

    /**
     * In the room's owner's card of a viewer, ⋯ → 举报 opens the report page for that user and room
     * with the card closed, and a reason → 提交 there sends the report.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theCardsMoreReportOpensTheReportPageAloneWhichSendsTheReport() throws Exception {
        server.answer("room/report", "{\"code\":0,\"data\":true}");
        try (ServerSocket messages = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            StarChatContainerFragment container = enterTheRoom(messages, 80, "\"owner_id\":5,");
            PopupWindow popup = openBosCardsMore(container);
            StarRoomPersonalCardDialog card = (StarRoomPersonalCardDialog) ShadowDialog.getLatestDialog();
            tap(popup.getContentView().findViewById(R.id.douge_star_report_view));
            waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof KRoomReportFragment);
            ReportInfo report = FragmentLauncher.getCurrentFragment().getArguments().getParcelable("report_info");
            assertEquals("10 80 5", report.be_reported_id + " " + report.room_id + " " + report.user_id);
            assertTrue(!card.isShowing() && !popup.isShowing());

            View page = FragmentLauncher.getCurrentFragment().getView();
            ListView reasons = (ListView) page.findViewById(R.id.ktv_kroom_list);
            waitUntil(() -> reasons.getChildCount() > 1);
            drawTheWindow(page);
            tap(reasons.getChildAt(0));
            // a list clicks its row once the row's pressed state has shown
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration()));
            waitUntil(() -> reasons.getChildAt(0).findViewById(R.id.iv_selected).isShown());
            tap(page.findViewById(R.id.ktv_kroom_report_ok));
            waitUntil(() -> server.requests.stream().anyMatch(r -> r.contains("room/report") && r.contains("\"be_reported_id\":10") && r.contains("\"room_id\":80")));
            waitUntil(() -> FragmentLauncher.getCurrentFragment() == container);
        }
    }

    /**
     * Room 82 opened by its link over room 81's fans rank, then back twice (leaving 82, then the fans rank): room 81
     * is the room again, so in the owner's card of Bo there, ⋯ → 举报 opens the report page for Bo in room 81.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void backInARoomFromAnotherOpenedOverItTheCardsReportIsForThisRoom() throws Exception {
        try (ServerSocket messages = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            StarChatContainerFragment first = enterTheRoom(messages, 81, "\"owner_id\":5,");
            openTheFansRank(first);
            server.answer("join_star_room", "{\"code\":0,\"data\":{\"room_id\":82,\"owner_id\":3}}");
            new StarChatJump().handle(new HashMap<String, String>() {{
                put("type", "34");
                put("origin", "2");
                put("roomId", "82");
            }});
            waitUntil(() -> StarChatRoomFragment.roomId == 82L && FragmentLauncher.getCurrentFragment() instanceof StarChatContainerFragment
                    && FragmentLauncher.getCurrentFragment() != first);
            for (Class<?> under : new Class<?>[]{StarChatFansRankFragment.class, StarChatContainerFragment.class}) {
                assertTrue(FragmentLauncher.getCurrentFragment().getActivity().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
                waitUntil(() -> under.isInstance(FragmentLauncher.getCurrentFragment()));
            }
            assertTrue(FragmentLauncher.getCurrentFragment() == first);

            PopupWindow popup = openBosCardsMore(first);
            tap(popup.getContentView().findViewById(R.id.douge_star_report_view));
            waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof KRoomReportFragment);
            ReportInfo report = FragmentLauncher.getCurrentFragment().getArguments().getParcelable("report_info");
            assertEquals("10 81 5", report.be_reported_id + " " + report.room_id + " " + report.user_id);
        }
    }

    /**
     * 主页 in the card of a head on the room's fans rank, once confirmed, opens that user's home and
     * leaves the room and its fans rank: back from the home shows the page under the room. The
     * owner's fans rank has its 黑名单 and its rows' ⋯.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void homeFromACardOnTheFansRankLeavesTheRoomAndItsFansRank() throws Exception {
        try (ServerSocket messages = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            StarChatContainerFragment container = enterTheRoom(messages, 81, "\"owner_id\":5,");
            ListView rank = openTheFansRank(container);
            assertTrue(rank.getRootView().findViewById(R.id.ktv_douge_blacklist).isShown() && rank.getChildAt(1).findViewById(R.id.ktv_list_more_btn).isShown());
            tap(touchDiOnTheFansRank(rank).findViewById(R.id.ktv_live_zone));
            waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog && ShadowDialog.getLatestDialog().isShowing());
            tap(ShadowDialog.getLatestDialog().findViewById(R.id.ktv_dialog_confirm));
            waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof ZoneHomeAppFragment && !container.isAdded());
            assertEquals(22L, FragmentLauncher.getCurrentFragment().getArguments().getLong("zone_player_id"));

            assertTrue(FragmentLauncher.getCurrentFragment().getActivity().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
            waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof MainFragmentContainer);
        }
    }

    /**
     * A manager named by the join (user 5 in manager_list, the owner 3) gets a viewer's card with ⋯,
     * whose 禁麦 and 禁言, once confirmed, send their requests, beside 举报; the fans rank has its
     * 黑名单 and its rows' ⋯.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aManagerNamedByTheJoinGetsTheCardsMoreWhoseButtonsSendTheirRequests() throws Exception {
        server.answer("admin_unlink_mic", "{\"code\":0,\"data\":{\"result\":1}}")
                .answer("manage_speak_right", "{\"code\":0,\"data\":{\"result\":1}}");
        try (ServerSocket messages = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            StarChatContainerFragment container = enterTheRoom(messages, 82, "\"owner_id\":3,\"manager_list\":[5,9],");
            PopupWindow popup = openBosCardsMore(container);
            StarRoomPersonalCardDialog card = (StarRoomPersonalCardDialog) ShadowDialog.getLatestDialog();
            String[] sent = {"admin_unlink_mic", "manage_speak_right"};
            int[] buttons = {R.id.douge_star_chat_mic_view, R.id.douge_star_chat_ban_view};
            for (int i = 0; i < 2; i++) {
                if (i > 0) {
                    tap(card.findViewById(R.id.ktv_more_btn));
                    waitUntil(() -> popup.isShowing());
                }
                assertTrue(popup.getContentView().findViewById(R.id.douge_star_report_view).isShown());
                tap(popup.getContentView().findViewById(buttons[i]));
                waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog && ShadowDialog.getLatestDialog().isShowing());
                tap(ShadowDialog.getLatestDialog().findViewById(R.id.ktv_dialog_confirm));
                String path = sent[i];
                waitUntil(() -> server.requests.stream().anyMatch(r -> r.contains(path) && r.contains("\"room_id\":82") && r.matches("(?s).*to_(player|user)_id\":10\\b.*")));
                waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
            }

            card.dismiss();
            ListView rank = openTheFansRank(container);
            assertTrue(rank.getRootView().findViewById(R.id.ktv_douge_blacklist).isShown() && rank.getChildAt(1).findViewById(R.id.ktv_list_more_btn).isShown());
        }
    }

    /** A manager named later by the room socket's 1025 frame gets the fans rank's 黑名单, and a card with ⋯ there. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aManagerNamedByTheRoomsSocketGetsTheCardsMoreAndTheFansRanksBlacklist() throws Exception {
        try (ServerSocket messages = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            StarChatContainerFragment container = enterTheRoom(messages, 83, "\"owner_id\":3,");
            RecyclerView chat = (RecyclerView) container.getView().findViewById(R.id.ktv_k_room_list_chat);
            try (Socket client = acceptTheRoomsSocket(messages)) {
                DataOutputStream out = new DataOutputStream(client.getOutputStream());
                LocalServer.writeRoomFrame(out, "{\"msg_type\":1025,\"room_id\":83,\"user_id\":5,\"is_manager\":1}");
                // a chat after it: once it shows, the frame before it has been handled
                LocalServer.writeRoomFrame(out, "{\"msg_type\":0,\"user_id\":9,\"nick_name\":\"Ann\",\"msg_data\":\"hi all\"}");
                out.flush();
                waitUntil(() -> chat.getChildCount() == 1);
            }
            ListView rank = openTheFansRank(container);
            assertTrue(rank.getRootView().findViewById(R.id.ktv_douge_blacklist).isShown());
            Dialog card = touchDiOnTheFansRank(rank);
            waitUntil(() -> card.findViewById(R.id.ktv_more_btn).isShown());
        }
    }

    /**
     * As a listener, the bottom bar's 礼物 opens the gift board for the room's owner, 分享 the room's share
     * (its picture served through the JVM's proxy, as a phone's network serves it), 上麦 once confirmed
     * asks for the mic and then reads 下麦, and 红包 opens the room's red packet page, as in a K room.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theBottomBarsGiftShareMicAndRedPacketDoTheirJobs() throws Exception {
        byte[] png = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");
        HttpServer images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        images.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        images.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(images.getAddress().getPort()));
        server.answer("chat_room/link_mic", "{\"code\":0,\"data\":{\"result\":1}}");
        try (ServerSocket messages = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            View room = enterTheRoom(messages, 84, "\"owner_id\":3,\"owner_nick_name\":\"Kim\",\"record_id\":6,\"listener_cnt\":4,").getView();
            drawTheWindow(room);
            tap(room.findViewById(R.id.ktv_gift_icon));
            waitUntil(() -> ShadowDialog.getLatestDialog() instanceof SendGiftDialog && ShadowDialog.getLatestDialog().isShowing()
                    && "Kim".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.ktv_receiver_nickname)).getText().toString()));
            ShadowDialog.getLatestDialog().dismiss();
            tap(room.findViewById(R.id.ktv_share_icon));
            waitUntil(() -> ShadowDialog.getLatestDialog() instanceof KRoomShareDialog && ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().dismiss();
            TextView mic = (TextView) room.findViewById(R.id.ktv_speak_control_icon);
            tap(mic);
            waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog && ShadowDialog.getLatestDialog().isShowing());
            tap(ShadowDialog.getLatestDialog().findViewById(R.id.ktv_dialog_confirm));
            waitUntil(() -> "下麦".equals(mic.getText().toString()) && server.requests.stream()
                    .anyMatch(r -> r.contains("chat_room/link_mic") && r.contains("\"room_id\":84") && r.contains("\"action\":1")));
            tap(room.findViewById(R.id.ktv_k_room_singer_bottom_img_red_packet));
            waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof KRoomRedPacketSendFragment);
            Bundle packet = FragmentLauncher.getCurrentFragment().getArguments();
            assertEquals("84 6 4", packet.getLong("extras_room_id") + " " + packet.getInt("extras_record_id") + " " + packet.getInt("extras_listener_count"));
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            images.stop(0);
        }
    }

    /**
     * A room opened from the star zone's 聊天室 list hands its singer and rule on to its fans rank: 今日总榜
     * asks for Jay's board, its tips row shows the list's rule, and after 打卡 the board shows each fan once, as the server gives it again.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theFansRankOfARoomFromTheListHasItsSingerAndRuleAndShowsEachFanOnceAfterTheSign() {
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.sortdSingerListChatUrl, "/douge/sortd_singer_list_chat");
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.starFansCycleBoardUrl, "/douge/star_fans_cycle_board");
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.singerZooSignUrl, "/douge/singerzoo_sign");
        server.answer("sortd_singer_list_chat", "{\"code\":0,\"data\":{\"ruleContent\":\"Fans rule\",\"singerInfos\":[{\"singerId\":3,"
                        + "\"nameTitle\":\"星A聊天室\",\"singName\":\"Jay\",\"roomId\":77},{\"singerId\":4,\"nameTitle\":\"星B聊天室\",\"roomId\":78}]}}")
                .answer("join_star_room", "{\"code\":0,\"data\":{\"room_id\":77,\"title\":\"星A聊天室\"}}")
                .answer("star_fans_cycle_board", "{\"code\":0,\"data\":{\"rankDetail\":[{\"playerBase\":{\"playerId\":31,\"nickname\":\"Eli\"}},"
                        + "{\"playerBase\":{\"playerId\":32,\"nickname\":\"Fen\"}},{\"playerBase\":{\"playerId\":33,\"nickname\":\"Gus\"}}]}}")
                .answer("singerzoo_sign", "{\"code\":0,\"data\":{\"num\":1,\"desc\":\"打卡成功\"}}");
        UserEnvironment.setUserId(5L);
        UserEnvironment.setToken("t5");
        GlobalUser.resetPlayerInfo();
        ListView singers = ((KtvPullToRefreshListView) LocalServer.open(KingPkStarZoneSingerListFragment.class, new Bundle()).getView()
                .findViewById(R.id.ktv_list_view)).getRefreshableView();
        waitUntil(() -> singers.getChildCount() > 2);
        drawTheWindow(singers);
        tap(singers.getChildAt(1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration()));
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof StarChatContainerFragment && StarChatRoomFragment.roomId == 77L);
        StarChatContainerFragment container = (StarChatContainerFragment) FragmentLauncher.getCurrentFragment();
        waitUntil(() -> LocalServer.find(container.getChildFragmentManager(), StarChatRoomFragment.class).getLive().getLiveRoomInfo() != null);
        openTheFansRank(container);
        StarChatFansRankFragment fansRank = (StarChatFansRankFragment) FragmentLauncher.getCurrentFragment();
        tap(((KtvSwipeTabView) fansRank.getView().findViewById(R.id.ktv_ranking_list_tab)).getTabItemView(1));
        StarChatRankListFragment total = (StarChatRankListFragment) fansRank.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof StarChatRankListFragment && f.getArguments().getInt("DataType") == 1).findFirst().get();
        ListView board = ((KtvPullToRefreshListView) total.getView().findViewById(R.id.ktv_list_view)).getRefreshableView();
        waitUntil(() -> "Eli;Fen;Gus;".equals(LocalServer.texts(board, R.id.ktv_kingpk_user_name)));
        assertTrue(server.requests.stream().anyMatch(r -> r.contains("star_fans_cycle_board") && r.contains("singerId=3")));
        // the pager comes to rest on the tab, drawn each frame as a phone draws it
        for (int frame = 0; frame < 60; frame++) {
            drawTheWindow(board);
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
        tap(board.getChildAt(0).findViewById(R.id.ktv_star_zone_tips));
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof KtvDougeGoldRuleDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        // a user's second touch comes more than the tips row's guard (1 s) after the first
        ReflectionHelpers.setStaticField(AppStatHelper.class, "lastCallTime", 0L);
        // the sign puts the user (Me) on the board, which is asked for again
        server.answer("star_fans_cycle_board", "{\"code\":0,\"data\":{\"rankDetail\":[{\"playerBase\":{\"playerId\":31,\"nickname\":\"Eli\"}},"
                + "{\"playerBase\":{\"playerId\":32,\"nickname\":\"Fen\"}},{\"playerBase\":{\"playerId\":5,\"nickname\":\"Me\"}}]}}");
        tap(fansRank.getView().findViewById(R.id.ktv_sign_btn));
        waitUntil(() -> "Eli;Fen;Me;".equals(LocalServer.texts(board, R.id.ktv_kingpk_user_name)));
        assertEquals(3, ((HeaderViewListAdapter) board.getAdapter()).getWrappedAdapter().getCount());
    }

    /**
     * In 星A's room as a listener (360x640), a long press on Ann's chat text (the finger held, then lifted) shows the
     * bubble under it, reading 复制, @ and 举报: 复制 copies that text (已复制), @ opens the input with "@Ann " in it, and
     * 举报 opens the report page for Ann in this room.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aLongPressOnAChatTextShowsItsBubbleWhoseRowsDoTheirJobs() throws Exception {
        try (ServerSocket messages = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            StarChatContainerFragment container = enterTheRoom(messages, 86, "\"owner_id\":3,");
            RecyclerView chat = (RecyclerView) container.getView().findViewById(R.id.ktv_k_room_list_chat);
            try (Socket client = acceptTheRoomsSocket(messages)) {
                DataOutputStream out = new DataOutputStream(client.getOutputStream());
                LocalServer.writeRoomFrame(out, "{\"msg_type\":0,\"user_id\":9,\"nick_name\":\"Ann\",\"msg_data\":\"星A今晚唱晴天吗\"}");
                LocalServer.writeRoomFrame(out, "{\"msg_type\":0,\"user_id\":11,\"nick_name\":\"Ed\",\"msg_data\":\"同问，期待\"}");
                out.flush();
                waitUntil(() -> chat.getChildCount() == 2);
            }
            TextView text = (TextView) chat.getChildAt(0).findViewById(R.id.ktv_live_room_chat_list_txt_content);
            tap(bubbleRow(text, R.id.ktv_comment_popup_copy, "复制"));
            ClipboardManager clipboard = (ClipboardManager) text.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            assertEquals("星A今晚唱晴天吗", clipboard.getText().toString());
            assertEquals("已复制", ShadowToast.getTextOfLatestToast());
            tap(bubbleRow(text, R.id.ktv_comment_popup_at, "@"));
            waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CommentInputDialog2 && ShadowDialog.getLatestDialog().isShowing()
                    && "@Ann ".equals(((CommentInputDialog2) ShadowDialog.getLatestDialog()).editText.getText().toString()));
            ShadowDialog.getLatestDialog().dismiss();
            tap(bubbleRow(text, R.id.ktv_comment_popup_report, "举报"));
            waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof KRoomReportFragment);
            ReportInfo report = FragmentLauncher.getCurrentFragment().getArguments().getParcelable("report_info");
            assertEquals("9 86 5", report.be_reported_id + " " + report.room_id + " " + report.user_id);
        }
    }

    /**
     * An @ message names its users to the server: a long press on Oto's text → @, the input closed by a touch above it, a
     * long press on Bo's head, words → 发送: send_chat_msg carries both ids and the room's name as its title; a message
     * with no @ carries neither.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void anAtMessageCarriesTheIdsOfTheUsersItNames() throws Exception {
        server.answer("/send_chat_msg", "{\"code\":0,\"data\":true}");
        try (ServerSocket messages = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            StarChatContainerFragment container = enterTheRoom(messages, 77, "\"title\":\"星A聊天室\",");
            RecyclerView chat = (RecyclerView) container.getView().findViewById(R.id.ktv_k_room_list_chat);
            try (Socket client = acceptTheRoomsSocket(messages)) {
                DataOutputStream out = new DataOutputStream(client.getOutputStream());
                LocalServer.writeRoomFrame(out, "{\"msg_type\":0,\"user_id\":12,\"nick_name\":\"Oto\",\"msg_data\":\"谁来合唱\"}");
                LocalServer.writeRoomFrame(out, "{\"msg_type\":0,\"user_id\":34,\"nick_name\":\"Bo\",\"msg_data\":\"我来\"}");
                out.flush();
                waitUntil(() -> chat.getChildCount() == 2);
            }
            tap(bubbleRow((TextView) chat.getChildAt(0).findViewById(R.id.ktv_live_room_chat_list_txt_content), R.id.ktv_comment_popup_at, "@"));
            waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CommentInputDialog2 && ShadowDialog.getLatestDialog().isShowing()
                    && "@Oto ".equals(((CommentInputDialog2) ShadowDialog.getLatestDialog()).editText.getText().toString()));
            Dialog first = ShadowDialog.getLatestDialog();
            // a finger above the input, outside its window, closes it
            View input = first.getWindow().getDecorView();
            drawTheWindow(input);
            long now = SystemClock.uptimeMillis();
            input.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 180, -200, 0));
            input.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 180, -200, 0));
            waitUntil(() -> !first.isShowing());
            LocalServer.longPress(((KRoomRankAvatarView) chat.getChildAt(1).findViewById(R.id.ktv_live_room_chat_list_img_head)).getAvatarView());
            waitUntil(() -> ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog().isShowing()
                    && "@Oto @Bo ".equals(((CommentInputDialog2) ShadowDialog.getLatestDialog()).editText.getText().toString()));
            CommentInputDialog2 second = (CommentInputDialog2) ShadowDialog.getLatestDialog();
            second.editText.append("一起唱吧");
            drawTheWindow(second.editText);
            tap(second.findViewById(R.id.ktv_kroom_comment_input2_send));
            waitUntil(() -> server.requests.stream().anyMatch(r -> r.contains("/send_chat_msg") && r.contains("\"msg_data\":\"@Oto @Bo 一起唱吧\"")
                    && r.contains("\"at_user_ids\":\"12,34\"") && r.contains("\"title\":\"星A聊天室\"")));

            TextView bar = (TextView) container.getView().findViewById(R.id.ktv_chat_input_view);
            waitUntil(() -> !second.isShowing() && "来聊聊吧".equals(bar.getText().toString()));
            drawTheWindow(bar);
            tap(bar);
            waitUntil(() -> ShadowDialog.getLatestDialog() != second && ShadowDialog.getLatestDialog().isShowing());
            CommentInputDialog2 plain = (CommentInputDialog2) ShadowDialog.getLatestDialog();
            plain.editText.setText("好的");
            drawTheWindow(plain.editText);
            tap(plain.findViewById(R.id.ktv_kroom_comment_input2_send));
            waitUntil(() -> server.requests.stream().anyMatch(r -> r.contains("/send_chat_msg") && r.contains("\"msg_data\":\"好的\"")));
            String sent = server.requests.stream().filter(r -> r.contains("\"msg_data\":\"好的\"")).findFirst().get();
            assertTrue(sent, !sent.contains("at_user_ids") && !sent.contains("\"title\""));
        }
    }

    /**
     * In star room 91, 唱 then a typed @ closes the input and opens the room's user list, whose 观众 and 好友 each list two:
     * Bo picked on 好友 stands as "唱@Bo " in the input that reopens, and the send carries his id; back from the list with
     * no pick leaves the typed @ in the bar.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aTypedAtOpensTheRoomsUserListWhosePickTheSendNames() throws Exception {
        server.answer("/send_chat_msg", "{\"code\":0,\"data\":true}")
                .answer("/room/get_user_list?", "{\"code\":0,\"data\":{\"total\":2,\"user_list\":[{\"user_id\":9,\"nick_name\":\"Ann\"},"
                        + "{\"user_id\":10,\"nick_name\":\"Cy\"}]}}")
                .answer("/user_info", "{\"error_code\":0,\"data\":{\"total\":2,\"lists\":[{\"userid\":33,\"nickname\":\"Di\"},{\"userid\":34,\"nickname\":\"Bo\"}]}}");
        MainConfigManager.getInstance().setConfigValue(ConfigKeys.userInfoKey, server.url("/user_info"));
        try (ServerSocket messages = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            StarChatContainerFragment container = enterTheRoom(messages, 91, "");
            TextView bar = (TextView) container.getView().findViewById(R.id.ktv_chat_input_view);
            CommentInputDialog2 input = typeInTheBar(bar, "唱@");
            waitUntil(() -> !input.isShowing() && FragmentLauncher.getCurrentFragment() instanceof KRoomEchoUserCenterFragment);
            KRoomEchoUserCenterFragment users = (KRoomEchoUserCenterFragment) FragmentLauncher.getCurrentFragment();
            assertEquals(91L, users.getArguments().getLong("room_id"));
            ListView audience = ((KtvPullToRefreshListView) LocalServer.find(users.getChildFragmentManager(), KRoomEchoAudienceFragment.class)
                    .getView().findViewById(R.id.ktv_kroom_base_list)).getRefreshableView();
            waitUntil(() -> LocalServer.texts(audience, R.id.ktv_kroom_user_name).startsWith("Ann;Cy;")
                    && server.requests.stream().anyMatch(r -> r.contains("/room/get_user_list?") && r.contains("room_id=91")));
            drawTheWindow(audience);
            tap(((KtvSwipeTabView) users.getView().findViewById(R.id.ktv_live_tab)).getTabItemView(1));
            ListView friends = ((KtvPullToRefreshListView) LocalServer.find(users.getChildFragmentManager(), KRoomEchoFriendsFragment.class)
                    .getView().findViewById(R.id.ktv_kroom_base_list)).getRefreshableView();
            // the pager comes to rest on 好友, drawn each frame as a phone draws it
            int[] at = new int[2];
            waitUntil(() -> {
                drawTheWindow(friends);
                ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
                friends.getLocationOnScreen(at);
                return at[0] == 0 && LocalServer.texts(friends, R.id.ktv_kroom_user_name).startsWith("Di;Bo;");
            });
            tap(friends.getChildAt(1));
            waitUntil(() -> FragmentLauncher.getCurrentFragment() == container && ShadowDialog.getLatestDialog() != input
                    && ShadowDialog.getLatestDialog().isShowing()
                    && "唱@Bo ".equals(((CommentInputDialog2) ShadowDialog.getLatestDialog()).editText.getText().toString()));
            CommentInputDialog2 again = (CommentInputDialog2) ShadowDialog.getLatestDialog();
            drawTheWindow(again.editText);
            tap(again.findViewById(R.id.ktv_kroom_comment_input2_send));
            waitUntil(() -> server.requests.stream().anyMatch(r -> r.contains("\"msg_data\":\"唱@Bo \"") && r.contains("\"at_user_ids\":\"34\"")));

            waitUntil(() -> !again.isShowing() && "来聊聊吧".equals(bar.getText().toString()));
            typeInTheBar(bar, "@");
            waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof KRoomEchoUserCenterFragment);
            View back = FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.ktv_common_title_back);
            drawTheWindow(back);
            tap(back);
            waitUntil(() -> FragmentLauncher.getCurrentFragment() == container && "@".equals(bar.getText().toString()));
        }
    }

    /** The room and its fans rank read the room's name as the join gives it. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theRoomAndItsFansRankReadTheNameTheJoinGives() throws Exception {
        try (ServerSocket messages = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            StarChatContainerFragment container = enterTheRoom(messages, 85, "\"title\":\"星A聊天室\",");
            waitUntil(() -> "星A聊天室".equals(((TextView) container.getView().findViewById(R.id.ktv_star_chat_room_title)).getText().toString()));
            ListView rank = openTheFansRank(container);
            assertEquals("星A聊天室", ((TextView) rank.getRootView().findViewById(R.id.ktv_room_title)).getText().toString());
        }
    }

    /**
     * An opus played and its page closed, the star room (which stops it) → the fans rank shows the mini bar: the rank's foot
     * panel (my rank and 去打榜) lies whole above it, and a touch at 去打榜's centre asks whether to leave the room for the match.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void withTheMiniBarTheFansRanksFootPanelLiesAboveItAndItsGoToRankAsksToLeave() throws Exception {
        server.answer("get_opusinfo_v04", "{\"code\":0,\"data\":{\"baseInfo\":{\"opusId\":9,\"opusName\":\"Sun\",\"opusHash\":\"h9\",\"status\":1}}}")
                .answer("/i/?hash=h9", "{\"code\":0,\"data\":{\"url\":\"http://cdn.example/opus/h9.m4a\"}}");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url("/opus/h9.m4a")), new ShadowMediaPlayer.MediaInfo(60000, 0));
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Robolectric.buildActivity(MediaActivity.class).setup();
        PageLauncher.openPlayOpus(new Gson().fromJson("{\"opusId\":9}", OpusBaseInfo.class));
        waitUntil(() -> KtvSyncService.getInstance().getPlayStatus() == KtvServiceUtil.STATUS_PLAYING);
        FragmentLauncher.getCurrentFragment().finish();
        try (ServerSocket messages = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            ListView rank = openTheFansRank(enterTheRoom(messages, 87, ""));
            View go = FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.ktv_douge_fast_start_view);
            View panel = (View) go.getParent(), bar = rank.getRootView().findViewById(R.id.comm_playing_bar);
            waitUntil(() -> bar.isShown() && !panel.isLayoutRequested());
            drawTheWindow(panel);
            LocalServer.assertWholeIn(rank.getRootView(), panel);
            int[] at = new int[2], top = new int[2];
            panel.getLocationInWindow(at);
            bar.getLocationInWindow(top);
            assertTrue("the panel at " + at[1] + " (" + panel.getHeight() + " px), the bar at " + top[1], at[1] + panel.getHeight() <= top[1]);
            tap(go);
            waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog && ShadowDialog.getLatestDialog().isShowing() && "是否要离开房间去参加排位赛"
                    .equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.ktv_dialog_message_text)).getText().toString()));
        } finally {
            KtvSyncService.getInstance().stopPlay();
        }
    }

    /**
     * 去打榜 on the room's fans rank asks whether to leave: 暂时不去 keeps the room as it was; 是的 leaves it as its back
     * key does (its socket closed, its page gone from the stack) and the song pick page opens.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void goToRanksYesLeavesTheRoomForTheSongPickAndNotYetKeepsIt() throws Exception {
        try (ServerSocket messages = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            StarChatContainerFragment container = enterTheRoom(messages, 88, "");
            try (Socket client = acceptTheRoomsSocket(messages)) {
                openTheFansRank(container);
                View go = FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.ktv_douge_fast_start_view);
                answerGoToRank(go, R.id.ktv_dialog_cancel);
                ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
                assertTrue(container.isAdded() && FragmentLauncher.getCurrentFragment() instanceof StarChatFansRankFragment);
                answerGoToRank(go, R.id.ktv_dialog_confirm);
                ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS); // the jump waits 300 ms after the quit event
                waitUntil(() -> !container.isAdded() && FragmentLauncher.getCurrentFragment() instanceof KingPkSongSelectFragment);
                client.setSoTimeout(5000);
                while (client.getInputStream().read() != -1) {
                    // what the room sent before it left
                }
            }
        }
    }

    /** Touches 去打榜, then the button of its dialog (是的 or 暂时不去), each drawn first. */
    private static void answerGoToRank(View go, int button) {
        drawTheWindow(go);
        tap(go);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog && ShadowDialog.getLatestDialog().isShowing());
        View answer = ShadowDialog.getLatestDialog().findViewById(button);
        drawTheWindow(answer);
        tap(answer);
    }

    /** Once the audience shows, touches Bo's head, then the card's ⋯ once it shows, and returns the ⋯ popup shown. */
    private static PopupWindow openBosCardsMore(StarChatContainerFragment container) {
        RecyclerView audience = (RecyclerView) container.getView().findViewById(R.id.ktv_audience_recyclerview);
        waitUntil(() -> audience.getChildCount() == 2);
        drawTheWindow(audience);
        tap(audience.getChildAt(1).findViewById(R.id.ktv_head_img_layout));
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof StarRoomPersonalCardDialog && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.ktv_more_btn).isShown());
        View more = ShadowDialog.getLatestDialog().findViewById(R.id.ktv_more_btn);
        drawTheWindow(more);
        tap(more);
        PopupWindow popup = ReflectionHelpers.getField(ShadowDialog.getLatestDialog(), "rankMorePopup");
        waitUntil(() -> popup.isShowing());
        drawTheWindow(popup.getContentView());
        return popup;
    }

    /**
     * A finger's long press on the chat text (the window drawn, a down at its centre held a second, then lifted): the
     * bubble shows under the text, drawn, and its row of that id reads the word, which is returned.
     */
    private static View bubbleRow(TextView text, int id, String word) {
        LocalServer.longPress(text);
        PopupWindow[] bubble = new PopupWindow[1];
        waitUntil(() -> (bubble[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()).isShowing());
        drawTheWindow(bubble[0].getContentView());
        int[] at = new int[2];
        text.getLocationOnScreen(at);
        assertTrue("under the text", ((WindowManager.LayoutParams) bubble[0].getContentView().getRootView().getLayoutParams()).y >= at[1] + text.getHeight());
        TextView row = bubble[0].getContentView().findViewById(id);
        assertEquals(word, row.getText().toString());
        return row;
    }

    /** Touches the room's bar and types the text into the input it opens, a key at a time; returns the input. */
    private static CommentInputDialog2 typeInTheBar(TextView bar, String text) {
        drawTheWindow(bar);
        tap(bar);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CommentInputDialog2 && ShadowDialog.getLatestDialog().isShowing());
        CommentInputDialog2 input = (CommentInputDialog2) ShadowDialog.getLatestDialog();
        for (char key : text.toCharArray()) {
            input.editText.append(String.valueOf(key));
        }
        return input;
    }

    /** Touches the room's audience entrance and returns the fans rank's list once its two rows show. */
    private static ListView openTheFansRank(StarChatContainerFragment container) {
        tap(container.getView().findViewById(R.id.ktv_audience_list_entrance));
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof StarChatFansRankFragment);
        ListView rank = ((KtvPullToRefreshListView) FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.ktv_list_view)).getRefreshableView();
        waitUntil(() -> rank.getChildCount() > 2);
        drawTheWindow(rank);
        return rank;
    }

    /**
     * Signs in as user 5 in sing mode and opens star room N through the star chat jump, whose join the
     * server answers with the fields and the message server's port; waits until the room's page shows
     * and holds the join's room info (the owner and managers that its cards and fans rank go by), and
     * returns the room's container.
     */
    private StarChatContainerFragment enterTheRoom(ServerSocket messages, long roomId, String joinFields) {
        server.answer("join_star_room", "{\"code\":0,\"data\":{\"room_id\":" + roomId + "," + joinFields
                + "\"msgsvr_url\":[{\"domain\":\"127.0.0.1\",\"port\":" + messages.getLocalPort() + "}]}}");
        UserEnvironment.setUserId(5L);
        UserEnvironment.setToken("t5");
        GlobalUser.resetPlayerInfo();
        GlobalUser.setInSingModel(true);
        Robolectric.buildActivity(MediaActivity.class).setup();
        new StarChatJump().handle(new HashMap<String, String>() {{
            put("type", "34");
            put("origin", "2");
            put("roomId", String.valueOf(roomId));
        }});
        waitUntil(() -> StarChatRoomFragment.roomId == roomId && FragmentLauncher.getCurrentFragment() instanceof StarChatContainerFragment);
        StarChatContainerFragment container = (StarChatContainerFragment) FragmentLauncher.getCurrentFragment();
        StarChatRoomFragment room = LocalServer.find(container.getChildFragmentManager(), StarChatRoomFragment.class);
        waitUntil(() -> room.getLive().getLiveRoomInfo() != null);
        return container;
    }

    /** Accepts the room's connection to its message server, trying every 50 ms, and returns it. */
    private static Socket acceptTheRoomsSocket(ServerSocket messages) throws IOException {
        // the room connects once its join is answered, on the main looper that waitUntil runs
        Socket[] accepted = new Socket[1];
        messages.setSoTimeout(50);
        waitUntil(() -> {
            try {
                accepted[0] = messages.accept();
            } catch (SocketTimeoutException notYet) {
                // not connected yet
            }
            return accepted[0] != null;
        });
        return accepted[0];
    }

    /** Touches Di's head, the fans rank's second row, and returns Di's card once it shows. */
    private static Dialog touchDiOnTheFansRank(ListView rank) {
        tap(rank.getChildAt(2).findViewById(R.id.ktv_fans_head_img));
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof StarRoomPersonalCardDialog && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Draws the view's window whole, as a phone does before a finger touches it. */
    private static void drawTheWindow(View view) {
        View window = view.getRootView();
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** The star room's card for the user shows, its head, name, 关注, 主页 and 举报 on the screen; then it is closed. */
    private static void cardShows(String name) {
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof StarRoomPersonalCardDialog && ShadowDialog.getLatestDialog().isShowing()
                && name.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.ktv_live_user)).getText().toString()));
        for (int id : new int[]{R.id.ktv_live_image, R.id.ktv_live_user, R.id.ktv_live_focus, R.id.ktv_live_zone, R.id.ktv_live_report_btn}) {
            View view = ShadowDialog.getLatestDialog().findViewById(id);
            int[] at = new int[2];
            view.getLocationOnScreen(at);
            assertTrue(view.getResources().getResourceEntryName(id), view.isShown() && view.getHeight() > 0 && at[1] >= 0 && at[1] + view.getHeight() <= 640);
        }
        ShadowDialog.getLatestDialog().dismiss();
    }
}
