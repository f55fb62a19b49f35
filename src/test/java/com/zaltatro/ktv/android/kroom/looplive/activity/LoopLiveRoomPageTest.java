package com.zaltatro.ktv.android.kroom.looplive.activity;

import static com.zaltatro.ktv.framework.common.http.LocalServer.open;
import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.ktv.analytics.AppStatHelper;
import com.zaltatro.ktv.android.common.constant.KtvConfig;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.delegate.KtvSwipeDelegate;
import com.zaltatro.ktv.android.common.dialog.KRoomWebViewDialog;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.kroom.activity.KRoomRankAudiencePageFragment;
import com.zaltatro.ktv.android.kroom.activity.KRoomRedPacketSendFragment;
import com.zaltatro.ktv.android.kroom.activity.KRoomRankDialog;
import com.zaltatro.ktv.android.kroom.activity.KRoomRankListHotRoomFragment;
import com.zaltatro.ktv.android.kroom.activity.KRoomSettingsFragment;
import com.zaltatro.ktv.android.kroom.entity.KRoomConfig;
import com.zaltatro.ktv.android.kroom.entity.KTVConfigure;
import com.zaltatro.ktv.android.kroom.event.KtvKRoomDownloadSongEvent;
import com.zaltatro.ktv.android.kroom.looplive.dialog.KRoomBottomMoreDialog;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.SkipPreludeView;
import com.zaltatro.ktv.android.kroom.looplive.entity.KRoomSendMessage;
import com.zaltatro.ktv.android.kroom.looplive.event.KtvKRoomEvent;
import com.zaltatro.ktv.android.kroom.looplive.gift.ConfirmDialog;
import com.zaltatro.ktv.android.kroom.looplive.gift.KRoomShareDialog;
import com.zaltatro.ktv.android.kroom.view.dialog.GrabMicSuccessDialog;
import com.zaltatro.ktv.android.kroom.view.dialog.KRoomConfirmDialog;
import com.zaltatro.ktv.android.kroom.view.dialog.KRoomConsumeLimitSettingDialog;
import com.zaltatro.ktv.android.kroom.view.dialog.KRoomConsumeSettingDialog;
import com.zaltatro.ktv.android.sendgift.help.SendGiftDialog;
import com.zaltatro.ktv.android.kroom.view.dialog.PersonalCardDialog;
import com.zaltatro.ktv.android.kroom.view.dialog.RedPacketDetailDialog;
import com.zaltatro.ktv.android.kroom.view.dialog.RedPacketShowDialog;
import com.zaltatro.ktv.android.kroom.view.dialog.RoomQuitDialog;
import com.zaltatro.ktv.android.live.helper.DougePopupWindow;
import com.zaltatro.ktv.android.sendgift.help.GiftResourceManager;
import com.zaltatro.ktv.android.share.ShareContent;
import com.zaltatro.ktv.framework.common.entity.SongInfo;
import com.zaltatro.ktv.android.song.activity.ClassifySongFragment;
import com.zaltatro.ktv.framework.common.http.LocalServer;
import com.zaltatro.ktv.framework.common.util.GiftPrefsAccessor;
import com.zaltatro.ktv.framework.common.util.LocalDbHelper;
import com.zaltatro.ktv.framework.service.DefaultKtvService;
import com.zaltatro.ktv.framework.service.KtvSyncService;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import de.greenrobot.event.EventBus;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.LockSupport;

/**
 * The hot-room rank opens the loop room (RoomLauncher), which joins and shows the room; in the room
 * the chat, the queue, the audience list, the gift panel, the more dialog (更多) and the hour rank
 * panel's own row show what the server (the join answer, the room socket on this machine) sends;
 * on the mic the user's song plays under its lyrics.
 */
@RunWith(RobolectricTestRunner.class)
public class LoopLiveRoomPageTest {

    @Rule
    public final LocalServer server = new LocalServer()
            .answer("/hot_room_rank", "{\"code\":0,\"data\":{\"rank_data\":[{\"room_id\":42,\"title\":\"Night\"}]}}")
            .answer("/join_room", "{\"code\":0,\"data\":{\"room_id\":42,\"title\":\"Night Songs\"}}");

    /** The room's connection to the message server of the test. */
    private Socket client;

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void hotRoomRankEntersTheRoomAndTheRoomShowsItsInfo() {
        View rank = open(KRoomRankListHotRoomFragment.class, null).getView();
        ListView list = ((KtvPullToRefreshListView) rank.findViewById(R.id.ktv_list_view)).getRefreshableView();
        View[] top = new View[1];
        waitUntil(() -> "Night".equals(text(top[0] = ((HeaderViewListAdapter) list.getAdapter())
                .getView(((HeaderViewListAdapter) list.getAdapter()).getHeadersCount() - 1, null, list), R.id.ktv_kroom_user_name_1)));

        // the first room's 进房 shows on the phone's screen
        View enter = top[0].findViewById(R.id.ktv_kroom_enter_room_btn_1);
        waitUntil(() -> enter.isShown() && enter.getWidth() > 0);
        assertEquals("进房", text(top[0], R.id.ktv_kroom_enter_room_btn_1));
        enter.performClick();
        waitUntil(() -> "ID: 42".equals(text(top[0] = room(), R.id.ktv_k_room_tv_room_number)));
        assertEquals("Night Songs", text(top[0], R.id.ktv_k_room_tv_room_title));
        assertTrue(server.requests.stream().anyMatch(r -> r.contains("/join_room") && r.contains("42")));
        // no one is on the mic: the room's prompt reads its title, its message, then its buttons
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof KRoomConfirmDialog && "暂无人上麦，快抢沙发一展歌喉".equals(text(
                ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_content)));
        readsDown("提示");
    }

    /** The gift board that the bar's 礼物 opens names the singer it sends to, with the singer's picture. */
    @Test
    public void theGiftBoardNamesTheSingerItSendsTo() {
        signIn();
        enter(null, "\"owner_id\":7,\"mic_row_cnt\":1,\"curr_song\":{\"song_id\":1,\"user_id\":3,\"nickname\":\"Kim\",\"avatar_url\":\"kim.png\"},");
        View gift = room().findViewById(R.id.ktv_k_room_singer_bottom_img_gift);
        gift.getRootView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
        LocalServer.tap(gift);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof SendGiftDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Kim", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.ktv_receiver_nickname));
    }

    /** A listener: the join names the singer's stream, which the room's player takes, plays (5, moving) once prepared. */
    @Test
    public void aListenerHearsTheStreamTheJoinNames() {
        String stream = server.url("/live/room101.flv");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream), new ShadowMediaPlayer.MediaInfo(3600000, 0));
        enter(null, "\"rtmp_url\":[\"" + stream + "\"],\"curr_song\":{\"song_id\":1,\"user_id\":3,\"nickname\":\"Kim\"},");
        waitUntil(() -> KtvSyncService.getInstance().getPlayStatus() == 5);
        long at = KtvSyncService.getInstance().getPlayPositionMs();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(5, KtvSyncService.getInstance().getPlayStatus());
        assertTrue(KtvSyncService.getInstance().getPlayPositionMs() >= at + 2000);
    }

    @Test
    public void chatShowsTheSentMessageAndOneReceivedOnTheRoomSocket() throws Exception {
        try (ServerSocket messages = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            enter(messages, "");
            KRoomSendMessage sent = new KRoomSendMessage();
            sent.content = "hello";
            // what the chat input's send posts
            server.answer("/send_chat_msg", "{\"code\":0,\"data\":true}");
            KtvKRoomEvent.postEvent(42, 801, sent);
            waitUntil(() -> server.requests.stream().anyMatch(r -> r.contains("/send_chat_msg") && r.contains("hello")));
            RecyclerView chat = (RecyclerView) room().findViewById(R.id.ktv_k_room_list_chat);
            // no blank row stands for it while it is on its way
            assertFalse(rows(chat).contains(""));
            // the server hands the sent message back to the room with the others' messages
            push(messages, "{\"msg_type\":0,\"user_id\":" + GlobalUser.getPlayerId() + ",\"msg_data\":\"hello\"}");
            push(messages, "{\"msg_type\":0,\"user_id\":9,\"nick_name\":\"Ann\",\"msg_data\":\"hi all\"}");
            // a room message that someone came in draws the entering row
            push(messages, "{\"msg_type\":1000,\"user_id\":10,\"nick_name\":\"Bo\",\"msg_data\":\"进入房间\"}");
            waitUntil(() -> rows(chat).contains("hello") && rows(chat).contains("hi all") && rows(chat).contains("Ann")
                    && rows(chat).contains("Bo 进入房间"));
        }
    }

    @Test
    public void aRoomLeftBeforeItsSocketConnectsNeverConnects() throws Exception {
        CountDownLatch busy = new CountDownLatch(1);
        // the background threads are busy, so the room's socket connect waits in their queue
        for (int i = 0; i < 4; i++) {
            BackgroundExecutor.getInstance().execute(() -> {
                try {
                    busy.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            });
        }
        try (ServerSocket messages = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            try {
                enter(messages, "");
                leave();
            } finally {
                busy.countDown();
            }
            messages.setSoTimeout(2000);
            try (Socket room = messages.accept()) {
                fail("the room left connected to its message server");
            } catch (SocketTimeoutException expected) {
                // no connect, and so no reconnect
            }
        }
    }

    @Test
    public void aSingersScoreOnTheRoomSocketShowsOverTheRoom() throws Exception {
        try (ServerSocket messages = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            enter(messages, "");
            push(messages, "{\"msg_type\":1017,\"nickname\":\"Kim\",\"score\":95.5,\"level\":\"SSS\"}");
            waitUntil(() -> "95.5".equals(text(room(), R.id.ktv_k_room_tv_room_anim_message_count)));
            assertEquals("Kim", text(room(), R.id.ktv_k_room_tv_room_anim_message_user_nickname));
            // the plain tip's part is hidden with its layout
            assertFalse(room().findViewById(R.id.ktv_k_room_tv_room_anim_message_normal_text).isShown());
        }
    }

    /**
     * 斗歌 and horns on the room's socket, Ann against the user (player 5) in the song on: the invite (50100) shows its
     * chat row with 应战, the live score (50200) both scores, the final one (50201) its chat row and, a second on, the
     * user's win popup, which ends and hides with its animation (gift 701, on the phone as its download with the SVGA
     * stand-in leaves it: the play ends at once); the 斗歌 horn (50202) and an activity's (1080) show in turn in the gift
     * horn and go at their ends; the room then takes touches.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void dougeScoresAndHornsOnTheRoomSocketShowAndEnd() throws Exception {
        signIn();
        server.answer("/room/room_config", "{\"code\":0,\"data\":{\"pk_result_aim_ids\":[700,701,702,703]}}")
                .answer("/get_user_list", "{\"code\":0,\"data\":{\"total\":2,\"user_list\":[{\"user_id\":9,\"nick_name\":\"Ann\"},"
                        + "{\"user_id\":10,\"nick_name\":\"Bo\"}]}}");
        // the gifts on the phone, which the room's gift manager reads when a start makes it (the process's one, made by an
        // earlier test's room, read them then)
        GiftPrefsAccessor.saveValue("KEY_BIG_GIFT_LIST", "[{\"bigGiftId\":701,\"canPlay\":true}]");
        ReflectionHelpers.setStaticField(GiftResourceManager.class, "instance", null);
        try (ServerSocket messages = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            enter(messages, "\"curr_song\":{\"song_id\":1,\"user_id\":9,\"nickname\":\"Ann\",\"pk_id\":3,\"matched_userfields\":["
                    + "{\"user_id\":9,\"nickname\":\"Ann\"},{\"user_id\":5,\"nickname\":\"Me\"}]},");
            waitUntil(() -> KTVConfigure.kRoomConfig != null && KTVConfigure.kRoomConfig.getDougeSuccessId() == 701
                    && GiftResourceManager.getInstance().getPlayableGift(701) != null);
            RecyclerView chat = (RecyclerView) room().findViewById(R.id.ktv_k_room_list_chat);
            push(messages, "{\"msg_type\":50100,\"data\":{\"invite\":{\"status\":0,\"inviteId\":7,\"invitePlayerId\":9,\"acceptPlayerId\":5},"
                    + "\"inviteUser\":{\"user_id\":9,\"nickname\":\"Ann\",\"song_name\":\"Moon\"},\"acceptUser\":{\"user_id\":5,\"nickname\":\"Me\"}}}");
            waitUntil(() -> rows(chat).contains("应战"));
            String scores = "\"k_pk_id\":3,\"room_id\":42,\"score_info\":[{\"user_id\":9,\"nick_name\":\"Ann\",\"song_name\":\"Moon\",\"total_score\":80";
            push(messages, "{\"msg_type\":50200,\"data\":{" + scores + "},{\"user_id\":5,\"total_score\":70}]}}");
            waitUntil(() -> "80".equals(text(room(), R.id.ktv_pk_vs1_add_score1)) && "70".equals(text(room(), R.id.ktv_pk_vs1_add_score2)));
            assertTrue(room().findViewById(R.id.ktv_player_area).isShown());
            push(messages, "{\"msg_type\":50201,\"data\":{" + scores + ",\"result_status\":-1},"
                    + "{\"user_id\":5,\"nick_name\":\"Me\",\"song_name\":\"Sun\",\"total_score\":90,\"result_status\":1}]}}");
            waitUntil(() -> rows(chat).containsAll(Arrays.asList("Ann", "Moon", "80", "Me", "Sun", "90")));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            PopupWindow result = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(String.valueOf(result), result instanceof DougePopupWindow);
            assertFalse(result.isShowing());
            push(messages, "{\"msg_type\":50202,\"data\":{\"subTitle\":\"开斗歌场\",\"roomId\":42,\"showLimitSecond\":60,\"userList\":["
                    + "{\"nickName\":\"Ann\",\"userId\":9},{\"nickName\":\"Me\",\"userId\":5}]}}");
            View horn = hornShown();
            onTheScreen(horn);
            assertEquals(Arrays.asList("Ann", "Me", "开斗歌场"), Arrays.asList(text(horn, R.id.ktv_user_name_left),
                    text(horn, R.id.ktv_user_name_right), text(horn, R.id.ktv_douge_message)));
            waitUntil(() -> horn.getParent() == null);
            push(messages, "{\"msg_type\":1080,\"message\":[{\"type\":1,\"index\":0,\"content\":{\"text\":\"Party time\"}}],"
                    + "\"bg_color\":[\"#FF3366\"],\"broadcast_time\":3}");
            View activity = hornShown();
            onTheScreen(activity);
            assertTrue(texts(activity).contains("Party time"));
            waitUntil(() -> activity.getParent() == null);
        }
        // the room's first-use guide came up over it 5 s in: a touch closes it, and the room takes the next
        View guide = room().findViewById(R.id.ktv_kroom_guide_layout);
        assertTrue(guide.isShown());
        LocalServer.tap(guide);
        assertFalse(guide.isShown());
        LocalServer.tap(room().findViewById(R.id.ktv_audience_count_view));
        waitUntil(() -> LocalServer.find(FragmentLauncher.getCurrentFragment().getChildFragmentManager(), KRoomRankAudiencePageFragment.class) != null);
    }

    @Test
    public void songCountAndMicAreaFollowTheQueueOnTheRoomSocket() throws Exception {
        try (ServerSocket messages = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            enter(messages, "");
            assertEquals("暂无人上麦", text(room(), R.id.ktv_k_room_head_txt_name));
            push(messages, "{\"msg_type\":1013,\"mic_row_cnt\":3}");
            waitUntil(() -> "3".equals(text(room(), R.id.ktv_k_room_singer_song_count)));
            // the current song changed: the room joins again for its song and queue
            server.answer("/join_room", join(messages, "\"mic_row_cnt\":2,\"curr_song\":{\"song_id\":1,\"user_id\":3,\"nickname\":\"Kim\"},"));
            push(messages, "{\"msg_type\":1008,\"curr_song\":{\"song_id\":1,\"user_id\":3,\"nickname\":\"Kim\"}}");
            waitUntil(() -> "Kim".equals(text(room(), R.id.ktv_k_room_head_txt_name).trim())
                    && "2".equals(text(room(), R.id.ktv_k_room_singer_song_count)));
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theRoomsHourRankShowsTheRoomsOwnRow() {
        server.answer("/hot_room_rank", "{\"code\":0,\"data\":{\"cur_hot_room_rank\":\"3\",\"cur_hot_room_value\":1500,\"rank_data\":["
                + "{\"room_id\":42,\"title\":\"Night Songs\"},{\"room_id\":43,\"title\":\"Day\"}]}}");
        ranksOn();
        enter(null, "");
        // the hour rank at the room's head opens the room's rank panel on its hour list
        LocalServer.tap(room().findViewById(R.id.ktv_kroom_room_rank_info_view));
        View[] page = new View[1];
        waitUntil(() -> "3".equals(text(page[0] = LocalServer.find(FragmentLauncher.getCurrentFragment().getChildFragmentManager(),
                KRoomRankListHotRoomFragment.class).getView(), R.id.ktv_kroom_current_rank)));
        View own = page[0].findViewById(R.id.ktv_kroom_rank_list_header_view);
        assertTrue(own.isShown());
        LocalServer.assertWholeIn(page[0], own);
        assertEquals("Night Songs", text(own, R.id.ktv_kroom_room_name));
        assertEquals("热房值 1500", text(own, R.id.ktv_kroom_rank_value));
    }

    /**
     * The room socket's ranks show at the room's head: the audience rank (10) as its heads, the room's hour rank (9000)
     * as its place and the coins to the place above; another room's hour rank changes nothing.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theRanksOnTheRoomSocketShowAtTheRoomsHead() throws Exception {
        ranksOn();
        try (ServerSocket messages = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            enter(messages, "");
            View hour = room().findViewById(R.id.ktv_kroom_room_rank_info_view);
            push(messages, "{\"msg_type\":9000,\"room_id\":42,\"status\":1,\"rank\":3,\"next_level_coins\":1500}");
            waitUntil(() -> "第 3 名".equals(text(hour.findViewById(R.id.ktv_rank_info_1), R.id.ktv_kroom_rank_content_view)));
            assertTrue(hour.isShown());
            assertEquals("距离第 2 名约差 1500 唱币", text(hour.findViewById(R.id.ktv_rank_info_2), R.id.ktv_kroom_rank_content_view));
            push(messages, "{\"msg_type\":9000,\"room_id\":43,\"status\":1,\"rank\":1,\"next_level_coins\":200}");
            push(messages, "{\"msg_type\":10,\"room_id\":42,\"msg_data\":[{\"user_id\":9,\"nickname\":\"Ann\"},{\"user_id\":10,\"nickname\":\"Bo\"}]}");
            ViewGroup audience = (ViewGroup) room().findViewById(R.id.ktv_audience_rank_view);
            waitUntil(() -> audience.getChildCount() == 2);
            for (int i = 0; i < 2; i++) {
                View head = audience.getChildAt(i).findViewById(R.id.ktv_user_avatar);
                assertTrue(head.isShown() && head.getWidth() > 0);
            }
            // the rank of room 43, sent before the audience's, left room 42's as it was
            assertEquals("第 3 名", text(hour.findViewById(R.id.ktv_rank_info_1), R.id.ktv_kroom_rank_content_view));
        }
    }

    /**
     * Gifts on the room's socket go where the star room sends their codes: a gift (1009) shows its chat row and its
     * banner; a 9 shows in the gift horn, apart from the banner, not in the chat, and the horn's room button, the banner
     * still shown with the sender, the gift and its count, says the user is in that room; with a horn for another room
     * shown, the banner's head opens its sender's card; a combo's send (1029, with its combo_id) its chat row.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void giftsOnTheRoomSocketShowTheirHornRowsAndBanner() throws Exception {
        try (ServerSocket messages = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            enter(messages, "");
            RecyclerView chat = (RecyclerView) room().findViewById(R.id.ktv_k_room_list_chat);
            String gift = "\"accepter\":{\"user_id\":3,\"nickname\":\"Kim\"},\"room_id\":42,\"gift_id\":1,\"gift_name\":\"Rose\","
                    + "\"gif_cnt\":2,\"numbers\":2,\"price\":1";
            push(messages, "{\"msg_type\":1009,\"sender\":{\"user_id\":9,\"nickname\":\"Ann\"}," + gift + "}");
            ViewGroup banners = (ViewGroup) room().findViewById(R.id.ktv_live_gift_notify_area);
            waitUntil(() -> rows(chat).contains("Ann") && texts(banners).contains("Ann"));
            push(messages, "{\"msg_type\":9,\"sender\":{\"user_id\":11,\"nickname\":\"Cy\"}," + gift + "}");
            View horn = hornShown();
            onTheScreen(horn);
            assertTrue(texts(horn).containsAll(Arrays.asList("Cy 送给 Kim", "x 2")));
            // the horn's line, its count and its room button read apart from the banner
            View banner = banners.getChildAt(0);
            for (int id : new int[] {R.id.ktv_horn_content, R.id.ktv_gift_count, R.id.ktv_horn_target_room}) {
                apart(horn.findViewById(id), banner);
            }
            FragmentLauncher.getCurrentFragment().getView().getRootView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
            LocalServer.tap(horn.findViewById(R.id.ktv_horn_target_room));
            assertEquals("你已在当前房间", ShadowToast.getTextOfLatestToast());
            // the banner still shows, in one row, the sender's head and name and the gift's icon, and the gift and its count
            int right = 0;
            for (int id : new int[] {R.id.ktv_live_sender_image, R.id.ktv_sender, R.id.ktv_gift_icon}) {
                int[] at = new int[2];
                banner.findViewById(id).getLocationOnScreen(at);
                assertTrue(banner.findViewById(id).isShown() && at[0] >= right);
                onTheScreen(banner.findViewById(id));
                right = at[0] + banner.findViewById(id).getWidth();
            }
            assertTrue(banner.findViewById(R.id.ktv_gift_name).isShown() && banner.findViewById(R.id.ktv_text_num).isShown());
            assertEquals(Arrays.asList("Ann", "送出 Rose", "2"), Arrays.asList(text(banner, R.id.ktv_sender),
                    text(banner, R.id.ktv_gift_name), text(banner, R.id.ktv_text_num)));
            // with a horn for room 43 shown, the banner's head opens Ann's card and the room stays
            push(messages, "{\"msg_type\":1009,\"sender\":{\"user_id\":9,\"nickname\":\"Ann\"}," + gift + "}");
            waitUntil(() -> banners.getChildCount() == 1 && texts(banners).contains("Ann"));
            push(messages, "{\"msg_type\":9,\"sender\":{\"user_id\":11,\"nickname\":\"Cy\"}," + gift.replace(":42,", ":43,") + "}");
            apart(hornShown().findViewById(R.id.ktv_horn_target_room), banners.getChildAt(0));
            FragmentLauncher.getCurrentFragment().getView().getRootView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
            LocalServer.tap(banners.getChildAt(0).findViewById(R.id.ktv_live_sender_image));
            waitUntil(() -> ShadowDialog.getLatestDialog() instanceof PersonalCardDialog && ShadowDialog.getLatestDialog().isShowing());
            assertEquals("Ann", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.ktv_live_user));
            assertFalse(sent("/room/leave", "") || sent("/join_room", "\"room_id\":43"));
            LocalServer.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ktv_outside_view));
            push(messages, "{\"msg_type\":1029,\"sender\":{\"user_id\":10,\"nickname\":\"Bo\"}," + gift + ",\"combo_id\":\"c7\",\"combo_cnt\":3}");
            waitUntil(() -> rows(chat).contains("Bo") && rows(chat).contains("x6"));
            assertFalse(rows(chat).contains("Cy"));
        }
    }

    /**
     * A gift horn for room 43 whose gift box holds 6 or 20 gifts fills the stage's width: with no red packet, and with
     * Ann's packet's prompt shown at the stage's right, its room button reads whole and its touch switches the room to
     * 43; the shown prompt's touch, the horn beside it, still opens the packet.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aLongGiftHornsRoomButtonTakesItsTouchBesideTheRedPacketPrompt() throws Exception {
        signIn();
        server.answer("/red_pack/info", "{\"code\":0,\"data\":{\"pack_info\":{\"rp_id\":\"rp9\",\"intro\":\"Lucky\"}}}")
                .answer("/room/leave", "{\"code\":0,\"data\":true}");
        for (int items : new int[] {6, 20}) {
            for (boolean packet : new boolean[] {false, true}) {
                try (ServerSocket messages = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
                    client = null;
                    enter(messages, "");
                    if (items == 6 && !packet) {
                        guideTouchedAway();
                    }
                    View prompt = room().findViewById(R.id.ktv_red_packet_image);
                    if (packet) {
                        push(messages, "{\"msg_type\":4000,\"sender\":{\"user_id\":9,\"nick_name\":\"Ann\"},\"redpack\":{\"rp_id\":\"rp9\",\"t\":1}}");
                        waitUntil(prompt::isShown);
                    }
                    push(messages, giftHorn(43, items));
                    View horn = hornShown();
                    View button = horn.findViewById(R.id.ktv_horn_target_room);
                    // (drawn at once: an undrawn horn's fade runs to its end in the next wait)
                    FragmentLauncher.getCurrentFragment().getView().getRootView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
                    String where = items + " items, " + (packet ? "a packet" : "no packet");
                    assertEquals(where, 1 + 2 * items, ((ViewGroup) horn.findViewById(R.id.ktv_gift_box_item_container)).getChildCount());
                    onTheScreen(button);
                    readsWhole(button);
                    if (packet) {
                        readsWhole(prompt);
                        LocalServer.tap(prompt);
                        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof RedPacketShowDialog && ShadowDialog.getLatestDialog().isShowing());
                        LocalServer.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ktv_show_packet_cancel_btn));
                        assertFalse(ShadowDialog.getLatestDialog().isShowing());
                    }
                    server.answer("/join_room", join(null, "").replace(":42,", ":43,"));
                    server.requests.clear();
                    FragmentLauncher.getCurrentFragment().getView().getRootView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
                    LocalServer.tap(button);
                    try {
                        switchedTo43();
                    } catch (AssertionError e) {
                        throw new AssertionError(where + ": no switch to 43", e);
                    }
                }
                leave();
            }
        }
    }

    /**
     * With Kim's song on, 我也要唱 under the song's lyric area takes its touch (the song center opens) while no horn is
     * shown; a gift horn for room 43 then shown reads whole over the lyric area (its head, its line and its room
     * button), and its room button's touch switches the room to 43.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aHornShownWhileASongIsOnReadsWholeOverTheLyricArea() throws Exception {
        signIn();
        server.answer("/room/leave", "{\"code\":0,\"data\":true}");
        try (ServerSocket messages = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            enter(messages, "\"curr_song\":{\"song_id\":1,\"user_id\":3,\"nickname\":\"Kim\",\"song_name\":\"Moon\",\"hash\":\"h1\"},");
            guideTouchedAway();
            View sing = room().findViewById(R.id.ktv_k_room_karaoke_first_sing);
            waitUntil(() -> sing.isShown() && text(room(), R.id.ktv_k_room_karaoke_song_name).contains("Moon"));
            FragmentLauncher.getCurrentFragment().getView().getRootView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
            LocalServer.tap(sing);
            songCenterShows(KRoomSongHouseFragment.class);
            ((KRoomSongCenterFragment) FragmentLauncher.getCurrentFragment()).finish();
            waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof LoopLiveRoomContainerFragment && sing.isShown());
            push(messages, giftHorn(43, 6));
            View horn = hornShown();
            FragmentLauncher.getCurrentFragment().getView().getRootView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
            for (int id : new int[] {R.id.ktv_from_user_avatar, R.id.ktv_marquee_layout, R.id.ktv_horn_target_room}) {
                onTheScreen(horn.findViewById(id));
                readsWhole(horn.findViewById(id));
            }
            server.answer("/join_room", join(null, "").replace(":42,", ":43,"));
            LocalServer.tap(horn.findViewById(R.id.ktv_horn_target_room));
            switchedTo43();
        }
    }

    /**
     * With Kim's song on, Ann's gift of 600 to Kim (1009) plays its pop (1.8 s of the clock, the window's frames coming
     * with the clock alone while the test touches) and shows its notice: one compact block, Ann's head and name, Kim's
     * head and name, the gift's image and x1, side by side, read whole (the pop aside), apart from a gift horn shown with
     * it, whose room button reads whole; a touch on each head shows that user's card. At the pop's end the notice goes,
     * and 我也要唱 opens the song center.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aGiftsNoticeReadsInOneBlockItsHeadsShowTheirCardsAndItGoesAtItsCombosEnd() throws Exception {
        signIn();
        try (ServerSocket messages = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            enter(messages, "\"curr_song\":{\"song_id\":1,\"user_id\":3,\"nickname\":\"Kim\",\"song_name\":\"Moon\",\"hash\":\"h1\"},");
            guideTouchedAway();
            View sing = room().findViewById(R.id.ktv_k_room_karaoke_first_sing);
            waitUntil(() -> sing.isShown() && text(room(), R.id.ktv_k_room_karaoke_song_name).contains("Moon"));
            ViewGroup notices = (ViewGroup) room().findViewById(R.id.ktv_kroom_gift_notice_view);
            ViewGroup horns = (ViewGroup) room().findViewById(R.id.ktv_k_room_gift_horn_layout);
            ShadowChoreographer.setPaused(true);
            push(messages, "{\"msg_type\":1009,\"sender\":{\"user_id\":9,\"nickname\":\"Ann\"},\"accepter\":{\"user_id\":3,\"nickname\":\"Kim\"},"
                    + "\"room_id\":42,\"gift_id\":1,\"gift_name\":\"Rose\",\"gif_url\":\"" + server.url("/g1.png") + "\",\"gif_cnt\":1,\"price\":600}");
            push(messages, giftHorn(42, 1));
            framesUntil(() -> notices.getChildCount() == 1 && horns.getChildCount() == 1 && horns.getChildAt(0).isShown()
                    && !notices.getChildAt(0).isLayoutRequested() && !horns.getChildAt(0).isLayoutRequested());
            View notice = notices.getChildAt(0);
            View button = horns.getChildAt(0).findViewById(R.id.ktv_horn_target_room);
            drawn();
            int[] block = {R.id.ktv_from_avatar, R.id.ktv_from_username, R.id.ktv_to_avatar, R.id.ktv_to_username, R.id.ktv_gift_image,
                    R.id.ktv_gift_count_1};
            inOneBar(notice, button, block);
            assertEquals(Arrays.asList("Ann", "Kim", "x1"), Arrays.asList(text(notice, R.id.ktv_from_username),
                    text(notice, R.id.ktv_to_username), text(notice, R.id.ktv_gift_count_1)));
            View pop = room().findViewById(R.id.ktv_live_gift_animate);
            for (int id : block) {
                readsWhole(notice.findViewById(id), pop);
            }
            readsWhole(button, pop);
            String[] names = {"Ann", "Kim"};
            for (int i = 0; i < 2; i++) {
                drawn();
                LocalServer.tap(notice.findViewById(block[2 * i]));
                String name = names[i];
                framesUntil(() -> ShadowDialog.getLatestDialog() instanceof PersonalCardDialog && ShadowDialog.getLatestDialog().isShowing()
                        && name.equals(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.ktv_live_user))
                        && ShadowDialog.getLatestDialog().findViewById(R.id.ktv_outside_view).getHeight() > 0);
                LocalServer.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ktv_outside_view));
                framesUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
            }
            assertEquals(notice, notices.getChildAt(0));
            // the pop's end: the notice goes from over the song
            ShadowChoreographer.setPaused(false);
            waitUntil(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return notices.getChildCount() == 0;
            });
            drawn();
            LocalServer.tap(sing);
            songCenterShows(KRoomSongHouseFragment.class);
        } finally {
            ShadowChoreographer.setPaused(false);
        }
    }

    /**
     * With Wes's song on, Rho's gift of 66 sent three times in one combo (1009, one combo_id) and Sid's 2 behind it: each
     * of Rho's sends raises the notice's combo count (x66, x1 to x3), one pop (1.8 s) each, then Sid's gift gets a notice
     * of its own (x2), whose head shows Sid's card. The window's frames come with the clock alone, as a phone's.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aCombosSendsRaiseItsNoticesCountAndAGiftQueuedBehindGetsItsOwnNotice() throws Exception {
        signIn();
        try (ServerSocket messages = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            enter(messages, "\"curr_song\":{\"song_id\":1,\"user_id\":3,\"nickname\":\"Wes\",\"song_name\":\"Moon\",\"hash\":\"h1\"},");
            guideTouchedAway();
            ViewGroup notices = (ViewGroup) room().findViewById(R.id.ktv_kroom_gift_notice_view);
            ShadowChoreographer.setPaused(true);
            String[][] sends = {{"9", "Rho", "66", "r1"}, {"9", "Rho", "66", "r1"}, {"9", "Rho", "66", "r1"}, {"12", "Sid", "2", "s1"}};
            for (String[] send : sends) {
                push(messages, "{\"msg_type\":1009,\"sender\":{\"user_id\":" + send[0] + ",\"nickname\":\"" + send[1] + "\"},"
                        + "\"accepter\":{\"user_id\":3,\"nickname\":\"Wes\"},\"room_id\":42,\"gift_id\":1,\"gift_name\":\"Rose\",\"gif_url\":\""
                        + server.url("/g1.png") + "\",\"gif_cnt\":" + send[2] + ",\"price\":600,\"combo_id\":\"" + send[3] + "\"}");
            }
            List<List<String>> seen = new ArrayList<>();
            // a frame (16 ms of the clock) at a time, the room's socket given its time, till Sid's notice (4 pops, 8 s)
            for (int frame = 0; frame < 750 && !seen.contains(Arrays.asList("Sid", "x2")); frame++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                List<String> now = new ArrayList<>();
                for (int id : new int[]{R.id.ktv_from_username, R.id.ktv_gift_count_1, R.id.ktv_gift_count_2, R.id.ktv_gift_combo_count}) {
                    View view = notices.getChildCount() == 0 ? null : notices.getChildAt(0).findViewById(id);
                    if (view != null && view.isShown()) {
                        now.add(((TextView) view).getText().toString());
                    }
                }
                if (!now.isEmpty() && !seen.contains(now)) {
                    seen.add(now);
                }
                Thread.sleep(5);
            }
            assertEquals(Arrays.asList(Arrays.asList("Rho", "x66", "x1"), Arrays.asList("Rho", "x66", "x2"), Arrays.asList("Rho", "x66", "x3"),
                    Arrays.asList("Sid", "x2")), seen);
            framesUntil(() -> !notices.getChildAt(0).isLayoutRequested());
            drawn();
            LocalServer.tap(notices.getChildAt(0).findViewById(R.id.ktv_from_avatar));
            framesUntil(() -> ShadowDialog.getLatestDialog() instanceof PersonalCardDialog && ShadowDialog.getLatestDialog().isShowing()
                    && "Sid".equals(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.ktv_live_user)));
        } finally {
            ShadowChoreographer.setPaused(false);
        }
    }

    /** Runs the main looper a frame (16 ms of the clock) at a time until the condition holds (at most 10 s). */
    private static void framesUntil(Callable<Boolean> condition) {
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            return condition.call();
        });
    }

    /**
     * With the mic refused (push_stream_addr answered 20002) the room's error bar says 房间申请麦出错 at the room's bottom,
     * whole, above the bottom bar and apart from a gift's banner; its touch asks for the mic again; a gift horn and a
     * 斗歌 horn for room 43 then read whole, and their room buttons take the room to 43.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theNetworkErrorBarLiesAtTheBottomAndTheHornsKeepTheirTouch() throws Exception {
        signIn();
        server.answer("/room/push_stream_addr", "{\"code\":20002,\"msg\":\"refused\"}")
                .answer("/room/leave", "{\"code\":0,\"data\":true}");
        String[] horns = {giftHorn(43, 6), "{\"msg_type\":50202,\"data\":{\"subTitle\":\"开斗歌场\",\"roomId\":43,\"showLimitSecond\":60,"
                + "\"userList\":[{\"nickName\":\"Ann\",\"userId\":9},{\"nickName\":\"Bo\",\"userId\":10}]}}"};
        for (int i = 0; i < horns.length; i++) {
            try (ServerSocket messages = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
                client = null;
                server.requests.clear();
                enter(messages, "\"mic_row_cnt\":1,");
                if (i == 0) {
                    guideTouchedAway();
                }
                goOnTheMic(messages, 1, "Moon");
                View bar = room().findViewById(R.id.ktv_k_room_linear_room_network_error);
                waitUntil(() -> bar.isShown() && "房间申请麦出错".equals(text(room(), R.id.ktv_k_room_tv_room_network_error)));
                View banner = banner(messages);
                drawn();
                readsWhole(room().findViewById(R.id.ktv_k_room_tv_room_network_error));
                apart(bar, banner.findViewById(R.id.ktv_live_sender_image));
                apart(bar, room().findViewById(R.id.ktv_k_room_viewstub_singer_bottom));
                if (i == 0) {
                    LocalServer.tap(bar);
                    waitUntil(() -> server.requests.stream().filter(r -> r.contains("/room/push_stream_addr")).count() == 2);
                }
                push(messages, horns[i]);
                View button = hornShown().findViewById(R.id.ktv_horn_target_room);
                drawn();
                onTheScreen(button);
                readsWhole(button);
                server.answer("/join_room", join(null, "").replace(":42,", ":43,"));
                drawn();
                LocalServer.tap(button);
                switchedTo43();
            }
            leave();
        }
    }

    /** Room 42 is left and room 43 joined, the room page showing it half a second on. */
    private void switchedTo43() {
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return sent("/room/leave", "\"room_id\":42") && "ID: 43".equals(text(room(), R.id.ktv_k_room_tv_room_number));
        });
    }

    /** The room's first-use guide, shown over the room 5 s after its first entry, closed by a touch. */
    private static void guideTouchedAway() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        View guide = room().findViewById(R.id.ktv_kroom_guide_layout);
        waitUntil(guide::isShown);
        LocalServer.tap(guide);
    }

    /** A gift horn (9) of Cy's Rose to Kim for that room, its gift box opened to that many gifts. */
    private static String giftHorn(long room, int items) {
        StringBuilder box = new StringBuilder();
        for (int i = 1; i <= items; i++) {
            box.append(i == 1 ? "" : ",").append("{\"giftid\":").append(i).append(",\"gifturl\":\"/g").append(i).append(".png\",\"giftnums\":1}");
        }
        return "{\"msg_type\":9,\"sender\":{\"user_id\":11,\"nickname\":\"Cy\"},\"accepter\":{\"user_id\":3,\"nickname\":\"Kim\"},\"room_id\":" + room
                + ",\"gift_id\":1,\"gift_name\":\"Rose\",\"gif_cnt\":2,\"numbers\":2,\"price\":1,\"other_gifts\":[" + box + "]}";
    }

    /**
     * Nothing that the window draws after the view (a shown view with a text, an image or a background) lies on it, the
     * layers aside aside.
     */
    private static void readsWhole(View view, View... aside) {
        Rect at = new Rect();
        assertTrue(view.getGlobalVisibleRect(at));
        List<View> over = new ArrayList<>();
        drawnOver(view.getRootView(), view, at, new boolean[1], over, Arrays.asList(aside));
        assertTrue(view + " at " + at + " under " + over, over.isEmpty());
    }

    /** Walks the window's views in their drawing order and, past the view, keeps those that draw on its place. */
    private static void drawnOver(View each, View view, Rect at, boolean[] past, List<View> over, List<View> aside) {
        if (each == view) {
            past[0] = true;
            return;
        }
        if (each.getVisibility() != View.VISIBLE || aside.contains(each)) {
            return;
        }
        Rect rect = new Rect();
        if (past[0] && (each.getBackground() != null || each instanceof TextView && ((TextView) each).length() > 0
                || each instanceof ImageView && ((ImageView) each).getDrawable() != null)
                && each.getGlobalVisibleRect(rect) && Rect.intersects(rect, at)) {
            over.add(each);
        }
        for (int i = 0; each instanceof ViewGroup && i < ((ViewGroup) each).getChildCount(); i++) {
            drawnOver(((ViewGroup) each).getChildAt(i), view, at, past, over, aside);
        }
    }

    /**
     * A room (501) entered from the room list, and a gift horn (9) for room 503: the horn's room button leaves 501 (its
     * room/leave sent, its socket closed) and shows 503 in the same room page, the one room page on the stack, over the
     * list; there 更多 opens one dialog, and leaving returns to the list. With the user's song queued (1011) the button
     * first asks, and 立刻前往 goes. A gift's banner shows with the horn.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aHornsRoomButtonTakesTheRoomPageToThatRoom() throws Exception {
        signIn();
        server.answer("/hot_room_rank", "{\"code\":0,\"data\":{\"rank_data\":[{\"room_id\":501,\"title\":\"Night\"},{\"room_id\":503,\"title\":\"Day\"}]}}")
                .answer("/room/leave", "{\"code\":0,\"data\":true}");
        AbsFrameworkFragment list = open(KRoomRankListHotRoomFragment.class, null);
        for (boolean queued : new boolean[] {false, true}) {
            try (ServerSocket first = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
                server.answer("/join_room", join(first, "").replace(":42,", ":501,"));
                View[] enter = new View[1];
                waitUntil(() -> (enter[0] = list.getView().findViewById(R.id.ktv_kroom_enter_room_btn_1)).isShown()
                        && "Night".equals(text(list.getView(), R.id.ktv_kroom_user_name_1)));
                enter[0].getRootView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
                LocalServer.tap(enter[0]);
                waitUntil(() -> "ID: 501".equals(text(room(), R.id.ktv_k_room_tv_room_number)));
                AbsFrameworkFragment page = FragmentLauncher.getCurrentFragment();
                client = null;
                if (queued) {
                    push(first, "{\"msg_type\":1011,\"next_song\":{\"song_id\":11,\"user_id\":5,\"nickname\":\"Me\",\"song_name\":\"Moon\"}}");
                }
                // a gift's banner shows under the horn
                String gift = "\"accepter\":{\"user_id\":3,\"nickname\":\"Kim\"},\"gift_id\":1,\"gift_name\":\"Rose\",\"gif_cnt\":2,\"numbers\":2,\"price\":1}";
                push(first, "{\"msg_type\":1009,\"sender\":{\"user_id\":9,\"nickname\":\"Ann\"},\"room_id\":501," + gift);
                waitUntil(() -> texts(room().findViewById(R.id.ktv_live_gift_notify_area)).contains("Ann"));
                push(first, "{\"msg_type\":9,\"sender\":{\"user_id\":11,\"nickname\":\"Cy\"},\"room_id\":503," + gift);
                View horn = hornShown();
                assertTrue(texts(room().findViewById(R.id.ktv_live_gift_notify_area)).contains("Ann"));
                server.answer("/join_room", join(null, "").replace(":42,", ":503,"));
                FragmentLauncher.getCurrentFragment().getView().getRootView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
                LocalServer.tap(horn.findViewById(R.id.ktv_horn_target_room));
                if (queued) {
                    waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog().isShowing()
                            && "是否跳转房间？".equals(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), com.zaltatro.common.R.id.ktv_title)));
                    tapInDialog(R.id.ktv_confirm, "立刻前往");
                }
                // the room page shows the other room half a second on
                waitUntil(() -> {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    return "ID: 503".equals(text(room(), R.id.ktv_k_room_tv_room_number));
                });
                AbsFrameworkActivity activity = (AbsFrameworkActivity) page.getActivity();
                assertTrue("one room page, over the list", page == FragmentLauncher.getCurrentFragment() && activity.getDelegate().getLastFragment() == list);
                waitUntil(() -> sent("/room/leave", "\"room_id\":501"));
                client.setSoTimeout(10000);
                while (client.getInputStream().read() != -1) {
                    // the room's frames, till it closes its socket
                }
                tapText(room(), "更多");
                waitUntil(() -> ShadowDialog.getLatestDialog() instanceof KRoomBottomMoreDialog && ShadowDialog.getLatestDialog().isShowing());
                assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof KRoomBottomMoreDialog && d.isShowing()).count());
                tapInDialog(R.id.ktv_more_cancel, "取消");
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                waitUntil(() -> ShadowDialog.getLatestDialog() instanceof RoomQuitDialog && ShadowDialog.getLatestDialog().isShowing());
                tapInDialog(R.id.ktv_exit_room_btn_2, "退出房间");
                waitUntil(() -> FragmentLauncher.getCurrentFragment() == list && list.getView().isShown() && sent("/room/leave", "\"room_id\":503"));
                // 501, left, was never joined again
                assertEquals(queued ? 2 : 1, server.requests.stream().filter(r -> r.contains("/join_room") && r.contains("\"room_id\":501")).count());
            }
        }
    }

    /** A room trumpet chat (a 0 with room_trumpet) whose sender has no nick_name reads its words in the chat horn. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aChatHornWithoutItsSendersNameReadsItsWords() throws Exception {
        try (ServerSocket messages = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            enter(messages, "");
            push(messages, "{\"msg_type\":0,\"user_id\":10,\"msg_data\":\"hi all\",\"room_trumpet\":1,\"broadcast_time\":5}");
            ViewGroup chatHorns = (ViewGroup) room().findViewById(R.id.ktv_k_room_chat_horn_layout);
            runUntil(() -> "：hi all".equals(text(chatHorns.getChildAt(0), R.id.ktv_horn_content)));
        }
    }

    /**
     * The room's other horns, each with a gift's banner shown: a chat horn (a 0 with room_trumpet), the 斗歌 horn
     * (50202), the golden egg's (9002) and an activity's (1080, its click_type 2) read in one bar on the screen, apart
     * from the banner, whose head opens its sender's card; the room button of a horn for this room says 你已在当前房间,
     * and the activity's jump to room 43 takes the room page there.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theRoomsOtherHornsReadInOneBarAndTheirButtonsTakeTheirTouch() throws Exception {
        server.answer("/room/leave", "{\"code\":0,\"data\":true}")
                .answer("/guest_info", "{\"status\":1,\"relationPublic\":true,\"fansCount\":5,\"followCount\":2}");
        try (ServerSocket messages = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            enter(messages, "");
            guideTouchedAway();
            push(messages, "{\"msg_type\":0,\"user_id\":10,\"nick_name\":\"Bo\",\"msg_data\":\"hi all\",\"room_trumpet\":1,\"broadcast_time\":5}");
            View banner = banner(messages);
            ViewGroup chatHorns = (ViewGroup) room().findViewById(R.id.ktv_k_room_chat_horn_layout);
            // the chat horn crosses its area from the right: once its line's end has come in, it reads whole
            runUntil(() -> {
                View content = chatHorns.getChildAt(0).findViewById(R.id.ktv_horn_content);
                int[] at = new int[2], area = new int[2];
                content.getLocationOnScreen(at);
                chatHorns.getLocationOnScreen(area);
                return content.isShown() && content.getWidth() > 0 && at[0] + content.getWidth() < area[0] + chatHorns.getWidth();
            });
            assertEquals("Bo：hi all", text(chatHorns.getChildAt(0), R.id.ktv_horn_content));
            inOneBar(chatHorns.getChildAt(0), banner, R.id.ktv_from_user_avatar, R.id.ktv_horn_content);
            cardOpensFrom(banner);
            String[] horns = {"{\"msg_type\":50202,\"data\":{\"subTitle\":\"开斗歌场\",\"roomId\":42,\"showLimitSecond\":60,"
                    + "\"userList\":[{\"nickName\":\"Ann\",\"userId\":9},{\"nickName\":\"Bo\",\"userId\":10}]}}",
                    "{\"msg_type\":9002,\"content\":{\"lotteryId\":7,\"roomId\":42,\"roomType\":2,\"nickname\":\"Cy\","
                            + "\"broadcast\":\"sent a lucky egg\",\"broadcast_time\":5,\"countdown\":10}}",
                    "{\"msg_type\":1080,\"message\":[{\"type\":1,\"index\":1,\"content\":{\"text\":\"won a car\"}},"
                            + "{\"type\":0,\"index\":0,\"content\":{\"user_id\":11,\"nick_name\":\"Cy\"}}],"
                            + "\"click_event\":{\"click_type\":2,\"room_id\":43},\"broadcast_time\":5}"};
            int[][] bars = {{R.id.ktv_user_avatar_left, R.id.ktv_user_name_left, R.id.ktv_user_avatar_right, R.id.ktv_user_name_right,
                    R.id.ktv_douge_message, R.id.ktv_horn_target_room},
                    {R.id.ktv_from_user_avatar, R.id.ktv_from_user_name, R.id.ktv_horn_content, R.id.ktv_gift_image, R.id.ktv_horn_target_room},
                    {R.id.ktv_horn_message_container, R.id.ktv_jump_action}};
            List<List<String>> reads = Arrays.asList(Arrays.asList("Ann", "Bo", "开斗歌场"), Arrays.asList("Cy", "sent a lucky egg"),
                    Arrays.asList("Cy", "won a car"));
            for (int i = 0; i < horns.length; i++) {
                View shown = banner(messages);
                push(messages, horns[i]);
                View horn = hornShown();
                assertTrue(texts(horn).containsAll(reads.get(i)));
                inOneBar(horn, shown, bars[i]);
                cardOpensFrom(shown);
                if (i < 2) {
                    drawn();
                    LocalServer.tap(horn.findViewById(R.id.ktv_horn_target_room));
                    assertEquals("你已在当前房间", ShadowToast.getTextOfLatestToast());
                    ShadowToast.reset();
                    // the horn goes at its fade's end, the window drawn each frame
                    waitUntil(() -> {
                        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                        drawn();
                        return horn.getParent() == null;
                    });
                }
            }
            server.answer("/join_room", join(null, "").replace(":42,", ":43,"));
            drawn();
            LocalServer.tap(hornShown().findViewById(R.id.ktv_jump_action));
            waitUntil(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return "ID: 43".equals(text(room(), R.id.ktv_k_room_tv_room_number));
            });
            assertTrue(sent("/room/leave", "\"room_id\":42"));
        }
    }

    /** Shows Ann's gift banner (1009) alone in the room's banner area and gives it. */
    private View banner(ServerSocket messages) throws Exception {
        ViewGroup banners = (ViewGroup) room().findViewById(R.id.ktv_live_gift_notify_area);
        push(messages, "{\"msg_type\":1009,\"sender\":{\"user_id\":9,\"nickname\":\"Ann\"},\"accepter\":{\"user_id\":3,\"nickname\":\"Kim\"},"
                + "\"room_id\":42,\"gift_id\":1,\"gift_name\":\"Rose\",\"gif_cnt\":2,\"numbers\":2,\"price\":1}");
        runUntil(() -> banners.getChildCount() == 1 && texts(banners).contains("Ann"));
        return banners.getChildAt(0);
    }

    /** Runs the main looper a task at a time, its clock going on to each, until the condition holds (at most 10 s). */
    private static void runUntil(Callable<Boolean> condition) throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (long end = System.currentTimeMillis() + 10000; ; ) {
            try {
                if (condition.call()) {
                    return;
                }
            } catch (RuntimeException notYet) {
                // not there yet
            }
            assertTrue("condition not reached", System.currentTimeMillis() < end);
            if (looper.isIdle()) {
                Thread.sleep(10);
            } else {
                looper.runOneTask();
            }
        }
    }

    /** Draws the room's window as a phone's frame does, at the clock's time, which its views' animations go by. */
    private static void drawn() {
        View window = room().getRootView();
        ReflectionHelpers.setField(ReflectionHelpers.getField(window, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
        window.draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
    }

    /** A touch on the banner's head, the window drawn, opens Ann's card, which a touch outside it closes once its info shows. */
    private static void cardOpensFrom(View banner) {
        drawn();
        LocalServer.tap(banner.findViewById(R.id.ktv_live_sender_image));
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof PersonalCardDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Ann", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.ktv_live_user));
        // the card is settled once its info answer shows: closed before it, the answer (unanswered, a failure toast)
        // could come during the next tap and stand as the latest toast
        waitUntil(() -> "5".equals(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.ktv_live_fans_num)));
        LocalServer.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ktv_outside_view));
    }

    /**
     * The horn reads in one bar on the screen, apart from the banner: its views (the first its head) shown whole, side by
     * side from the left, beside the head, the bar less than two heads high.
     */
    private static void inOneBar(View horn, View banner, int... ids) {
        Rect head = new Rect();
        int right = 0;
        for (int id : ids) {
            View view = horn.findViewById(id);
            Rect at = new Rect();
            view.getGlobalVisibleRect(at);
            head.set(head.isEmpty() ? at : head);
            String where = view.getResources().getResourceEntryName(id) + " at " + at + " " + view.getWidth() + "x" + view.getHeight();
            assertTrue(where, view.isShown() && at.width() >= view.getWidth() && at.height() >= view.getHeight() && !at.isEmpty()
                    && at.left >= right && at.centerY() >= head.top && at.centerY() <= head.bottom);
            apart(view, banner);
            right = at.right;
        }
        assertTrue("bar " + horn.getHeight(), horn.getHeight() < 2 * head.height());
    }

    /**
     * The room's head follows the singer's network and the room's tickets on the room's socket, as the star room takes
     * those codes: 6000 gives Kim's network level to the icon by the singer's name, 6004 (Kim, on the mic with the song
     * on, back on the network) sets the icon back, and 1012 shows the room's tickets, whose touch opens the room's rank.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theSingersNetworkAndTheRoomsTicketsOnTheRoomSocketShowAtTheRoomsHead() throws Exception {
        try (ServerSocket messages = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            enter(messages, "\"total_ticket\":100,\"curr_song\":{\"song_id\":1,\"user_id\":3,\"nickname\":\"Kim\"},");
            ImageView network = (ImageView) room().findViewById(R.id.ktv_k_room_img_singer_network_state);
            assertTrue(network.isShown());
            assertEquals("100", text(room(), R.id.ktv_k_room_head_txt_changbi));
            push(messages, "{\"msg_type\":6000,\"user_id\":3,\"song_id\":1,\"network_level\":1}");
            waitUntil(() -> shadowOf(network.getDrawable()).getCreatedFromResId() == R.drawable.ktv_k_room_singer_network_1);
            push(messages, "{\"msg_type\":6004,\"user_id\":3,\"song_id\":1,\"msg_data\":\"Kim is back\"}");
            waitUntil(() -> shadowOf(network.getDrawable()).getCreatedFromResId() == R.drawable.ktv_k_room_singer_network_3);
            push(messages, "{\"msg_type\":1012,\"tickets\":2500,\"enter_cnt\":12}");
            waitUntil(() -> "2500".equals(text(room(), R.id.ktv_k_room_head_txt_changbi)));
            FragmentLauncher.getCurrentFragment().getView().getRootView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
            LocalServer.tap(room().findViewById(R.id.ktv_k_room_head_changbi_view));
            waitUntil(() -> LocalServer.find(FragmentLauncher.getCurrentFragment().getChildFragmentManager(), KRoomRankDialog.class).getView().isShown());
        }
    }

    /**
     * The room socket's lottery: 9002 brings its egg, whose touch in its time draws it
     * (the egg then goes); 9003 shows the lottery's result; 1033 turns the draw on, and 1031's chat row then opens its page.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theLotteryOnTheRoomSocketShowsItsEggItsResultAndItsDrawRow() throws Exception {
        signIn();
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.drawGiftLotteryUrl, "http://karaoke.example/lottery/draw");
        server.answer("/lottery/draw", "{\"code\":0,\"data\":{\"lotteryId\":7,\"giftId\":3,\"giftNum\":1}}");
        try (ServerSocket messages = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            enter(messages, "");
            // the room's first-use guide shows over it 5 s after it is entered: a touch closes it
            View guide = room().findViewById(R.id.ktv_kroom_guide_layout);
            for (int i = 0; i < 10 && !guide.isShown(); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
            assertTrue(guide.isShown());
            LocalServer.tap(guide);
            assertFalse(guide.isShown());
            // drawn from 3 s after the server's time to 33 s after it
            push(messages, "{\"msg_type\":9002,\"content\":{\"lotteryId\":7,\"roomId\":42,\"roomType\":2,\"nickname\":\"Ann\","
                    + "\"broadcast\":\"Ann sent a lucky egg\",\"broadcast_time\":5,\"countdown\":10,"
                    + "\"serverTime\":1700000000000,\"startTime\":1700000003,\"endTime\":1700000033}}");
            View egg = room().findViewById(R.id.ktv_live_egg_layout);
            // the egg holds its lottery, and shows and takes a touch from its draw's start (each second's tick)
            waitUntil(() -> Long.valueOf(7).equals(egg.getTag()));
            for (int i = 0; i < 10 && !(egg.isShown() && egg.isClickable()); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
            assertTrue(egg.isShown() && egg.isClickable());
            FragmentLauncher.getCurrentFragment().getView().getRootView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
            LocalServer.tap(egg);
            waitUntil(() -> sent("/lottery/draw", "lotteryId=7"));
            waitUntil(() -> !egg.isShown());
            push(messages, "{\"msg_type\":9003,\"content\":{\"lotteryId\":7,\"roomId\":42,\"roomType\":2,\"playerId\":9,"
                    + "\"selfMsg\":\"You won\",\"guestMsg\":\"Ann won a rose\"}}");
            waitUntil(() -> room().findViewById(R.id.ktv_gift_lottery_result_view).isShown()
                    && "Ann won a rose".equals(text(room(), R.id.ktv_gift_lottery_result_content)));
            push(messages, "{\"msg_type\":1033,\"switch_draw_status\":true}");
            push(messages, "{\"msg_type\":1031,\"clickable\":true,\"click_url\":\"http://karaoke.example/lottery\",\"ratio\":0.6,"
                    + "\"message\":[{\"index\":1,\"type\":1,\"content\":{\"text\":\" won the draw\"}},"
                    + "{\"index\":0,\"type\":0,\"content\":{\"user_id\":9,\"nick_name\":\"Ann\"}}]}");
            RecyclerView chat = (RecyclerView) room().findViewById(R.id.ktv_k_room_list_chat);
            waitUntil(() -> rows(chat).contains("won the draw"));
            List<String> texts = rows(chat);
            assertEquals("Ann", texts.get(texts.indexOf("won the draw") - 1));
            View[] row = new View[1];
            waitUntil(() -> (row[0] = chat.findViewById(R.id.ktv_ktv_lottery_draw_result_root_view)) != null && row[0].isShown());
            FragmentLauncher.getCurrentFragment().getView().getRootView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
            LocalServer.tap(row[0]);
            waitUntil(() -> ShadowDialog.getLatestDialog() instanceof KRoomWebViewDialog && ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void audienceListOpensAndTheRoomCanBeLeftAfterIt() {
        server.answer("/get_user_list", "{\"code\":0,\"data\":{\"total\":2,\"user_list\":[{\"user_id\":9,\"nickname\":\"Ann\"},{\"user_id\":10,\"nickname\":\"Bo\"}]}}");
        enter(null, "");
        room().findViewById(R.id.ktv_audience_count_view).performClick();
        waitUntil(() -> "当前房间在线人数  2人".equals(text(LocalServer.find(FragmentLauncher.getCurrentFragment()
                .getChildFragmentManager(), KRoomRankAudiencePageFragment.class).getView(), R.id.ktv_kroom_head_tips)));
        leave();
    }

    @Test
    public void giftPanelShowsTheBalance() {
        // the start's login is answered with a player, as in the other signed-in tests
        server.answer("/user/login", "{\"code\":0,\"data\":{\"playerBase\":{\"playerId\":5}}}");
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.kcoinBalanceUrl, "http://karaoke.example/kcoin/getbalance");
        server.answer("/kcoin/getbalance", "{\"code\":0,\"data\":{\"totalKb\":120}}");
        enter(null, "\"owner_id\":7,");
        // what the gift button posts
        KtvKRoomEvent.postEvent(42, 841);
        waitUntil(() -> "120".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.ktv_gift_my_property)).getText().toString()));
    }

    /** 更多 opens the sheet of the room's activities and operations, with one 取消 under them at the screen's foot, whose touch closes it. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void moreOpensTheDialogOfTheRoomsActivitiesWithOneCancelThatClosesIt() {
        MainConfigManager.getInstance().setConfigValue(KtvConfigKeys.activityList, "http://karaoke.example/activity_list");
        server.answer("/activity_list", "{\"code\":0,\"data\":{\"shrinkActivityList\":[{\"title\":\"Lottery\",\"channelId\":9}]}}");
        enter(null, "");
        drawn();
        LocalServer.tap(room().findViewById(R.id.ktv_k_room_singer_bottom_img_more));
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof KRoomBottomMoreDialog && ShadowDialog.getLatestDialog().isShowing());
        View window = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        View cancel = window.findViewById(R.id.ktv_more_cancel);
        waitUntil(() -> cancel.isShown() && !window.isLayoutRequested());
        assertEquals(View.VISIBLE, window.findViewById(R.id.ktv_more_list).getVisibility());
        Rect at = new Rect();
        Rect options = new Rect();
        cancel.getGlobalVisibleRect(at);
        window.findViewById(R.id.ktv_more_op_list).getGlobalVisibleRect(options);
        assertEquals(cancel, shownText(window, "取消"));
        assertTrue(at + " under " + options, at.top >= options.bottom && at.bottom == window.getHeight());
        tapInDialog(R.id.ktv_more_cancel, "取消");
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * 更多 → 消费: the reminder's switch shows beside its word, apart from the limit row, which opens the limit picker; a
     * touch on the switch turns the reminder off (已关闭消费提醒, saved as the dialog closes), and on its next opening
     * on again through the picker's 确定 (已开启消费提醒, saved).
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theConsumeReminderSwitchTurnsTheReminderOffAndOnAgain() {
        signIn();
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.getUserDayRemindUrl, "/day_remind/get");
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.saveUserDayRemindUrl, "/day_remind/save");
        server.answer("/day_remind/save", "{\"code\":0,\"data\":true}");
        enter(null, "");
        for (int on : new int[] {1, 0}) {
            server.answer("/day_remind/get", "{\"code\":0,\"data\":{\"config\":[\"500\",\"1000\"],\"playerConfig\":{\"dayRemind\":" + on
                    + ",\"money\":500}}}");
            drawn();
            LocalServer.tap(room().findViewById(R.id.ktv_k_room_singer_bottom_img_more));
            waitUntil(() -> ShadowDialog.getLatestDialog() instanceof KRoomBottomMoreDialog && ShadowDialog.getLatestDialog().isShowing());
            tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), room().getContext().getString(R.string.ktv_kroom_bottom_more_op_consume_stting));
            waitUntil(() -> ShadowDialog.getLatestDialog() instanceof KRoomConsumeSettingDialog && ShadowDialog.getLatestDialog().isShowing());
            KRoomConsumeSettingDialog dialog = (KRoomConsumeSettingDialog) ShadowDialog.getLatestDialog();
            View window = dialog.getWindow().getDecorView();
            View toggle = window.findViewById(R.id.ktv_kroom_consume_setting_switch);
            waitUntil(() -> toggle.isShown() && !window.isLayoutRequested());
            apart(shownText(window, "每日消费提醒"), toggle);
            if (on == 1) {
                apart(toggle, window.findViewById(R.id.ktv_kroom_consume_setting_limit_layout));
                tapText(window, "500元");
                waitUntil(() -> ShadowDialog.getLatestDialog() instanceof KRoomConsumeLimitSettingDialog && ShadowDialog.getLatestDialog().isShowing());
                tapInDialog(R.id.ktv_kroom_consume_setting_limit_cancel, "取消");
            }
            window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
            LocalServer.tap(toggle);
            if (on == 1) {
                assertEquals("已关闭消费提醒", ShadowToast.getTextOfLatestToast());
                dialog.onBackPressed();
            } else {
                waitUntil(() -> ShadowDialog.getLatestDialog() instanceof KRoomConsumeLimitSettingDialog && ShadowDialog.getLatestDialog().isShowing());
                tapInDialog(R.id.ktv_kroom_consume_setting_limit_confirm, "确定");
                assertEquals("已开启消费提醒", ShadowToast.getTextOfLatestToast());
            }
            waitUntil(() -> !dialog.isShowing() && sent("/day_remind/save", "dayRemind=" + (1 - on)));
        }
    }

    /** The room's skip-prelude bar, its countdown ended while the bar still fades in, fades out and goes. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theSkipPreludeBarEndedWhileItFadesInGoes() {
        enter(null, "");
        SkipPreludeView bar = ReflectionHelpers.getField(((LoopLiveRoomContainerFragment) FragmentLauncher.getCurrentFragment())
                .getChildFragmentManager().findFragmentById(R.id.ktv_k_room_container), "bottomDelegate");
        bar.show(0);
        bar.onCountdownTick(1000);
        waitUntil(() -> room().findViewById(R.id.ktv_record_skip_prelude_view).getVisibility() == View.GONE);
    }

    /**
     * 更多 → 分享, its fixed picture served by a stand-in of the image host through the JVM's HTTP proxy (as a phone's network
     * serves it): a touch on 微信 writes the room's card as a JPEG under the share image folder and hands that path to the
     * share; 保存图片 saves the card too.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aShareChannelWritesTheCardUnderTheShareFolderAndSavingKeepsIt() throws Exception {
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
        try {
            signIn();
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            enter(null, "");
            View more = room().findViewById(R.id.ktv_k_room_singer_bottom_img_more);
            more.getRootView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
            LocalServer.tap(more);
            waitUntil(() -> ShadowDialog.getLatestDialog() instanceof KRoomBottomMoreDialog && ShadowDialog.getLatestDialog().isShowing());
            tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), RuntimeEnvironment.getApplication().getString(R.string.ktv_kroom_bottom_more_op_share));
            waitUntil(() -> ShadowDialog.getLatestDialog() instanceof KRoomShareDialog && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.ktv_kroom_share_layout_weixin).getHeight() > 0);
            KRoomShareDialog share = (KRoomShareDialog) ShadowDialog.getLatestDialog();
            share.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
            LocalServer.tap(share.findViewById(R.id.ktv_kroom_share_layout_weixin));
            File[] card = new File[1];
            waitUntil(() -> (card[0] = jpeg(new File(KtvConfig.shareImageDir), KtvConfig.shareImagePrefix)) != null);
            // the share's content names that file (ShareContent keeps the path it is given)
            ShareContent content = ReflectionHelpers.callInstanceMethod(share, "buildShareModel");
            assertEquals(card[0].getPath(), ReflectionHelpers.getField(content, "imagePath"));
            // 保存图片 is the row's last item: a finger drags the row to it
            View pic = share.findViewById(R.id.ktv_kroom_share_layout_pic);
            LocalServer.swipe((View) pic.getParent().getParent(), -200);
            LocalServer.assertWholeIn(share.getWindow().getDecorView(), pic);
            // and lifts it once the row has come to rest, drawn each frame as a phone draws it (a touch on a moving row stops it)
            for (int frame = 0; frame < 120; frame++) {
                share.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
                ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            }
            LocalServer.tap(pic);
            // the album's folder, as the media store names it on this phone (a path naming a file stands for its folder, as the dialog reads it)
            String media = CommonUtils.getMediaStoreDirectory(RuntimeEnvironment.getApplication());
            File album = media.lastIndexOf('.') > media.lastIndexOf('/') ? new File(media).getParentFile() : new File(media);
            waitUntil(() -> jpeg(album, "20") != null);
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            images.stop(0);
        }
    }

    /**
     * The card written whole as a JPEG in the folder under a name that starts so (….jpg), or null. Only files count: the album
     * also holds folders named like pictures (CommonUtils.getMediaStoreDirectory makes one of each media row's path it reads,
     * here the media store's random "<n>-<m>.jpg"), which a user's save never meets, as it names its card by the time.
     */
    private static File jpeg(File folder, String start) throws Exception {
        File[] cards = folder.listFiles(file -> file.isFile() && file.getName().startsWith(start) && file.getName().endsWith(".jpg"));
        if (cards == null || cards.length == 0 || cards[0].length() < 4) {
            return null;
        }
        byte[] bytes = java.nio.file.Files.readAllBytes(cards[0].toPath());
        boolean whole = (bytes[0] & 0xFF) == 0xFF && (bytes[1] & 0xFF) == 0xD8 && (bytes[bytes.length - 2] & 0xFF) == 0xFF && (bytes[bytes.length - 1] & 0xFF) == 0xD9;
        return whole ? cards[0] : null;
    }

    @Test
    public void theRoomAsksForCoinsAndRedPacketsBeatsAndTellsTheServerItLeaves() {
        signIn();
        server.answer("/douge_coin/get_coin", "{\"code\":0,\"data\":{\"duration\":300,\"is_continue\":1}}")
                .answer("/red_pack/pack_list", "{\"code\":0,\"data\":{}}")
                .answer("/room/heartbeat", "{\"code\":0,\"data\":{\"listener_cnt\":3}}")
                .answer("/room/leave", "{\"code\":0,\"data\":true}");
        enter(null, "");
        // the heartbeat goes out every 5 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitUntil(() -> sent("/douge_coin/get_coin", "user_id=5") && sent("/red_pack/pack_list", "room_id=42")
                && sent("/room/heartbeat", "\"room_id\":42"));
        assertFalse(ShadowToast.showedToast("请求地址异常，试下重启APP"));
        leave();
        waitUntil(() -> sent("/room/leave", "\"room_id\":42"));
    }

    @Test
    public void aSongChosenInTheRoomIsRequested() throws Exception {
        signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        server.answer("/room/requested/song", "{\"code\":0,\"data\":true}");
        enter(null, "");
        // the song's accompaniment is on the phone
        new File(KtvConfig.ktvSingDir).mkdirs();
        new FileOutputStream(KtvConfig.ktvSingDir + "abc123").close();
        SongInfo song = new SongInfo();
        song.setSongId(77);
        song.setSongName("Moon");
        song.setSingerName("Kim");
        song.setHashKey("ABC123");
        song.setPlayTime(200000);
        // what a song list's 点歌 posts
        EventBus.getDefault().post(new KtvKRoomDownloadSongEvent(song, 4));
        waitUntil(() -> sent("/room/requested/song", "\"song_id\":77") && sent("/room/requested/song", "\"room_id\":42"));
        new File(KtvConfig.ktvSingDir + "abc123").delete();
    }

    /**
     * 点歌 → the song house's 经典 card (ClassifySongFragment, as the card opens it for a room in 排麦 mode): the category's
     * songs read as song rows with 排麦, and a touch on Moon's 排麦 asks for Moon in the room.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aCategorysSongFromTheSongHouseIsRequestedInTheRoom() throws Exception {
        signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.accompanyClassifyInfoUrl, "/classify/songs");
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.songStatusRealtimeUrl, "/song/status");
        server.answer("/room/requested/song", "{\"code\":0,\"data\":true}")
                .answer("/song/status", "{\"code\":0,\"data\":{\"status\":1}}")
                .answer("/classify/songs", "{\"code\":0,\"data\":{\"songList\":[{\"songId\":77,\"songNameWithTag\":\"Moon\",\"songName\":\"Moon\","
                        + "\"singerName\":\"Kim\",\"hashKey\":\"ABC123\",\"playTime\":200000},{\"songId\":78,\"songNameWithTag\":\"Star\",\"singerName\":\"Lee\",\"hashKey\":\"h78\"}]}}")
                // the song house's theme cards, answered as the server does
                .answer("get_singer_enter_list", "{\"code\":0,\"data\":{\"typeList\":[{\"type\":1,\"tagId\":56,\"tagName\":\"80后\"},"
                        + "{\"type\":2,\"tagId\":21,\"tagName\":\"经典\"},{\"type\":2,\"tagId\":20,\"tagName\":\"情歌对唱\"}]}}");
        enter(null, "");
        new File(KtvConfig.ktvSingDir).mkdirs();
        new FileOutputStream(KtvConfig.ktvSingDir + "abc123").close(); // Moon's accompaniment is on the phone
        LocalServer.tap(room().findViewById(R.id.ktv_k_room_singer_bottom_img_song));
        View card = songCenterShows(KRoomSongHouseFragment.class).getView().findViewById(R.id.ktv_theme_layout2);
        waitUntil(() -> "经典".equals(text(card, R.id.ktv_theme_type2)));
        card.getRootView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
        LocalServer.tap(card);
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof ClassifySongFragment && ((ListView) FragmentLauncher
                .getCurrentFragment().getView().findViewById(R.id.ktv_theme_song_list)).getChildCount() == 2);
        ListView songs = (ListView) FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.ktv_theme_song_list);
        assertEquals("Moon;Star;", LocalServer.texts(songs, R.id.ktv_song_name));
        assertEquals("排麦;排麦;", LocalServer.texts(songs, R.id.ktv_skin_state_button));
        songs.getRootView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
        LocalServer.tap(songs.getChildAt(0).findViewById(R.id.ktv_skin_state_button));
        waitUntil(() -> sent("/room/requested/song", "\"song_id\":77") && sent("/room/requested/song", "\"room_id\":42"));
        new File(KtvConfig.ktvSingDir + "abc123").delete();
    }

    /** 点歌 with the song house's answer carrying no theme list: the song house shows the built-in theme cards. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aSongHouseAnswerWithNoThemesShowsTheBuiltInThemes() {
        signIn();
        server.answer("get_singer_enter_list", "{\"code\":0,\"data\":{\"hotSingerList\":[],\"mySingerList\":[]}}");
        enter(null, "");
        LocalServer.tap(room().findViewById(R.id.ktv_k_room_singer_bottom_img_song));
        View page = songCenterShows(KRoomSongHouseFragment.class).getView();
        waitUntil(() -> sent("get_singer_enter_list", "") && "经典".equals(text(page.findViewById(R.id.ktv_theme_layout2), R.id.ktv_theme_type2)));
        assertTrue(server.uncaught.toString(), server.uncaught.isEmpty());
    }

    /**
     * 点歌 → 已下载 lists the two downloaded songs as rows; a row's more opens its bar, whose 排麦 asks for that song in
     * the room, and the other row's 删除 takes it from the list and the store.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aDownloadedSongsBarAsksForItAndDeletesAnother() throws Exception {
        signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        server.answer("/room/requested/song", "{\"code\":0,\"data\":true}");
        new File(KtvConfig.ktvSingDir).mkdirs();
        for (int id : new int[] {77, 78}) {
            SongInfo song = new SongInfo();
            song.setSongId(id);
            song.setSongNameWithTag(id == 77 ? "Moon" : "Star");
            song.setSingerName("Kim");
            song.setHashKey("h" + id);
            song.setPlayTime(200000);
            LocalDbHelper.syncSongInfo(song);
            new FileOutputStream(KtvConfig.ktvSingDir + "h" + id).close();
        }
        enter(null, "");
        LocalServer.tap(room().findViewById(R.id.ktv_k_room_singer_bottom_img_song));
        tapText(songCenterShows(KRoomSongHouseFragment.class).getView(), "已下载");
        for (int frame = 0; frame < 60; frame++) { // the pager scrolls to the tab in its draws
            FragmentLauncher.getCurrentFragment().getView().getRootView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
        ListView list = (ListView) LocalServer.find(FragmentLauncher.getCurrentFragment().getChildFragmentManager(),
                KRoomSongLocalFragment.class).getView().findViewById(R.id.ktv_k_room_song_local_list);
        waitUntil(() -> list.isShown() && list.getChildCount() == 2 && onTheLeft(list));
        aRow(list.getChildAt(1), R.id.ktv_song_ablum_image, R.id.ktv_song_name, R.id.ktv_selected_song_more);
        aRow(list.getChildAt(1), R.id.ktv_song_ablum_image, R.id.ktv_file_size, R.id.ktv_selected_song_more);
        // Moon's more opens its bar under its row, whose 排麦 asks for Moon; then Star's, whose 删除 deletes Star
        for (String word : new String[] {"排麦", "删除"}) {
            View row = list.getChildAt(word.equals("排麦") ? 0 : 1);
            LocalServer.tap(row.findViewById(R.id.ktv_selected_song_more));
            View button = row.findViewById(word.equals("排麦") ? R.id.ktv_k_room_song_local_bottom_sing : R.id.ktv_k_room_song_local_bottom_delete);
            waitUntil(() -> ((View) button.getParent()).getAnimation() == null && button.isShown() && !list.isLayoutRequested());
            LocalServer.assertWholeIn(row, row.findViewById(R.id.ktv_k_room_song_local_bottom_ll));
            onTheScreen(button);
            tapText(row, word);
        }
        waitUntil(() -> sent("/room/requested/song", "\"song_id\":77") && "Moon 已加入麦序列表".equals(ShadowToast.getTextOfLatestToast())
                && list.getChildCount() == 1 && "Moon".equals(text(list.getChildAt(0), R.id.ktv_song_name)) && LocalDbHelper.getSongById(78) == null);
        LocalDbHelper.deleteSong(77);
        new File(KtvConfig.ktvSingDir + "h77").delete();
        new File(KtvConfig.ktvSingDir + "h78").delete();
    }

    /** The bar's 红包: 100 唱币 for 5 with the greeting left empty sends red_pack/send with the field's greyed wish, and 红包发送成功 shows. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aRedPacketWithNoGreetingGoesWithTheFieldsWish() {
        signIn();
        server.answer("/red_pack/recharge_coin", "{\"code\":0,\"data\":{\"recharge_coin\":500,\"min_amount\":10,\"listener_cnt\":3}}")
                .answer("/red_pack/send", "{\"code\":0,\"data\":{}}");
        enter(null, "");
        LocalServer.tap(room().findViewById(R.id.ktv_k_room_singer_bottom_img_red_packet));
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof KRoomRedPacketSendFragment);
        View page = FragmentLauncher.getCurrentFragment().getView();
        waitUntil(() -> text(page, R.id.ktv_coin_balance).contains("500"));
        ((EditText) page.findViewById(R.id.ktv_room_total_money_input)).setText("100");
        ((EditText) page.findViewById(R.id.ktv_room_red_packet_count_input)).setText("5");
        TextView greeting = page.findViewById(R.id.ktv_room_red_packet_text_input);
        assertNotEquals(greeting.getCurrentTextColor(), greeting.getCurrentHintTextColor());
        page.getRootView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
        LocalServer.tap(page.findViewById(R.id.ktv_room_red_packet_send));
        waitUntil(() -> sent("/red_pack/send", "\"intro\":\"" + greeting.getHint() + "\"") && "红包发送成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aTouchedRedPacketShowsThatPacket() throws Exception {
        try (ServerSocket messages = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            showRedPacket(messages);
            assertEquals("Ann", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.ktv_show_packet_name_tv));
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aRedPacketsOpenButtonGrabsItAndShowsWhatWasGot() throws Exception {
        server.answer("/red_pack/grab_list", "{\"code\":0,\"data\":{\"sender\":{\"nick_name\":\"Ann\"},\"my_receive_money\":3,\"receive_list\":["
                + "{\"nick_name\":\"Bo\",\"money\":3,\"t\":1700000000},{\"nick_name\":\"Cy\",\"money\":5,\"t\":1700000060}]}}")
                .answer("/red_pack/grab", "{\"code\":0,\"data\":{\"money\":3}}");
        try (ServerSocket messages = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            showRedPacket(messages);
            LocalServer.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ktv_show_packet_open_btn));
            waitUntil(() -> ShadowDialog.getLatestDialog() instanceof RedPacketDetailDialog && "3".equals(text(ShadowDialog
                    .getLatestDialog().getWindow().getDecorView(), R.id.ktv_red_packet_money)));
            assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("POST /ccktv/v1/ktv_room/red_pack/grab ") && r.contains("\"rp_id\":\"rp9\"")));
            // the result lists both receivers, each row's name, time and amount on the screen
            View result = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            waitUntil(() -> ((ViewGroup) result.findViewById(R.id.ktv_red_packet_recycler_view)).getChildCount() == 3);
            result.draw(new Canvas(Bitmap.createBitmap(result.getWidth(), result.getHeight(), Bitmap.Config.ARGB_8888)));
            ViewGroup list = (ViewGroup) result.findViewById(R.id.ktv_red_packet_recycler_view);
            for (int i = 1; i < 3; i++) {
                View row = list.getChildAt(i);
                assertEquals(i == 1 ? "Bo" : "Cy", text(row, R.id.ktv_red_packet_username));
                assertTrue(text(row, R.id.ktv_red_packet_date).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
                assertTrue(text(row, R.id.ktv_red_packet_money).startsWith(i == 1 ? "3" : "5"));
                for (int id : new int[]{R.id.ktv_red_packet_username, R.id.ktv_red_packet_date, R.id.ktv_red_packet_money}) {
                    View view = row.findViewById(id);
                    int[] at = new int[2];
                    view.getLocationOnScreen(at);
                    assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && at[0] >= 0 && at[1] >= 0
                            && at[0] + view.getWidth() <= 360 && at[1] + view.getHeight() <= 640);
                }
            }
        }
    }

    /**
     * On a phone the room's rows are rows, and its lists open at their first row: the song house's hot
     * songs (the album, the name over the singer, 排麦 at the right, whose touch asks for the song) and
     * the audience (the head beside the name, whose touch opens the card); the red packet prompt shows its image.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theRoomsRowsLayOutAsRowsAndTheRedPacketPromptShowsItsImage() throws Exception {
        try (ServerSocket messages = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            signIn();
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
            MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.songStatusRealtimeUrl, "/song/status");
            server.answer("/song/get_recommend_list_v2", "{\"code\":0,\"data\":{\"songList\":[{\"songId\":1,\"songNameWithTag\":\"Moon\","
                    + "\"singerName\":\"Kim\",\"hashKey\":\"h1\"},{\"songId\":2,\"songNameWithTag\":\"Sun\",\"singerName\":\"Lee\",\"hashKey\":\"h2\"}]}}")
                    .answer("/song/status", "{\"code\":0,\"data\":{}}")
                    .answer("/get_user_list", "{\"code\":0,\"data\":{\"total\":2,\"user_list\":[{\"user_id\":9,\"nick_name\":\"Ann\"},"
                            + "{\"user_id\":10,\"nick_name\":\"Bo\"}]}}")
                    // the song house's singer and theme cards come from the singer entrance list, answered as the server does
                    .answer("get_singer_enter_list", "{\"code\":0,\"data\":{\"hotSingerList\":[{\"singerId\":1,\"singerName\":\"Kim\",\"imgUrl\":\"/s1.jpg\"},"
                            + "{\"singerId\":2,\"singerName\":\"Lee\",\"imgUrl\":\"/s2.jpg\"},{\"singerId\":3,\"singerName\":\"Ann\",\"imgUrl\":\"/s3.jpg\"}],\"typeList\":["
                            + "{\"type\":1,\"tagId\":56,\"tagName\":\"80后\",\"imgUrl\":\"/t1.jpg\"},{\"type\":2,\"tagId\":21,\"tagName\":\"经典\",\"imgUrl\":\"/t2.jpg\"},"
                            + "{\"type\":2,\"tagId\":20,\"tagName\":\"情歌对唱\",\"imgUrl\":\"/t3.jpg\"}]}}");
            enter(messages, "");
            push(messages, "{\"msg_type\":4000,\"sender\":{\"user_id\":9,\"nick_name\":\"Ann\"},\"redpack\":{\"rp_id\":\"rp9\",\"t\":1}}");
            View image = room().findViewById(R.id.ktv_red_packet_image);
            waitUntil(image::isShown);
            assertTrue(image.getWidth() + "x" + image.getHeight(), image.getWidth() >= 30 && image.getHeight() >= 30);
        }
        // 点歌: the song house's hot list opens at its first row
        LocalServer.tap(room().findViewById(R.id.ktv_k_room_singer_bottom_img_song));
        songCenterShows(KRoomSongHouseFragment.class);
        ListView songs = firstRowShown(((KtvPullToRefreshListView) LocalServer.find(FragmentLauncher.getCurrentFragment()
                .getChildFragmentManager(), KRoomSongListFragment.class).getView().findViewById(R.id.ktv_lv_hot_song)).getRefreshableView());
        View song = songs.getChildAt(1);
        assertEquals("Sun", text(song, R.id.ktv_song_name));
        aRow(song, R.id.ktv_song_ablum_image, R.id.ktv_song_name, R.id.ktv_skin_state_button);
        aRow(song, R.id.ktv_song_ablum_image, R.id.ktv_singer_name, R.id.ktv_skin_state_button);
        song.getRootView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
        LocalServer.tap(song.findViewById(R.id.ktv_skin_state_button));
        waitUntil(() -> sent("/song/status", "songId=2"));
        // the audience list opens at its first row
        ((KRoomSongCenterFragment) FragmentLauncher.getCurrentFragment()).finish();
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof LoopLiveRoomContainerFragment);
        LocalServer.tap(room().findViewById(R.id.ktv_audience_count_view));
        waitUntil(() -> LocalServer.find(FragmentLauncher.getCurrentFragment().getChildFragmentManager(), KRoomRankAudiencePageFragment.class) != null);
        ListView audience = firstRowShown(((KtvPullToRefreshListView) LocalServer.find(FragmentLauncher.getCurrentFragment()
                .getChildFragmentManager(), KRoomRankAudiencePageFragment.class).getView().findViewById(R.id.ktv_kroom_base_list)).getRefreshableView());
        View bo = audience.getChildAt(1);
        assertEquals("Bo", text(bo, R.id.ktv_kroom_user_name));
        aRow(bo, R.id.ktv_kroom_user_icon, R.id.ktv_kroom_user_name, 0);
        LocalServer.tap(bo.findViewById(R.id.ktv_kroom_user_icon));
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof PersonalCardDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    /** A listener, while another user's song is on, has the chat hint where the singer's 切歌 and 调音 stand. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aListenerWhileAnotherSingsSeesTheChatHintAndNoCut() {
        signIn();
        enter(null, "\"curr_song\":{\"song_id\":1,\"user_id\":3,\"nickname\":\"Kim\",\"hash\":\"h1\",\"key_word\":\"Moon\"},");
        View hint = room().findViewById(R.id.ktv_k_room_guess_bottom_txt_chat);
        waitUntil(hint::isShown);
        assertFalse(room().findViewById(R.id.ktv_k_room_singer_bottom_img_cut).isShown());
        assertFalse(room().findViewById(R.id.ktv_k_room_singer_bottom_img_tune).isShown());
    }

    /**
     * The user whose song is on goes on the mic (上麦): 切歌 shows, and its touch asks 确定要切歌？ with 取消, which keeps the
     * song playing under its lyrics, and 确定, which stops it and takes the singer off the mic (one up_mic of mic_status
     * 0), whose answer brings back the chat hint.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theSingersCutAsksAndItsOkTakesTheSingerOffTheMic() throws Exception {
        signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        KTVConfigure.kRoomConfig = new KRoomConfig();
        server.answer("/room/push_stream_addr", "{\"code\":0,\"data\":{\"part_id\":1,\"rtmp_addr\":\"rtmp://127.0.0.1/live/s\"}}")
                .answer("/room/up_mic", "{\"code\":0,\"data\":{\"song_id\":1,\"user_id\":5}}");
        microphone();
        enter(null, "\"curr_song\":" + mySong(1, "Moon") + ",");
        View cut = room().findViewById(R.id.ktv_k_room_singer_bottom_img_cut);
        TextView lyric = (TextView) room().findViewById(R.id.ktv_k_room_karaoke_lyric);
        DefaultKtvService player = DefaultKtvService.getInstance();
        assertFalse(cut.isShown());
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof KRoomConfirmDialog && ShadowDialog.getLatestDialog().isShowing());
        readsDown(null);
        tapInDialog(R.id.dialog_ok, "上麦");
        waitUntil(() -> cut.isShown() && player.getPlayStatus() == 5 && "Moon one".equals(lyric.getText().toString()));
        cut.getRootView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
        for (int button : new int[] {R.id.dialog_cancel, R.id.dialog_ok}) {
            LocalServer.tap(cut);
            waitUntil(() -> ShadowDialog.getLatestDialog().isShowing() && "确定要切歌？".equals(text(ShadowDialog.getLatestDialog()
                    .getWindow().getDecorView(), R.id.dialog_content)));
            readsDown(null);
            tapInDialog(button, button == R.id.dialog_ok ? "确定" : "取消");
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(button == R.id.dialog_ok, player.getPlayStatus() == 7);
            assertEquals(button == R.id.dialog_ok, !"Moon one".equals(lyric.getText().toString()));
        }
        waitUntil(() -> room().findViewById(R.id.ktv_k_room_guess_bottom_txt_chat).isShown() && !cut.isShown());
        LocalServer.settles();
        assertEquals(1, server.requests.stream().filter(r -> r.contains("/room/up_mic") && r.contains("\"mic_status\":0")).count());
    }

    /**
     * A grab of the mic on the room's socket (8002) shows the grab view, whose 抢麦 (after its countdown) asks the server
     * for the mic when the grab lists the user, and another user to choose a song first; its end (8001) hides it and
     * shows who grabbed.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aGrabOfTheMicOnTheRoomSocketIsForTheListedUsersAndItsEndShowsTheGrabber() throws Exception {
        signIn();
        server.answer("/up_mic/grab_mic", "{\"code\":1,\"msg\":\"late\"}");
        try (ServerSocket messages = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            enter(messages, "");
            // a new user's guide comes over the room 5 s in, and a touch closes it
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            View guide = room().findViewById(R.id.ktv_kroom_guide_layout);
            waitUntil(guide::isShown);
            LocalServer.tap(guide);
            View grab = room().findViewById(R.id.ktv_k_room_grab_mic_view);
            for (String users : new String[] {"3,9", "3,5"}) {
                push(messages, "{\"msg_type\":8002,\"user_ids\":\"" + users + "\"}");
                TextView button = (TextView) ((ViewGroup) grab).getChildAt(0);
                waitUntil(() -> grab.isShown() && "3".equals(button.getText().toString()));
                // its countdown (3 s, a second a step) comes to 抢麦
                for (int second = 0; second < 4; second++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                }
                assertEquals("抢麦", button.getText().toString());
                grab.getRootView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
                // the app drops a tap within a wall-clock second of its last (AppStatHelper.isRapidRepeat), as two grabs never are
                ReflectionHelpers.setStaticField(AppStatHelper.class, "lastCallTime", 0L);
                LocalServer.tap(button);
                if (users.contains("5")) {
                    waitUntil(() -> sent("/up_mic/grab_mic", "\"room_id\":42"));
                } else {
                    songCenterShows(KRoomSongHouseFragment.class);
                    assertTrue(ShadowToast.showedToast("抢麦需要先点歌喔"));
                    assertFalse(sent("/up_mic/grab_mic", "42"));
                    ((KRoomSongCenterFragment) FragmentLauncher.getCurrentFragment()).finish();
                    waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof LoopLiveRoomContainerFragment);
                }
            }
            push(messages, "{\"msg_type\":8001,\"grab_user\":{\"user_id\":3,\"nick_name\":\"Kim\",\"img_url\":\""
                    + server.url("/kim.jpg") + "\"}}");
            View hint = room().findViewById(R.id.ktv_k_room_grab_mic_hint_view);
            waitUntil(() -> !grab.isShown() && hint.isShown() && texts(hint).contains("抢麦成功"));
            assertTrue(((ViewGroup) hint).getChildAt(0).isShown());
        }
    }

    /**
     * On the room's socket: the owner's new notice (9001) comes into the chat as the owner's row and the notice's, and
     * lights the room info's red dot; a new mic mode (1034) comes into the chat; Ann's paid top of the user's song
     * (1026) comes into the chat and pops up what she did, and the leave dialog then warns of the paid song, until the
     * song is deleted (1028).
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theNoticeMicModeTopSongAndSongDeletedOnTheRoomSocketShowInTheRoom() throws Exception {
        signIn();
        try (ServerSocket messages = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            enter(messages, "\"owner_id\":7,");
            RecyclerView chat = (RecyclerView) room().findViewById(R.id.ktv_k_room_list_chat);
            View redDot = room().findViewById(R.id.ktv_kroom_reddot_view);
            assertFalse(redDot.isShown());
            push(messages, "{\"msg_type\":9001,\"room_owner_id\":7,\"nick_name\":\"Owen\",\"notice\":\"Sing along\"}");
            waitUntil(() -> rows(chat).contains("Owen") && rows(chat).stream().anyMatch(row -> row.endsWith("Sing along")));
            assertTrue(redDot.isShown());
            push(messages, "{\"msg_type\":1034,\"mic_mode\":2,\"msg_content\":\"房主切换为<b>自由排麦</b>\"}");
            waitUntil(() -> rows(chat).contains("房主切换为自由排麦"));
            push(messages, "{\"msg_type\":1026,\"top_type\":2,\"top_cnt\":1,\"rank\":2,\"song_id\":11,\"key_word\":\"Moon\","
                    + "\"singer\":{\"user_id\":5,\"nick_name\":\"Me\"},\"operator\":{\"user_id\":9,\"nick_name\":\"Ann\"}}");
            waitUntil(() -> rows(chat).contains("Ann 将 Me 的麦序付费插播至 第2位") && ShadowDialog.getLatestDialog() instanceof ConfirmDialog
                    && ShadowDialog.getLatestDialog().isShowing());
            View popup = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            assertTrue(texts(popup).toString(), texts(popup).contains("Ann 帮你付费插播了") && texts(popup).contains("你点的《Moon》当前麦序排第 2 位"));
            tapInDialog(R.id.ktv_cancel, "我知道了");
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            for (String title : new String[] {"当前正在排麦，且麦序已付费插播！", "确定离开吗?"}) {
                if (title.startsWith("确定")) {
                    // the song deleted, and a chat line after it (the socket's frames come in order)
                    push(messages, "{\"msg_type\":1028,\"user_id\":5,\"song_id\":11}");
                    push(messages, "{\"msg_type\":0,\"user_id\":9,\"nick_name\":\"Ann\",\"msg_data\":\"oops\"}");
                    waitUntil(() -> rows(chat).contains("oops"));
                }
                FragmentLauncher.getCurrentFragment().getView().getRootView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
                ReflectionHelpers.setStaticField(AppStatHelper.class, "lastCallTime", 0L);
                LocalServer.tap(room().findViewById(R.id.ktv_k_room_iv_room_exit));
                waitUntil(() -> ShadowDialog.getLatestDialog() instanceof RoomQuitDialog && ShadowDialog.getLatestDialog().isShowing()
                        && title.equals(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), com.zaltatro.common.R.id.ktv_title)));
                View quit = ShadowDialog.getLatestDialog().getWindow().getDecorView();
                quit.draw(new Canvas(Bitmap.createBitmap(quit.getWidth(), quit.getHeight(), Bitmap.Config.ARGB_8888)));
                LocalServer.tap(quit.findViewById(com.zaltatro.common.R.id.ktv_close));
                assertFalse(ShadowDialog.getLatestDialog().isShowing());
            }
        }
    }

    /**
     * In a grab-mic room (biz_type 1) the room socket's next song (1011), the user's own, shows who sings next and,
     * apart from it, the next song's name, and asks whether to go on the mic (given up here); another user's paid top
     * (1027) then offers 我也插播>, whose touch opens the song center on its 麦序 tab, the user's song listed.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theNextSongShowsItsSingerAndTheUsersOwnOffersAPaidTopToo() throws Exception {
        signIn();
        server.answer("/room/requested/song/list", "{\"code\":0,\"data\":{\"song_list\":["
                + "{\"id\":12,\"room_id\":42,\"user_id\":9,\"nickname\":\"Ann\",\"name\":\"Rain\",\"singer\":\"Cy\"},"
                + "{\"id\":11,\"room_id\":42,\"user_id\":5,\"nickname\":\"Me\",\"name\":\"Moon\",\"singer\":\"Bo\"}]}}");
        try (ServerSocket messages = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            enter(messages, "\"biz_type\":1,");
            View hint = room().findViewById(R.id.ktv_k_room_grab_mic_hint_view);
            push(messages, "{\"msg_type\":1011,\"next_song\":{\"song_id\":11,\"user_id\":5,\"nickname\":\"Me\",\"song_name\":\"Moon\",\"next_type\":1}}");
            waitUntil(() -> hint.isShown() && texts(hint).contains("下一位: Me") && ShadowDialog.getLatestDialog() instanceof GrabMicSuccessDialog
                    && ShadowDialog.getLatestDialog().isShowing());
            assertEquals("下一首: Moon", text(room(), R.id.ktv_k_room_karaoke_next_song));
            apart(hint, room().findViewById(R.id.ktv_k_room_karaoke_next_song));
            assertEquals("无需抢麦，是否上麦？", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.ktv_grab_mic_success_title));
            tapInDialog(R.id.ktv_grab_mic_bottom_give_up, "放弃(15s)");
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            push(messages, "{\"msg_type\":1027,\"top_type\":2,\"top_cnt\":1,\"rank\":1,\"song_id\":12,\"key_word\":\"Rain\","
                    + "\"singer\":{\"user_id\":9,\"nick_name\":\"Ann\"},\"operator\":{\"user_id\":10,\"nick_name\":\"Bo\"}}");
            RecyclerView chat = (RecyclerView) room().findViewById(R.id.ktv_k_room_list_chat);
            ArrayList<View> rows = new ArrayList<>();
            waitUntil(() -> {
                chat.findViewsWithText(rows, "我也插播>", View.FIND_VIEWS_WITH_TEXT);
                return !rows.isEmpty() && rows.get(0).isShown() && !rows.get(0).isLayoutRequested();
            });
            TextView row = (TextView) rows.get(0);
            assertEquals("Bo 将 Ann 的麦序付费插播至 第1位 我也插播>", row.getText().toString());
            // a touch on 我也插播>: between where the row's layout puts its first character and the row's end
            Layout layout = row.getLayout();
            int at = row.getText().toString().indexOf("我也插播>");
            int line = layout.getLineForOffset(at);
            int left = 0;
            while (layout.getOffsetForHorizontal(line, left) < at) {
                left++;
            }
            int[] where = new int[2];
            row.getLocationInWindow(where);
            float x = where[0] + (row.getTotalPaddingLeft() + left + row.getWidth()) / 2f;
            float y = where[1] + row.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
            row.getRootView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
            long now = SystemClock.uptimeMillis();
            row.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            row.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
            // the 麦序 tab (under the grab-mic room's hint) lists the room's songs, the user's own with its more
            ListView list = (ListView) songCenterShows(KRoomMicOrderFragment.class).getView().findViewById(R.id.ktv_k_room_mic_order_list_view);
            waitUntil(() -> "Rain-Cy;Moon-Bo;".equals(LocalServer.texts(list, R.id.ktv_k_room_user_name)));
            assertTrue(list.getChildAt(list.getChildCount() - 1).findViewById(R.id.ktv_k_room_user_more).isShown());
        }
    }

    /**
     * The room socket's new song (1008) of a singer whose level has a week-rank reward plays the singer going on the mic
     * over the room: the reward's gift (downloaded as the room opens) under the singer's name with the reward's medal, and
     * hides it at its end (the gift's package has no movie, so it ends at once); the room takes touches.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aNewSongsRewardedSingerGoesOnTheMicOverTheRoom() throws Exception {
        server.answerWeekRankReward(3, 901);
        server.answer("/room/room_config", "{\"code\":0,\"data\":{\"week_rank_reward\":[{\"level_id\":3,\"gift_id\":901,\"medal\":\""
                + server.url("/medal3.png") + "\"}]}}").answer("/medal3.png", "png");
        KTVConfigure.kRoomConfig = null;
        Robolectric.buildActivity(MediaActivity.class).setup();
        waitUntil(() -> KTVConfigure.kRoomConfig != null);
        try (ServerSocket messages = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            enter(messages, "");
            View animation = room().findViewById(R.id.ktv_privilege_animate_container);
            waitUntil(() -> GiftResourceManager.getInstance().getPlayableGift(901) != null);
            nextSong(messages, "{\"song_id\":1,\"user_id\":3,\"nickname\":\"Kim\",\"rich_level\":3,\"f_wrank_lvid\":3}");
            waitUntil(() -> sent("/medal3.png", "") && "Kim".equals(text(room(), R.id.ktv_k_room_head_txt_name).trim()));
            assertFalse(animation.isShown());
        }
        LocalServer.tap(room().findViewById(R.id.ktv_k_room_singer_bottom_img_more));
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof KRoomBottomMoreDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * A user with a week-rank reward comes in (the room socket's entering message): its view over the room, hidden till
     * then, shows the reward's animation with the user's avatar and is hidden at its end (the gift's package has no
     * movie, so it ends at once), and the room takes touches.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aRankRewardedUsersEnteringPlaysOverTheRoomAndEnds() throws Exception {
        server.answerWeekRankReward(3, 901);
        server.answer("/vip3.png", "png");
        KTVConfigure.kRoomConfig = null;
        Robolectric.buildActivity(MediaActivity.class).setup();
        waitUntil(() -> KTVConfigure.kRoomConfig != null);
        try (ServerSocket messages = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            // the room downloads the gift as it opens
            enter(messages, "");
            RelativeLayout view = (RelativeLayout) room().findViewById(R.id.ktv_rank_reward_enter_room_animate_view);
            assertEquals(View.GONE, view.getVisibility());
            waitUntil(() -> GiftResourceManager.getInstance().getPlayableGift(901) != null);
            push(messages, "{\"msg_type\":1000,\"user_id\":12,\"nick_name\":\"Vip\",\"msg_data\":\"进入房间\",\"f_wrank_lvid\":3,"
                    + "\"is_show_animation\":1,\"avatar_url\":\"" + server.url("/vip3.png") + "\"}");
            waitUntil(() -> sent("/vip3.png", "") && view.getVisibility() == View.GONE
                    && rows((RecyclerView) room().findViewById(R.id.ktv_k_room_list_chat)).contains("Vip 进入房间"));
        }
        LocalServer.tap(room().findViewById(R.id.ktv_k_room_singer_bottom_img_more));
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof KRoomBottomMoreDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * The room's song center: 点歌 opens it on its 点歌 tab (the song house); 查看麦序 in the popup of Ann's paid top of
     * the user's song (1026) opens it on its 麦序 tab, which lists the room's queued songs, the user's own with its
     * more (a touch on the row opens the user's card) and delete; 去点歌 there turns to the 点歌 tab.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theSongCenterOpensOnItsTabsAndItsMicOrderListsTheRoomsSongs() throws Exception {
        signIn();
        server.answer("/room/requested/song/list", "{\"code\":0,\"data\":{\"song_list\":["
                + "{\"id\":1,\"room_id\":42,\"user_id\":3,\"nickname\":\"Kim\",\"name\":\"Sun\",\"singer\":\"Lee\"},"
                + "{\"id\":2,\"room_id\":42,\"user_id\":5,\"nickname\":\"Me\",\"name\":\"Moon\",\"singer\":\"Bo\",\"record_id\":11},"
                + "{\"id\":3,\"room_id\":42,\"user_id\":9,\"nickname\":\"Ann\",\"name\":\"Star\",\"singer\":\"Cy\"}]}}")
                .answer("/room/record_check", "{\"code\":0,\"data\":true}")
                .answer("/song/get_recommend_list_v2", "{\"code\":0,\"data\":{\"songList\":[{\"songId\":1,\"songNameWithTag\":\"Moon\","
                        + "\"singerName\":\"Kim\",\"hashKey\":\"h1\"},{\"songId\":2,\"songNameWithTag\":\"Sun\",\"singerName\":\"Lee\",\"hashKey\":\"h2\"}]}}");
        try (ServerSocket messages = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            enter(messages, "\"owner_id\":7,");
            LocalServer.tap(room().findViewById(R.id.ktv_k_room_singer_bottom_img_song));
            songCenterShows(KRoomSongHouseFragment.class);
            ((KRoomSongCenterFragment) FragmentLauncher.getCurrentFragment()).finish();
            waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof LoopLiveRoomContainerFragment);
            push(messages, "{\"msg_type\":1026,\"top_type\":2,\"top_cnt\":1,\"rank\":2,\"song_id\":11,\"key_word\":\"Moon\","
                    + "\"singer\":{\"user_id\":5,\"nick_name\":\"Me\"},\"operator\":{\"user_id\":9,\"nick_name\":\"Ann\"}}");
            waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog().isShowing());
            tapInDialog(R.id.ktv_confirm, "查看麦序");
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        View order = songCenterShows(KRoomMicOrderFragment.class).getView();
        ListView list = (ListView) order.findViewById(R.id.ktv_k_room_mic_order_list_view);
        waitUntil(() -> list.getChildCount() == 3);
        assertEquals(Arrays.asList("Sun-Lee", "Moon-Bo", "Star-Cy"), Arrays.asList(text(list.getChildAt(0), R.id.ktv_k_room_user_name),
                text(list.getChildAt(1), R.id.ktv_k_room_user_name), text(list.getChildAt(2), R.id.ktv_k_room_user_name)));
        assertFalse(list.getChildAt(2).findViewById(R.id.ktv_k_room_user_more).isShown());
        // the user's own row: its more opens its actions, whose 删除 deletes the song
        aRow(list.getChildAt(1), R.id.ktv_k_room_user_icon, R.id.ktv_k_room_user_name, R.id.ktv_k_room_user_more);
        order.getRootView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
        // a touch on the row (its name), which shows its more, opens the user's card, whose outside closes it
        LocalServer.tap(list.getChildAt(1).findViewById(R.id.ktv_k_room_user_name));
        // the list takes the touch as a click once the row has shown pressed
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof PersonalCardDialog && ShadowDialog.getLatestDialog().isShowing());
        LocalServer.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ktv_outside_view));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        order.getRootView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
        LocalServer.tap(list.getChildAt(1).findViewById(R.id.ktv_k_room_user_more));
        // the actions open as a panel under the row (the first commit's QuickMenuHelper slides its bottom margin from
        // -48dp to 0 in 150 ms; 删除 counts as shown from its first frame, lying below the row): a user touches 删除
        // once the panel has opened, whole in its row
        View delete = list.getChildAt(1).findViewById(R.id.ktv_k_room_song_center_mic_bottom_delete);
        Rect seen = new Rect();
        waitUntil(() -> ((View) delete.getParent()).getAnimation() == null && delete.isShown() && !list.isLayoutRequested()
                && delete.getGlobalVisibleRect(seen) && seen.height() == delete.getHeight() && delete.getHeight() > 0);
        order.getRootView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
        onTheScreen(delete);
        assertEquals("删除", text(list.getChildAt(1), R.id.ktv_k_room_song_center_mic_bottom_delete));
        LocalServer.tap(delete);
        waitUntil(() -> sent("/room/record_check", "\"req_id\":2,\"room_id\":42") && sent("/room/record_check", "\"uid\":5"));
        LocalServer.tap(order.findViewById(R.id.ktv_kroom_mic_order_go_to_song_ll));
        // the song house's first list shows its songs
        ListView songs = (ListView) ((KtvPullToRefreshListView) songCenterShows(KRoomSongHouseFragment.class).getView()
                .findViewById(R.id.ktv_lv_hot_song)).getRefreshableView();
        waitUntil(() -> songs.getChildCount() > 1 && "Sun".equals(text(songs.getChildAt(1), R.id.ktv_song_name)));
    }

    /**
     * The user (account 5, player 6) is the PK side of Kim's second entry in the queue: the entry's more, then 删除 in
     * its panel, asks to delete the user's own side (player 6, entry 9, record 90), not Kim's.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void thePkSidesDeleteInTheMicOrderDeletesItsOwnSide() {
        signIn();
        GlobalUser.getPlayerInfo().playerId = 6L;
        server.answer("/user/login", "{\"code\":0,\"data\":{\"playerBase\":{\"playerId\":6}}}")
                .answer("/room/requested/song/list", "{\"code\":0,\"data\":{\"song_list\":["
                + "{\"id\":1,\"room_id\":42,\"user_id\":9,\"nickname\":\"Ann\",\"name\":\"Star\",\"singer\":\"Cy\"},"
                + "{\"id\":8,\"room_id\":42,\"user_id\":3,\"nickname\":\"Kim\",\"name\":\"Sun\",\"singer\":\"Lee\",\"record_id\":80,"
                + "\"pk_user\":{\"id\":9,\"room_id\":42,\"user_id\":6,\"nickname\":\"Me\",\"name\":\"Moon\",\"singer\":\"Bo\",\"record_id\":90}}]}}")
                .answer("/room/record_check", "{\"code\":0,\"data\":true}");
        enter(null, "\"owner_id\":7,");
        LocalServer.tap(room().findViewById(R.id.ktv_k_room_singer_bottom_img_song));
        songCenterShows(KRoomSongHouseFragment.class);
        tapText(FragmentLauncher.getCurrentFragment().getView(), "麦序");
        View order = songCenterShows(KRoomMicOrderFragment.class).getView();
        ListView list = (ListView) order.findViewById(R.id.ktv_k_room_mic_order_list_view);
        waitUntil(() -> list.getChildCount() == 2 && list.getChildAt(1).findViewById(R.id.ktv_k_room_user_more).isShown());
        order.getRootView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
        LocalServer.tap(list.getChildAt(1).findViewById(R.id.ktv_k_room_user_more));
        View delete = list.getChildAt(1).findViewById(R.id.ktv_k_room_song_center_mic_bottom_delete);
        Rect seen = new Rect();
        waitUntil(() -> ((View) delete.getParent()).getAnimation() == null && delete.isShown() && !list.isLayoutRequested()
                && delete.getGlobalVisibleRect(seen) && seen.height() == delete.getHeight() && delete.getHeight() > 0);
        order.getRootView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
        LocalServer.tap(delete);
        waitUntil(() -> server.requests.stream().anyMatch(r -> r.contains("/room/record_check")));
        String check = server.requests.stream().filter(r -> r.contains("/room/record_check")).findFirst().get();
        assertTrue(check, check.contains("\"record_id\":90,\"req_id\":9,\"room_id\":42") && check.contains("\"uid\":6"));
    }

    /** The song center opened on 点歌: a finger's swipe to the right selects 麦序, the first tab, as its touch does, whose page lists the room's songs; a swipe to the left selects 点歌 again with its songs. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void swipesBetweenTheSongCentersTabsSelectTheirTabs() {
        signIn();
        server.answer("/room/requested/song/list", "{\"code\":0,\"data\":{\"song_list\":[{\"id\":1,\"room_id\":42,\"user_id\":3,\"name\":\"Sun\",\"singer\":\"Lee\"},"
                + "{\"id\":2,\"room_id\":42,\"user_id\":9,\"name\":\"Star\",\"singer\":\"Cy\"}]}}")
                .answer("/song/get_recommend_list_v2", "{\"code\":0,\"data\":{\"songList\":[{\"songId\":1,\"songNameWithTag\":\"Moon\","
                        + "\"singerName\":\"Kim\",\"hashKey\":\"h1\"},{\"songId\":2,\"songNameWithTag\":\"Sun\",\"singerName\":\"Lee\",\"hashKey\":\"h2\"}]}}");
        enter(null, "");
        LocalServer.tap(room().findViewById(R.id.ktv_k_room_singer_bottom_img_song));
        KtvSwipeDelegate tabs = ((KRoomSongCenterFragment) FragmentLauncher.getCurrentFragment()).getSwipeDelegate2();
        List<Class<? extends Fragment>> pages = Arrays.asList(KRoomMicOrderFragment.class, KRoomSongHouseFragment.class);
        for (int tab : new int[] {0, 1}) {
            View page = songCenterShows(pages.get(1 - tab)).getView();
            ListView list = (ListView) (tab == 0 ? ((KtvPullToRefreshListView) page.findViewById(R.id.ktv_lv_hot_song)).getRefreshableView()
                    : page.findViewById(R.id.ktv_k_room_mic_order_list_view));
            waitUntil(() -> list.getChildCount() > 1);
            LocalServer.swipe(list, tab == 0 ? 250 : -250);
            View shown = songCenterShows(pages.get(tab)).getView();
            waitUntil(() -> shownText(shown, tab == 0 ? "Star-Cy" : "Moon") != null);
            assertTrue("tab " + tab + " selected", tabs.getTabView().getTabItemView(tab).isSelected() && !tabs.getTabView().getTabItemView(1 - tab).isSelected());
            assertEquals(tab, tabs.getCurrentPosition());
        }
    }

    /**
     * In a room in 斗歌模式 (mic_mode 1) the song center's 点歌 tab says no song can be chosen, and its 开始斗歌 goes back to
     * the room and sends the user's invite, whose bar shows.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void inDougeModeTheSongCentersSongTabStartsADouge() {
        signIn();
        server.answer("/douge_invite/douge_invite_result", "{\"code\":0,\"data\":{\"invite\":{\"status\":0,\"inviteId\":9,"
                + "\"invitePlayerId\":5},\"inviteUser\":{\"user_id\":5,\"nickname\":\"Me\"}}}");
        enter(null, "\"mic_mode\":1,\"record_id\":77,");
        LocalServer.tap(room().findViewById(R.id.ktv_k_room_singer_bottom_img_song));
        View page = songCenterShows(KRoomSongHouseDougeModeFragment.class).getView();
        assertEquals("房间处于斗歌模式，不能点歌", text(page, R.id.ktv_room_info));
        View start = page.findViewById(R.id.ktv_start_douge);
        onTheScreen(start);
        page.getRootView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
        LocalServer.tap(start);
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof LoopLiveRoomContainerFragment
                && sent("/douge_invite/douge_invite_result", "\"room_id\":42") && sent("/douge_invite/douge_invite_result", "\"record_id\":77")
                && "正在邀请房友斗歌…".equals(text(room(), R.id.ktv_douge_invite_title)) && room().findViewById(R.id.ktv_douge_invite_title).isShown());
    }

    /** The owner of a room in 斗歌模式 finds 设置房间模式 > on the song center's 点歌 tab, and it opens the room's settings. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theOwnerOfARoomInDougeModeOpensItsSettingsFromTheSongCenter() {
        signIn();
        enter(null, "\"mic_mode\":1,\"owner_id\":5,");
        LocalServer.tap(room().findViewById(R.id.ktv_k_room_singer_bottom_img_song));
        View setting = songCenterShows(KRoomSongHouseDougeModeFragment.class).getView().findViewById(R.id.ktv_room_mode_setting);
        assertEquals("设置房间模式 >", ((TextView) setting).getText().toString());
        onTheScreen(setting);
        setting.getRootView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
        LocalServer.tap(setting);
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof KRoomSettingsFragment);
    }

    /**
     * 斗歌 invites in the room: 应战 on Ann's invite row (50100) asks the server to accept it, and its answer (matched)
     * shows the room's invite bar, which the next 50100 (her song chosen) turns and then folds away; 应战 on Bo's, answered
     * with an error, says it; the bottom 斗歌 sends the user's own invite, whose bar's 取消斗歌 cancels it; the room then
     * takes touches.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void acceptingAnInviteAndSendingOneShowTheInviteBar() throws Exception {
        signIn();
        String ann = "\"inviteUser\":{\"user_id\":9,\"nickname\":\"Ann\",\"song_name\":\"Moon\"}";
        String matched = "{\"invite\":{\"status\":%d,\"inviteId\":7,\"invitePlayerId\":9,\"acceptPlayerId\":5,\"song\":{\"9\":{}}},"
                + ann + ",\"acceptUser\":{\"user_id\":5,\"nickname\":\"Me\"}}";
        server.answer("/douge_invite/accept", "{\"code\":0,\"data\":" + String.format(matched, 1) + "}")
                .answer("/douge_invite/douge_invite_result", "{\"code\":0,\"data\":{\"invite\":{\"status\":0,\"inviteId\":9,"
                        + "\"invitePlayerId\":5},\"inviteUser\":{\"user_id\":5,\"nickname\":\"Me\"}}}")
                .answer("/douge_invite/invite", "{\"code\":0,\"data\":true}");
        try (ServerSocket messages = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            enter(messages, "\"record_id\":77,");
            // the room's first-use guide comes over it 5 s in, and a touch closes it
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            waitUntil(room().findViewById(R.id.ktv_kroom_guide_layout)::isShown);
            LocalServer.tap(room().findViewById(R.id.ktv_kroom_guide_layout));
            View bar = room().findViewById(R.id.ktv_kroom_douge_invite_bar_view);
            assertFalse(bar.isShown());
            RecyclerView chat = (RecyclerView) room().findViewById(R.id.ktv_k_room_list_chat);
            push(messages, "{\"msg_type\":50100,\"data\":{\"invite\":{\"status\":0,\"inviteId\":7,\"invitePlayerId\":9}," + ann + "}}");
            tapText(chat, "应战");
            waitUntil(() -> sent("/douge_invite/accept", "\"invite_id\":7") && bar.isShown() && bar.getHeight() > 0
                    && "等待 Ann 选歌".equals(text(bar, R.id.ktv_douge_invite_title)) && "取消斗歌".equals(text(bar, R.id.ktv_aciton_btn)));
            assertTrue(sent("/douge_invite/accept", "\"room_id\":42"));
            onTheScreen(bar);
            push(messages, "{\"msg_type\":50100,\"data\":" + String.format(matched, 2) + "}");
            waitUntil(() -> "选歌完成，已加入麦序".equals(text(bar, R.id.ktv_douge_invite_title)) && "查看麦序".equals(text(bar, R.id.ktv_aciton_btn)));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            waitUntil(() -> !bar.isShown());
            server.answer("/douge_invite/accept", "{\"code\":20,\"msg\":\"斗歌已结束\"}");
            push(messages, "{\"msg_type\":50100,\"data\":{\"invite\":{\"status\":0,\"inviteId\":8,\"invitePlayerId\":10},"
                    + "\"inviteUser\":{\"user_id\":10,\"nickname\":\"Bo\"}}}");
            tapText(chat, "应战");
            waitUntil(() -> ShadowToast.showedToast("斗歌已结束") && sent("/douge_invite/accept", "\"invite_id\":8"));
            assertFalse(bar.isShown());
            ReflectionHelpers.setStaticField(AppStatHelper.class, "lastCallTime", 0L);
            tapText(room(), "斗歌");
            waitUntil(() -> sent("/douge_invite/douge_invite_result", "\"record_id\":77") && bar.isShown()
                    && "正在邀请房友斗歌…".equals(text(bar, R.id.ktv_douge_invite_title)));
            tapText(bar, "取消斗歌");
            // answered, the bar folds away 0.8 s on
            waitUntil(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return !bar.isShown();
            });
        }
        tapText(room(), "更多");
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof KRoomBottomMoreDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    /** Draws the view's window and touches the view shown in it that reads the text (the last, when several do). */
    private static void tapText(View view, String text) {
        View[] hit = new View[1];
        waitUntil(() -> (hit[0] = shownText(view, text)) != null);
        view.getRootView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
        LocalServer.tap(hit[0]);
    }

    private static View shownText(View view, String text) {
        View hit = view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString()) ? view : null;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View child = shownText(((ViewGroup) view).getChildAt(i), text);
            hit = child != null ? child : hit;
        }
        return hit;
    }

    /** The latest dialog reads, down its window, its title (shown only once one is set), its message, then its buttons. */
    private static void readsDown(String title) {
        View window = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        View head = window.findViewById(R.id.dialog_title);
        View message = window.findViewById(R.id.dialog_content);
        int[] at = new int[2];
        int[] top = new int[2];
        message.getLocationOnScreen(top);
        head.getLocationOnScreen(at);
        assertEquals(title != null, head.isShown());
        assertTrue("title at " + at[1] + " over the message at " + top[1], title == null || at[1] + head.getHeight() <= top[1]
                && title.equals(text(window, R.id.dialog_title)));
        for (int id : new int[] {R.id.dialog_cancel, R.id.dialog_ok}) {
            window.findViewById(id).getLocationOnScreen(at);
            assertTrue("button at " + at[1] + " under the message at " + top[1], at[1] >= top[1] + message.getHeight());
        }
    }

    /** Draws the latest dialog's window and touches its button of that id, which reads the text. */
    private static void tapInDialog(int id, String text) {
        View window = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        window.draw(new Canvas(Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()), Bitmap.Config.ARGB_8888)));
        assertEquals(text, text(window, id));
        LocalServer.tap(window.findViewById(id));
    }

    /**
     * The singer's turn: the room's socket says the song changed and the join names the user's own song, whose
     * accompaniment 排麦 saved on the phone; 上麦 in the question loads its lyrics from the server and plays the
     * accompaniment, whose lines the lyric view shows as it goes on, also once the player was paused and plays
     * again; taken off the mic at its end, another singer's song shows none of its lines, and the user's next song,
     * on the mic, its own.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void onTheMicTheAccompanimentPlaysUnderItsLyricsAndTheNextSongBringsItsOwn() throws Exception {
        signIn();
        AtomicLong voice = microphone();
        // the room's socket beats every 10 s: three beats unanswered (this test's server answers none) and it connects anew
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.kroomSocketHeartbeatIntervalKey, "10");
        server.answer("/room/push_stream_addr", "{\"code\":0,\"data\":{\"rtmp_addr\":\"rtmp://127.0.0.1/live/42\",\"part_id\":1}}")
                .answer("/room/up_mic", "{\"code\":0,\"data\":{\"song_id\":1}}");
        DefaultKtvService player = DefaultKtvService.getInstance();
        try (ServerSocket messages = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            // the user's two songs are in the queue
            enter(messages, "\"mic_row_cnt\":2,");
            TextView lyric = (TextView) room().findViewById(R.id.ktv_k_room_karaoke_lyric);
            goOnTheMic(messages, 1, "Moon");
            waitUntil(() -> player.getPlayStatus() == 5 && "Moon one".equals(lyric.getText().toString()));
            assertTrue(sent("/lyric/search", "/lyric/search") && sent("/lyric/download", "accesskey"));
            long at = player.getPlayPositionMs();
            singOn(voice, 6);
            waitUntil(() -> "Moon two".equals(lyric.getText().toString()) && player.getPlayPositionMs() >= at + 6000);
            // the player paused and playing again (its reports): the lines go on with it
            player.pausePlay();
            player.startPlay();
            singOn(voice, 6);
            waitUntil(() -> "Moon three".equals(lyric.getText().toString()) && player.getPlayStatus() == 5);
            // the server takes the singer off the mic at the song's end; another singer's song shows none of its lines
            push(messages, "{\"msg_type\":1016,\"user_id\":5,\"song_id\":1}");
            waitUntil(() -> player.getPlayStatus() == 7);
            nextSong(messages, "{\"song_id\":3,\"user_id\":9,\"nickname\":\"Ann\",\"song_name\":\"Rain\",\"duration\":200}");
            waitUntil(() -> "Ann".equals(text(room(), R.id.ktv_k_room_head_txt_name).trim()));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Thread.sleep(300); // the lyric's own thread goes on with the clock
            LocalServer.settles();
            assertFalse(lyric.getText().toString(), lyric.getText().toString().startsWith("Moon"));
            // then the user's second song
            goOnTheMic(messages, 2, "Sun");
            waitUntil(() -> player.getPlayStatus() == 5 && "Sun one".equals(lyric.getText().toString()));
            singOn(voice, 6);
            waitUntil(() -> "Sun two".equals(lyric.getText().toString()));
        }
    }

    /** The user's song (id, name) comes up; once the room asks, 上麦 is touched. */
    private void goOnTheMic(ServerSocket messages, int id, String name) throws Exception {
        nextSong(messages, mySong(id, name));
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof KRoomConfirmDialog && ShadowDialog.getLatestDialog().isShowing()
                && "上麦".equals(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_ok)));
        tapInDialog(R.id.dialog_ok, "上麦");
    }

    /**
     * The user's song (id, name) as the room names it: its accompaniment on the phone (as 排麦 saves it), its lines
     * (one, two and three, 5 s apart) on the lyric server.
     */
    private String mySong(int id, String name) throws Exception {
        File accompaniment = new File(KtvConfig.ktvSingDir, "acc" + id);
        accompaniment.getParentFile().mkdirs();
        new FileOutputStream(accompaniment).close();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(accompaniment.getPath()), new ShadowMediaPlayer.MediaInfo(200000, 0));
        String krc = "[ti:" + name + "]\n[offset:0]\n[0,3000]<0,3000,0>" + name + " one\n[5000,3000]<0,3000,0>" + name
                + " two\n[10000,3000]<0,3000,0>" + name + " three\n";
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.lyricSearchUrl, "/lyric/search");
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.lyricDownloadUrl, "/lyric/download");
        server.answer("/lyric/search", "{\"code\":0,\"data\":{\"id\":\"" + name + "\",\"accesskey\":\"K" + id + "\"}}")
                .answer("/lyric/download", "{\"code\":0,\"data\":{\"content\":\""
                        + Base64.getEncoder().encodeToString(krc.getBytes(StandardCharsets.UTF_8)) + "\"}}");
        return "{\"song_id\":" + id + ",\"user_id\":5,\"nickname\":\"Me\",\"song_name\":\"" + name + "\",\"key_word\":\"" + name
                + "\",\"singer\":\"Kim\",\"hash\":\"ACC" + id + "\",\"kugou_song_id\":" + id + ",\"duration\":200}";
    }

    /** The microphone as the recorder reads it, at a microphone's pace: the voice the test gives (Robolectric's own answers at once). */
    private static AtomicLong microphone() {
        AtomicLong voice = new AtomicLong();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                LockSupport.parkNanos(5000000);
                int n = (int) Math.min(size, voice.get());
                voice.addAndGet(-n);
                return n;
            }
        });
        return voice;
    }

    /** The room's socket says the song changed and the join names the song (the room keeps its socket's connection). */
    private void nextSong(ServerSocket messages, String song) throws Exception {
        server.answer("/join_room", join(messages, "\"curr_song\":" + song + ","));
        push(messages, "{\"msg_type\":1008,\"curr_song\":" + song + "}");
    }

    /** Runs the main looper a task at a time until the room's gift horn shows a horn, laid out, which it returns. */
    private static View hornShown() throws InterruptedException {
        ViewGroup horns = (ViewGroup) room().findViewById(R.id.ktv_k_room_gift_horn_layout);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            View horn = horns.getChildAt(0);
            if (horn != null && horn.isShown() && horn.getHeight() > 0) {
                return horn;
            } else if (looper.isIdle()) {
                Thread.sleep(10);
            } else {
                looper.runOneTask();
            }
        }
        throw new AssertionError("no horn shown");
    }

    /** The view lies whole on the 360x640 screen. */
    private static void onTheScreen(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        assertTrue(view + " at " + at[0] + "," + at[1], at[0] >= 0 && at[1] >= 0 && at[0] + view.getWidth() <= 360 && at[1] + view.getHeight() <= 640);
    }

    /** Both views are shown, laid out, on the screen and neither lies on the other. */
    private static void apart(View one, View other) {
        if (one.isLayoutRequested() || other.isLayoutRequested()) {
            // (a wait runs the room's animations to their end, a gift horn's too)
            waitUntil(() -> !one.isLayoutRequested() && !other.isLayoutRequested());
        }
        onTheScreen(one);
        onTheScreen(other);
        Rect a = new Rect(), b = new Rect();
        assertTrue(one.getGlobalVisibleRect(a) && other.getGlobalVisibleRect(b));
        assertFalse(a + " on " + b, Rect.intersects(a, b));
    }

    /** The singer sings on for that many seconds: the microphone gives that much voice, and the clock goes on as long. */
    private static void singOn(AtomicLong voice, int seconds) {
        voice.addAndGet(seconds * 44100L * 2);
        waitUntil(() -> voice.get() == 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The row's head, its name and its button (0: none) stand side by side, left to right, on the screen, the row no taller than two heads. */
    private static void aRow(View row, int head, int name, int button) {
        int[] ids = button == 0 ? new int[] {head, name} : new int[] {head, name, button};
        View first = row.findViewById(head);
        int[] top = new int[2];
        first.getLocationOnScreen(top);
        int right = 0;
        for (int id : ids) {
            View view = row.findViewById(id);
            int[] at = new int[2];
            view.getLocationOnScreen(at);
            String where = row.getResources().getResourceEntryName(id) + " at " + at[0] + "," + at[1] + " " + view.getWidth() + "x" + view.getHeight();
            assertTrue(where, view.isShown() && view.getHeight() > 0 && at[0] >= right && at[0] + view.getWidth() <= 360 && at[1] + view.getHeight() <= 640);
            int middle = at[1] + view.getHeight() / 2;
            assertTrue(where + " beside the head at " + top[1], middle >= top[1] && middle <= top[1] + first.getHeight());
            right = at[0] + view.getWidth();
        }
        assertTrue("row " + row.getHeight(), row.getHeight() < 2 * first.getHeight());
    }

    /** Waits for the room's song center showing that page as its tab, the page at the screen's left, and gives the page. */
    private static <T extends Fragment> T songCenterShows(Class<T> page) {
        Fragment[] shown = new Fragment[1];
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof KRoomSongCenterFragment
                && page.isInstance(shown[0] = ((KRoomSongCenterFragment) FragmentLauncher.getCurrentFragment()).getCurrentFragment2())
                && shown[0].getView().isShown() && shown[0].getView().getWidth() == 360 && onTheLeft(shown[0].getView()));
        return page.cast(shown[0]);
    }

    private static boolean onTheLeft(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return at[0] == 0;
    }

    /** Waits for the list's rows and checks that its first row stands at the list's top. */
    private static ListView firstRowShown(ListView list) {
        waitUntil(() -> list.getCount() > 2 && list.getChildCount() > 1);
        assertEquals(0, list.getFirstVisiblePosition());
        assertEquals(0, list.getChildAt(0).getTop());
        return list;
    }

    /** Signs in, enters the room and touches the prompt of Ann's packet rp9 from the room socket; its status dialog shows. */
    private void showRedPacket(ServerSocket messages) throws Exception {
        signIn();
        server.answer("/red_pack/info", "{\"code\":0,\"data\":{\"pack_info\":{\"rp_id\":\"rp9\",\"intro\":\"Lucky\"}}}");
        enter(messages, "");
        push(messages, "{\"msg_type\":4000,\"sender\":{\"user_id\":9,\"nick_name\":\"Ann\"},\"redpack\":{\"rp_id\":\"rp9\",\"t\":1}}");
        TextView prompt = (TextView) room().findViewById(R.id.ktv_red_packet_from_username);
        waitUntil(() -> prompt.isShown() && "Ann的红包".equals(prompt.getText().toString()));
        LocalServer.tap(prompt);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof RedPacketShowDialog && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(sent("/red_pack/info", "rp_id=rp9"));
    }

    /** Leaves the room, so that its controller joins no room of a later test. */
    @After
    public void leave() {
        if (FragmentLauncher.getCurrentFragment() instanceof LoopLiveRoomContainerFragment) {
            ((LoopLiveRoomContainerFragment) FragmentLauncher.getCurrentFragment()).finish();
            waitUntil(() -> !(FragmentLauncher.getCurrentFragment() instanceof LoopLiveRoomContainerFragment));
        }
    }

    /** Turns the rooms' ranks on (the start's room config) before the room is entered. */
    private void ranksOn() {
        server.answer("/room/room_config", "{\"code\":0,\"data\":{\"rank_status\":1}}");
        KTVConfigure.kRoomConfig = null;
        Robolectric.buildActivity(MediaActivity.class).setup();
        waitUntil(() -> KTVConfigure.kRoomConfig != null);
    }

    /** Enters room 42 with the join answer's extra fields and, with a socket, its message server. */
    private void enter(ServerSocket messages, String fields) {
        server.answer("/join_room", join(messages, fields));
        Bundle args = new Bundle();
        args.putLong("room_id", 42L);
        open(LoopLiveRoomContainerFragment.class, args);
        waitUntil(() -> "ID: 42".equals(text(room(), R.id.ktv_k_room_tv_room_number)));
    }

    /** Signs player 5 in, as the room's coin task and song ordering need. */
    private static void signIn() {
        UserEnvironment.setUserId(5L);
        UserEnvironment.setToken("t5");
        GlobalUser.getPlayerInfo().playerId = 5L;
        // the PK tab under the room asks for the player's level at the address the server's config gives
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.playerLevelUrl, "http://karaoke.example/kings/get_player_level");
    }

    /** Whether the server got a request to the path whose query or body holds the text. */
    private boolean sent(String path, String text) {
        return server.requests.stream().anyMatch(r -> r.contains(path) && r.contains(text));
    }

    private static String join(ServerSocket messages, String fields) {
        return "{\"code\":0,\"data\":{" + fields + (messages == null ? "" : "\"msgsvr_url\":[{\"domain\":\"127.0.0.1\",\"port\":"
                + messages.getLocalPort() + "}],") + "\"room_id\":42,\"title\":\"Night Songs\"}}";
    }

    /** Sends one frame (size, module, cmd, op, body) to the room on its socket. */
    private void push(ServerSocket messages, String body) throws Exception {
        if (client == null) {
            messages.setSoTimeout(10000);
            client = messages.accept();
        }
        DataOutputStream out = new DataOutputStream(client.getOutputStream());
        LocalServer.writeRoomFrame(out, body);
        out.flush();
    }

    private static View room() {
        return ((LoopLiveRoomContainerFragment) FragmentLauncher.getCurrentFragment())
                .getChildFragmentManager().findFragmentById(R.id.ktv_k_room_container).getView();
    }

    /** The texts of every chat row as the room's adapter draws it. */
    private static List<String> rows(RecyclerView chat) {
        RecyclerView.Adapter adapter = chat.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(chat, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            texts.addAll(texts(row.itemView));
        }
        return texts;
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString().trim());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
