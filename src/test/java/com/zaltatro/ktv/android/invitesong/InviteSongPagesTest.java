package com.zaltatro.ktv.android.invitesong;

import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zaltatro.dto.sing.opus.ChorusOpusInfo;
import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.ktv.analytics.AppStatHelper;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.record.activity.AccompanyPrepareFragment;
import com.zaltatro.ktv.android.record.activity.RecordFragment;
import com.zaltatro.ktv.android.song.activity.LocalSongTitleFragment;
import com.zaltatro.ktv.framework.dao.LocalSongDao;
import com.zaltatro.ktv.framework.service.DefaultKtvService;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.ktv.android.chat.ChatInviteDetailFragment;
import com.zaltatro.ktv.android.common.constant.KtvIntent;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.invitesong.action.InviteSongHelper;
import com.zaltatro.ktv.android.record.converter.ChorusOpusConverter;
import com.zaltatro.ktv.android.record.entity.OpusType;
import com.zaltatro.ktv.android.zone.fragment.ZoneHomeAppFragment;
import com.zaltatro.ktv.framework.common.entity.InviteMsgSongInfo;
import com.zaltatro.ktv.framework.common.entity.SongInfo;
import com.zaltatro.ktv.framework.common.http.LocalServer;
import com.zaltatro.ktv.framework.common.util.LocalDbHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/**
 * The invite-to-sing page as InviteSongHelper opens it (from a web page's jump): it lists the
 * invited user's songs, answered by a server on this machine, and a tap sends the invite for that
 * song to that user; a refused list leaves the page's empty view. An invite accepted on its detail page opens the
 * picker of the user's own takes.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteSongPagesTest {

    @Rule
    public final LocalServer server = new LocalServer().answer("/invite/opus_lottery", "{\"code\":0,\"data\":{}}")
            .answer("/invite/", "{\"code\":0,\"data\":{\"songList\":[{\"songId\":31,\"songName\":\"Moon\",\"singerName\":\"Lee\"},"
                    + "{\"songId\":32,\"songName\":\"Rain\",\"singerName\":\"Wu\"}]}}");

    @Before
    public void setUp() {
        // The addresses the config update would hand over.
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.songListUrl, "/invite/songlist");
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.inviteOpusLotteryUrl, "/invite/opus_lottery");
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.inviteDetailUrl, "/chat/invite_detail");
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.inviteAcceptUrl, "/chat/invite_accept");
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.inviteRejectUrl, "/chat/invite_reject");
        // invite 9 from Ann to user 42 to sing any song (song id -1), pending (2001)
        server.answer("/chat/invite_detail", "{\"code\":0,\"data\":{\"inviteId\":9,\"songId\":-1,\"beInviteStatus\":2001,"
                + "\"remainTime\":3600,\"playerBase\":{\"playerId\":42,\"nickname\":\"Me\"},\"inviterPlayer\":{\"playerId\":7,\"nickname\":\"Ann\"}}}");
    }

    @Test
    public void invitePageListsTheUsersSongsAndSendsTheChosenOne() {
        Robolectric.buildActivity(MediaActivity.class).setup();
        InviteSongHelper.startInviteSongFromH5(42L, "portal.png");
        ListView list = waitForList();
        waitUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals("Moon - Lee", list.getAdapter().getItem(0));
        String request = server.requests.get(0);
        assertTrue(request, request.contains(" /invite/songlist"));
        assertTrue(request, request.contains("playerId=42") || request.contains("\"playerId\":42"));

        list.performItemClick(list, 1, 1);
        waitUntil(() -> server.requests.size() > 1);
        String invite = server.requests.get(1);
        assertTrue(invite, invite.contains(" /invite/opus_lottery"));
        assertTrue(invite, invite.contains("songId=32") || invite.contains("\"songId\":32"));
        assertTrue(invite, invite.contains("playerId=42") || invite.contains("\"playerId\":42"));
    }

    @Test
    public void refusedSongListShowsTheEmptyView() {
        server.answer("/invite/", "{\"code\":20001,\"msg\":\"busy\"}");
        Robolectric.buildActivity(MediaActivity.class).setup();
        InviteSongHelper.startInviteSongFromH5(43L, "");
        waitForList();
        waitUntil(() -> !server.requests.isEmpty() && FragmentLauncher.getCurrentFragment().getView()
                .findViewById(R.id.ktv_invite_list_empty).getVisibility() == View.VISIBLE);
    }

    /**
     * An invite to sing any song (song id -1), its 接受 touched on the invite's detail and accepted: the picker lists a
     * kept solo take and a chorus take sung from the feed (whose song the song table lacks) by their songs' names.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void anAcceptedInvitesPickerNamesTheTakesByTheirSongs() {
        server.answer("/chat/invite_accept", "{\"code\":0,\"data\":{\"result\":1}}");
        for (OpusType type : new OpusType[] {OpusType.NORMAL, OpusType.CHORUS}) { // kept as the record page keeps them
            SongInfo song = new SongInfo();
            song.setSongId(type == OpusType.CHORUS ? 51 : 52);
            song.setSongName(type == OpusType.CHORUS ? "Moon" : "Rain");
            LocalDbHelper.insertLocalSong(42, "hc" + song.getSongId(), 5, 12000, 0, 44100, 1, 0f, 0f, 0, 0, 1L, "/rec/hc" + song.getSongId() + "_1.wav",
                    0, "", 0L, 0L, "", type.getValue(), 0L, 0L, 0, 0L, 0, "hc" + song.getSongId(), "", "", 0, 0, 0, 0, 0, "", song, null, "");
        }
        LocalServer.tap(openPendingInvite().findViewById(R.id.ktv_receive_btn));
        ListView[] takes = new ListView[1];
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof InviteRandomSongSelectToUploadFragment
                && (takes[0] = (ListView) FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.ktv_list_view)).getChildCount() == 2);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            names.add(((TextView) takes[0].getChildAt(i).findViewById(R.id.ktv_invite_local_song_name)).getText().toString());
        }
        assertEquals(Arrays.asList("Moon", "Rain"), names.stream().sorted().collect(Collectors.toList()));
    }

    /**
     * An any-song invite's 接受, then, on the picker, a touch on a chorus take of the chorus opus 905 (kept as the record
     * page keeps it): the publish sends it as a chorus of 905, as 本地录音's 上传 of the take does.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aChorusTakePickedForAnInviteIsPublishedWithItsChorusOpus() throws Exception {
        MainConfigManager.getInstance().setConfigValue(KtvConfigKeys.imageUploadChunk, "/upload/chunk");
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.opusShareV05Url, "/opus/share");
        server.answer("/chat/invite_accept", "{\"code\":0,\"data\":{\"result\":1}}")
                .answer("/upload/chunk", "{\"status\":1,\"data\":{\"filename\":\"take\"}}")
                .answer("/opus/share", "{\"code\":0,\"data\":{\"opusId\":77}}");
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)); // uploads go on Wi-Fi
        for (OpusType type : new OpusType[] {OpusType.NORMAL, OpusType.CHORUS}) {
            SongInfo song = new SongInfo();
            song.setSongId(type == OpusType.CHORUS ? 51 : 52);
            song.setSongName(type == OpusType.CHORUS ? "Moon" : "Rain");
            File take = new File(RuntimeEnvironment.getApplication().getFilesDir(), "hc" + song.getSongId() + "_1.wav");
            Files.write(take.toPath(), new byte[4096]);
            LocalDbHelper.insertLocalSong(42, "hc" + song.getSongId(), 4096, 12000, 0, 44100, 1, 0f, 0f, 0, 0, 1L, take.getPath(),
                    0, "", 0L, 0L, "", type.getValue(), 0L, 0L, 0, 0L, 0, "hc" + song.getSongId(), "", "", 0, 0, 0, 0, 0, "", song, null, "");
            if (type == OpusType.CHORUS) {
                LocalDbHelper.syncChorusOpusInfo(ChorusOpusConverter.toChorusOpus(new Gson().fromJson(
                        "{\"opusId\":905,\"opusName\":\"Moon\",\"songId\":51,\"songHash\":\"hc51\"}", ChorusOpusInfo.class)));
                LocalSongDao.getInstance(RuntimeEnvironment.getApplication()).updateChorusOpusId(take.getPath(), 905);
            }
        }
        LocalServer.tap(openPendingInvite().findViewById(R.id.ktv_receive_btn));
        ListView[] takes = new ListView[1];
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof InviteRandomSongSelectToUploadFragment
                && (takes[0] = (ListView) FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.ktv_list_view)).getChildCount() == 2);
        View chorus = takes[0].getChildAt(0);
        chorus = "Moon".equals(((TextView) chorus.findViewById(R.id.ktv_invite_local_song_name)).getText().toString()) ? chorus : takes[0].getChildAt(1);
        draw(chorus);
        LocalServer.tap(chorus);
        waitUntil(() -> server.requests.stream().anyMatch(r -> r.startsWith("POST /opus/share")));
        String share = server.requests.stream().filter(r -> r.startsWith("POST /opus/share")).findFirst().get();
        assertTrue(share, share.contains("opusType=3") && share.contains("opusParentId=905") && share.contains("inviteId=9"));
    }

    /** An invite's detail whose answer fails shows its retry view and no 拒绝 or 接受, which would act on no invite. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void anInvitesDetailThatFailsShowsNoAnswerButtons() {
        server.answer("/chat/invite_detail", null);
        View page = openInviteDetail();
        waitUntil(() -> page.findViewById(R.id.ktv_emptylayout_view_error_wrap).isShown());
        assertFalse(page.findViewById(R.id.ktv_refuse_btn).isShown() || page.findViewById(R.id.ktv_receive_btn).isShown());
    }

    /** The pending invite's detail shows its line of who asks whom to sing. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aPendingInvitesDetailShowsItsInviteLine() {
        TextView line = openPendingInvite().findViewById(R.id.ktv_chat_invite_info);
        assertTrue(line.isShown());
        assertEquals("约我为她唱首歌", line.getText().toString());
    }

    /**
     * A player's 约歌成就 (20 on its first page): an opus opened from it and 返回 touched, the list dragged to its end
     * asks for the page after its last row (id 20) and adds that page's rows.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void achievementsAddTheirNextPageAfterAnOpusIsLeft() {
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.inviteAchievementListCdnUrl, "/achievement/list");
        server.answerEach("/achievement/list", r -> r.contains("lastId=20") ? achievements(21, 5) : achievements(1, 20));
        Bundle player = new Bundle();
        player.putLong("playerId", 5);
        InviteAchievementFragment page = LocalServer.open(InviteAchievementFragment.class, player);
        ListView list = (ListView) page.getListView();
        waitUntil(() -> list.getChildCount() > 1);
        draw(list);
        LocalServer.tap(list.getChildAt(0));
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof com.zaltatro.ktv.android.playopus.PlayOpusFragment);
        long now = SystemClock.uptimeMillis();
        list.getRootView().dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
        list.getRootView().dispatchKeyEvent(new KeyEvent(now, now + 50, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
        waitUntil(() -> FragmentLauncher.getCurrentFragment() == page && list.isShown());
        server.dragToTheEnd(list, () -> LocalServer.drag(list, -300), "lastId=20");
        waitUntil(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 25);
    }

    /**
     * The pending invite's 拒绝 touched: the "选择拒绝理由" dialog's three rows show the reasons that the page sends
     * for them, and the row touched is the reason that 确定 sends.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theRejectDialogsRowsShowTheReasonsTheySend() throws Exception {
        server.answer("/chat/invite_reject", "{\"code\":0,\"data\":{\"result\":1}}");
        View page = openPendingInvite();
        page.getRootView().draw(new Canvas(Bitmap.createBitmap(page.getRootView().getWidth(), page.getRootView().getHeight(), Bitmap.Config.ARGB_8888)));
        LocalServer.tap(page.findViewById(R.id.ktv_refuse_btn));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        View window = dialog.getWindow().getDecorView();
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        int[] rows = {R.id.ktv_invite_reject_reason_one, R.id.ktv_invite_reject_reason_two, R.id.ktv_invite_reject_reason_three};
        int[] reasons = {R.string.ktv_invite_reject_reason_one, R.string.ktv_invite_reject_reason_two, R.string.ktv_invite_reject_reason_three};
        for (int i = 0; i < 3; i++) {
            assertEquals(dialog.getContext().getString(reasons[i]), ((TextView) dialog.findViewById(rows[i])).getText().toString());
        }
        LocalServer.tap(dialog.findViewById(R.id.ktv_invite_reject_reason_two));
        ArrayList<View> ok = new ArrayList<>();
        window.findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT);
        LocalServer.tap(ok.get(0));
        waitUntil(() -> server.requests.stream().anyMatch(r -> r.contains("/chat/invite_reject")));
        String reject = URLDecoder.decode(server.requests.stream().filter(r -> r.contains("/chat/invite_reject")).findFirst().get(), "UTF-8");
        assertTrue(reject, reject.contains("inviteId=9") && reject.contains("reason=" + ((TextView) dialog.findViewById(rows[1])).getText() + "&"));
    }

    /**
     * 我的 → 约歌管理 → 我收到的 (three pending invites): a touch on Bo's head opens Bo's home; back on the list, 拒绝 on
     * Bo's invite (it reads its word), its second reason chosen and 确定 touched, sends that refusal and the row then shows it refused; 接受
     * on Ann's invite to sing any song, dragged into view, accepts it and opens the picker of takes for that invite.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void receivedInvitesTakeTheirTouches() throws Exception {
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.inviteRecordUrl, "/received/record");
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.getMyDetailV2Url, "/player/detail");
        server.answer("/received/record", "{\"code\":0,\"data\":{\"list\":[" + invite(12, 8, "Bo", 31) + "," + invite(11, 7, "Ann", -1)
                + "," + invite(13, 9, "Cy", 32) + "]}}")
                .answer("/chat/invite_reject", "{\"code\":0,\"data\":{\"result\":1}}")
                .answer("/chat/invite_accept", "{\"code\":0,\"data\":{\"result\":1}}")
                .answer("/player/detail", "{\"code\":0,\"data\":{\"playerId\":42,\"who\":1}}");
        UserEnvironment.setUserId(42);
        UserEnvironment.setToken("t42");
        View received = LocalServer.open(InviteNewSongMainFragment.class, null).getView().findViewById(R.id.ktv_invite_receive_song);
        waitUntil(received::isShown);
        draw(received);
        LocalServer.tap(received);
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof ReceiveInviteSongParentFragment
                && ((ListView) FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.ktv_invite_list)).getChildCount() > 1);
        ListView list = (ListView) FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.ktv_invite_list);
        draw(list);
        LocalServer.tap(list.getChildAt(0).findViewById(R.id.ktv_invite_head_img));
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof ZoneHomeAppFragment
                && FragmentLauncher.getCurrentFragment().getArguments().getLong("zone_player_id") == 8);
        long now = SystemClock.uptimeMillis();
        list.getRootView().dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
        list.getRootView().dispatchKeyEvent(new KeyEvent(now, now + 50, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof ReceiveInviteSongParentFragment && list.isShown());

        draw(list);
        assertEquals("拒绝", ((TextView) list.getChildAt(0).findViewById(R.id.ktv_receive_invite_song_refuse_tv)).getText().toString());
        LocalServer.tap(list.getChildAt(0).findViewById(R.id.ktv_receive_invite_song_refuse_tv));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        draw(dialog.getWindow().getDecorView());
        LocalServer.tap(dialog.findViewById(R.id.ktv_invite_reject_reason_two));
        ArrayList<View> ok = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT);
        LocalServer.tap(ok.get(0));
        String reason = dialog.getContext().getString(R.string.ktv_invite_reject_reason_two);
        String refused = list.getContext().getString(R.string.ktv_receive_invite_song_refuse_reason, reason);
        waitUntil(() -> refused.equals(((TextView) list.getChildAt(0).findViewById(R.id.ktv_receive_invite_song_status)).getText().toString()));
        String reject = URLDecoder.decode(server.requests.stream().filter(r -> r.contains("/chat/invite_reject")).findFirst().get(), "UTF-8");
        assertTrue(reject, reject.contains("inviteId=12") && reject.contains("reason=" + reason + "&"));
        assertFalse(list.getChildAt(0).findViewById(R.id.ktv_receive_invite_song_refuse_tv).isShown());

        View accept = list.getChildAt(1).findViewById(R.id.ktv_receive_invite_song_operate);
        draw(list);
        int[] at = new int[2];
        list.getLocationInWindow(at);
        now = SystemClock.uptimeMillis();
        for (int i = 0; i <= 11; i++) { // a finger drags the list up by 300 px
            MotionEvent touch = MotionEvent.obtain(now, now + i * 20, i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE,
                    180, at[1] + 500 - 30 * Math.min(i, 10), 0);
            list.getRootView().dispatchTouchEvent(touch);
            touch.recycle();
        }
        LocalServer.settles();
        draw(list);
        LocalServer.tap(accept);
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof InviteRandomSongSelectToUploadFragment);
        assertTrue(server.requests.stream().anyMatch(r -> r.contains("/chat/invite_accept") && r.contains("inviteId=11")));
        InviteMsgSongInfo picked = FragmentLauncher.getCurrentFragment().getArguments().getParcelable(KtvIntent.inviteMsgSongInfo);
        assertEquals(11, picked.getInviteId());
        assertEquals(7, picked.getInvitePlayerId());
    }

    /**
     * 我的 → 约歌管理 → 我收到的 (two invites the singer refused, 2005): the appeal button of Bo's row opens the appeal,
     * whose reason sent (the server's answer: appealed, 2006) closes it, and Bo's row then reads appealed, its button gone.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aSentAppealShowsOnItsInvitesRow() {
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.inviteRecordUrl, "/received/record");
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.getMyDetailV2Url, "/player/detail");
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.inviteAppealUrl, "/chat/invite_appeal");
        server.answer("/received/record", "{\"code\":0,\"data\":{\"list\":[" + invite(12, 8, "Bo", 31).replace("2001", "2005") + ","
                + invite(11, 7, "Ann", 32).replace("2001", "2005") + "]}}")
                .answer("/chat/invite_appeal", "{\"code\":0,\"data\":{\"result\":1,\"status\":2006}}")
                .answer("/player/detail", "{\"code\":0,\"data\":{\"playerId\":42,\"who\":1}}");
        UserEnvironment.setUserId(42);
        UserEnvironment.setToken("t42");
        View received = LocalServer.open(InviteNewSongMainFragment.class, null).getView().findViewById(R.id.ktv_invite_receive_song);
        waitUntil(received::isShown);
        draw(received);
        LocalServer.tap(received);
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof ReceiveInviteSongParentFragment
                && ((ListView) FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.ktv_invite_list)).getChildCount() > 1);
        ListView list = (ListView) FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.ktv_invite_list);
        draw(list);
        LocalServer.tap(list.getChildAt(0).findViewById(R.id.ktv_receive_invite_song_operate));
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof InviteAppealEditFragment);
        View appeal = FragmentLauncher.getCurrentFragment().getView();
        ((TextView) appeal.findViewById(R.id.ktv_appeal_edit)).setText("I sang it");
        draw(appeal);
        ReflectionHelpers.setStaticField(AppStatHelper.class, "lastCallTime", 0L); // no earlier tap counts as a repeat
        LocalServer.tap(appeal.findViewById(R.id.ktv_btn_appeal_submit));
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof ReceiveInviteSongParentFragment && list.isShown());
        draw(list);
        assertTrue(server.requests.stream().anyMatch(r -> r.contains("/chat/invite_appeal") && r.contains("inviteId=12")));
        assertEquals(list.getContext().getString(R.string.ktv_invite_status_has_state),
                ((TextView) list.getChildAt(0).findViewById(R.id.ktv_receive_invite_state_info)).getText().toString());
        assertFalse(list.getChildAt(0).findViewById(R.id.ktv_receive_invite_song_operate).isShown());
        assertTrue(list.getChildAt(1).findViewById(R.id.ktv_receive_invite_song_operate).isShown());
    }

    /**
     * 我的 → 约歌管理 → 我收到的: 接受 on Bo's invite 331 to sing Moon opens its sing preparation, and the take sung
     * there is kept with the invite: 本地录音's 上传 publishes it with inviteId 331.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void anAcceptedInvitesTakeIsPublishedWithItsInvite() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.inviteRecordUrl, "/received/record");
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.getMyDetailV2Url, "/player/detail");
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.songStatusRealtimeUrl, "/song/status");
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.accompanyTrackerUrl, "/accompany/tracker");
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.inviteExpiryStatusUrl, "/invite/expiry");
        MainConfigManager.getInstance().setConfigValue(KtvConfigKeys.imageUploadChunk, "/upload/chunk");
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.opusShareV05Url, "/opus/share");
        server.answer("/received/record", "{\"code\":0,\"data\":{\"list\":[" + invite(331, 8, "Bo", 31) + "," + invite(11, 7, "Ann", -1) + "]}}")
                .answer("/chat/invite_accept", "{\"code\":0,\"data\":{\"result\":1}}")
                .answer("/player/detail", "{\"code\":0,\"data\":{\"playerId\":42,\"who\":1}}")
                .answer("specify.do", "{\"code\":0,\"data\":{\"song\":{\"songId\":31,\"songName\":\"Moon\",\"songNameWithTag\":\"Moon\",\"singerName\":\"Lee\",\"hashKey\":\"hc31\"}}}")
                .answer("/song/status", "{\"code\":0,\"data\":{\"status\":1}}")
                .answer("/tracker?hash=hc31", "{\"code\":0,\"data\":{\"url\":\"http://cdn.example/acc/hc31.mp3\"}}")
                .answer("/acc/hc31.mp3", "accompaniment")
                .answer("/invite/expiry", "{\"code\":0,\"data\":{\"status\":0}}")
                .answer("/upload/chunk", "{\"status\":1,\"data\":{\"filename\":\"take\"}}")
                .answer("/opus/share", "{\"code\":0,\"data\":{\"opusId\":77}}");
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)); // uploads go on Wi-Fi
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                SystemClock.sleep(5);
                return size;
            }
        });
        UserEnvironment.setUserId(42);
        UserEnvironment.setToken("t42");
        View received = LocalServer.open(InviteNewSongMainFragment.class, null).getView().findViewById(R.id.ktv_invite_receive_song);
        waitUntil(received::isShown);
        draw(received);
        LocalServer.tap(received);
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof ReceiveInviteSongParentFragment
                && ((ListView) FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.ktv_invite_list)).getChildCount() > 1);
        ListView list = (ListView) FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.ktv_invite_list);
        draw(list);
        LocalServer.tap(list.getChildAt(0).findViewById(R.id.ktv_receive_invite_song_operate)); // 接受
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof AccompanyPrepareFragment && "开始K歌".equals(
                ((TextView) FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.ktv_btn_accompany)).getText().toString()));
        draw(FragmentLauncher.getCurrentFragment().getView());
        ReflectionHelpers.setStaticField(AppStatHelper.class, "lastCallTime", 0L); // no earlier tap counts as a repeat
        LocalServer.tap(FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.ktv_btn_accompany));
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof RecordFragment);
        View page = FragmentLauncher.getCurrentFragment().getView();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(FragmentLauncher.getCurrentFragment().getArguments()
                .getString(KtvIntent.ACCOMPANY_FILE_PATH)), new ShadowMediaPlayer.MediaInfo(180000, 0));
        draw(page);
        LocalServer.tap(page.findViewById(R.id.ktv_record_start_button));
        waitUntil(() -> { // 完成 takes a touch once 10 s are sung
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return DefaultKtvService.getInstance().getRecordPositionMs() > 10500 && page.findViewById(R.id.ktv_record_record_done_txt).getAlpha() == 1f;
        });
        draw(page);
        ReflectionHelpers.setStaticField(AppStatHelper.class, "lastCallTime", 0L);
        LocalServer.tap(page.findViewById(R.id.ktv_record_complete_layout));
        LocalServer.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        LocalSongDao store = LocalSongDao.getInstance(RuntimeEnvironment.getApplication());
        waitUntil(() -> store.getAllLocalSongList().size() == 1);
        assertEquals(331, store.getAllLocalSongList().get(0).getInviteId());

        FragmentLauncher.startFragment(LocalSongTitleFragment.class, null); // 本地录音
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof LocalSongTitleFragment
                && ((ListView) FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.ktv_list_view)).getChildCount() == 1);
        View take = ((ListView) FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.ktv_list_view)).getChildAt(0);
        draw(take);
        LocalServer.tap(take.findViewById(R.id.ktv_local_song_action)); // 上传
        waitUntil(() -> server.requests.stream().anyMatch(r -> r.startsWith("POST /opus/share")));
        String share = server.requests.stream().filter(r -> r.startsWith("POST /opus/share")).findFirst().get();
        assertTrue(share, share.contains("inviteId=331"));
    }

    private static void draw(View view) {
        view.getRootView().draw(new Canvas(Bitmap.createBitmap(view.getRootView().getWidth(), view.getRootView().getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** A pending invite (2001, an hour left) from that inviter to user 42, for that song (-1: any song). */
    private static String invite(long inviteId, long inviterId, String inviter, int songId) {
        return "{\"inviteId\":" + inviteId + ",\"status\":2001,\"remainingTime\":3600,\"songId\":" + songId + ",\"opusName\":\"Song" + songId
                + "\",\"singerName\":\"Lee\",\"playerBase\":{\"playerId\":" + inviterId + ",\"nickname\":\"" + inviter + "\"}}";
    }

    /** A page of achievements: count rows from that id on, each for the opus of its id and named "Song" and its id. */
    private static String achievements(int from, int count) {
        StringBuilder list = new StringBuilder();
        for (int id = from; id < from + count; id++) {
            list.append(id == from ? "" : ",").append("{\"id\":").append(id).append(",\"opusId\":").append(id)
                    .append(",\"songName\":\"Song").append(id).append("\"}");
        }
        return "{\"code\":0,\"data\":{\"list\":[" + list + "]}}";
    }

    /** The detail of invite 9 (answered in setUp) once its 接受 shows. */
    private static View openPendingInvite() {
        View page = openInviteDetail();
        waitUntil(() -> page.findViewById(R.id.ktv_receive_btn).isShown());
        return page;
    }

    /** Signed in as user 42, the detail of invite 9 opened as a chat message opens it. */
    private static View openInviteDetail() {
        UserEnvironment.setUserId(42);
        UserEnvironment.setToken("t42");
        Bundle invite = new Bundle();
        invite.putLong("inviteId", 9);
        return LocalServer.open(ChatInviteDetailFragment.class, invite).getView();
    }

    private static ListView waitForList() {
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof InviteSongFragment
                && FragmentLauncher.getCurrentFragment().getView() != null);
        return (ListView) FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.ktv_invite_list);
    }
}
