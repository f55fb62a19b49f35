package com.zaltatro.ktv.android.kroom.activity;

import static com.zaltatro.ktv.framework.common.http.LocalServer.find;
import static com.zaltatro.ktv.framework.common.http.LocalServer.open;
import static com.zaltatro.ktv.framework.common.http.LocalServer.tap;
import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.filemanager.service.client.MVCacheHelper;
import com.zaltatro.ktv.analytics.AppStatHelper;
import com.zaltatro.ktv.android.common.constant.KtvConfig;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.download.KtvDownloadManager;
import com.zaltatro.ktv.android.kroom.entity.KTVConfigure;
import com.zaltatro.ktv.android.kroom.entity.RoomStatus;
import com.zaltatro.ktv.android.kroom.looplive.activity.LoopLiveRoomContainerFragment;
import com.zaltatro.ktv.android.kroom.view.dialog.KRoomConfirmDialog;
import com.zaltatro.ktv.android.kroom.view.dialog.KroomDougeSelectModeDialog;
import com.zaltatro.ktv.android.kroom.view.dialog.RoomPermissionDialog;
import com.zaltatro.ktv.android.live.view.NameClickSpan;
import com.zaltatro.ktv.android.song.activity.SongMainFragment;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/**
 * The create-room page with the arguments RoomLauncher.openCreateRoom gives it (the room centre's
 * open-room button when the user has no room yet): it opens, and its agreement line links the
 * protocol's name, which the page takes from offset 11 of the text; a room it creates opens in its
 * place.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateRoomFragmentTest {

    @Rule
    public final LocalServer server = new LocalServer()
            .answer("/real_auth_switch", "{\"code\":0,\"data\":{\"check\":0}}")
            .answer("/room_create", "{\"code\":0,\"data\":{\"room_id\":77}}")
            .answer("/join_room", "{\"code\":0,\"data\":{\"room_id\":77,\"title\":\"Mine\"}}");

    private static Bundle openRoomArgs() {
        Bundle args = new Bundle();
        args.putInt("free_room_amount", 1);
        args.putInt("ticket_amount", 0);
        return args;
    }

    @Test
    public void pageOpensWithTheProtocolNameLinked() {
        View page = open(CreateRoomFragment.class, openRoomArgs()).getView();
        Spanned text = (Spanned) ((TextView) page.findViewById(R.id.ktv_create_k_room_protocol)).getText();
        NameClickSpan[] links = text.getSpans(0, text.length(), NameClickSpan.class);
        assertEquals(1, links.length);
        assertEquals("《K房房间协议》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
    }

    /** On a phone screen the page draws, and the open button and the agreement box stand whole at its foot. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void openButtonAndAgreementFitAPhoneScreen() {
        View page = open(CreateRoomFragment.class, openRoomArgs()).getView();
        page.getRootView().draw(new Canvas(Bitmap.createBitmap(page.getRootView().getWidth(), page.getRootView().getHeight(), Bitmap.Config.ARGB_8888)));
        for (int id : new int[] {R.id.ktv_btn_ok, R.id.ktv_k_live_agree_cb}) {
            View view = page.findViewById(id);
            int[] at = new int[2];
            view.getLocationInWindow(at);
            assertTrue(page.getResources().getResourceEntryName(id) + " is too small or off the page", view.getWidth() > 0
                    && view.getHeight() > 20 && at[1] >= 0 && at[1] + view.getHeight() <= page.getRootView().getHeight());
        }
    }

    /**
     * Opened from the room centre, the page creates the room, the room centre opens it in the
     * create page's place, and leaving the room returns to the room centre.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void createdRoomOpensAndLeavingItReturnsToTheRoomCentre() {
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.kroomRealAuthSwitch, "http://karaoke.example/real_auth_switch");
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.roomCreateUrl, "http://karaoke.example/room_create");
        // the player owns the room it created
        server.answer("/join_room", "{\"code\":0,\"data\":{\"room_id\":77,\"title\":\"Mine\",\"owner_id\":" + GlobalUser.getPlayerId() + "}}");
        RoomStatus status = new RoomStatus();
        status.free_room_amount = 1;
        RoomLauncher.openCreateRoom(open(KTVCenterFragment.class, null), status);
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof CreateRoomFragment && FragmentLauncher.getCurrentFragment().getView() != null);
        View page = FragmentLauncher.getCurrentFragment().getView();
        ((EditText) page.findViewById(R.id.ktv_edit_open_room_name)).setText("Mine");
        tap(page.findViewById(R.id.ktv_k_live_agree_cb));
        tap(page.findViewById(R.id.ktv_btn_ok));
        // the queue room's mic mode: the chooser's first mode
        tap(((KroomDougeSelectModeDialog) ShadowDialog.getLatestDialog()).getNegativeButton());
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof LoopLiveRoomContainerFragment);
        LoopLiveRoomContainerFragment room = (LoopLiveRoomContainerFragment) FragmentLauncher.getCurrentFragment();
        assertEquals(77L, room.getArguments().getLong("room_id"));
        assertEquals(2, room.getArguments().getInt("room_mic_mode"));
        waitUntil(() -> server.requests.stream().anyMatch(r -> r.contains("/join_room") && r.contains("\"room_id\":77")));
        // the room's info has come when its prompt to take the empty mic shows; its 取消 closes it
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof KRoomConfirmDialog);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel));
        // 退出 in the room's head, then the owner's 退出房间 in its leave dialog
        ReflectionHelpers.setStaticField(AppStatHelper.class, "lastCallTime", 0L); // the head drops a tap within 800 ms of the last
        tap(room.getChildFragmentManager().findFragmentById(R.id.ktv_k_room_container).getView().findViewById(R.id.ktv_k_room_iv_room_exit));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.ktv_exit_room_btn));
        waitUntil(() -> !(FragmentLauncher.getCurrentFragment() instanceof LoopLiveRoomContainerFragment));
        assertTrue(FragmentLauncher.getCurrentFragment().toString(), FragmentLauncher.getCurrentFragment() instanceof KTVCenterFragment);
    }

    /** 房间模式 opens its chooser once, at the screen's foot; 抢麦房 shows on the page and goes with room.create (mic_type 1). */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theModeChooserOpensAtTheFootAndItsModeGoesWithTheRoom() {
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.kroomRealAuthSwitch, "http://karaoke.example/real_auth_switch");
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.roomCreateUrl, "http://karaoke.example/room_create");
        View page = open(CreateRoomFragment.class, openRoomArgs()).getView();
        ((EditText) page.findViewById(R.id.ktv_edit_open_room_name)).setText("Mine");
        page.getRootView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
        tap(page.findViewById(R.id.ktv_room_mode_view));
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof RoomPermissionDialog).count());
        RoomPermissionDialog chooser = (RoomPermissionDialog) ShadowDialog.getLatestDialog();
        assertEquals(Gravity.BOTTOM, chooser.getWindow().getAttributes().gravity);
        View sheet = chooser.getWindow().getDecorView();
        sheet.draw(new Canvas(Bitmap.createBitmap(sheet.getWidth(), sheet.getHeight(), Bitmap.Config.ARGB_8888)));
        tap(((ViewGroup) chooser.findViewById(R.id.ktv_dialog_item_container)).getChildAt(2)); // 抢麦房, under a divider
        assertFalse(chooser.isShowing());
        assertEquals("抢麦房", ((TextView) page.findViewById(R.id.ktv_room_mode_content)).getText().toString());
        tap(page.findViewById(R.id.ktv_k_live_agree_cb));
        tap(page.findViewById(R.id.ktv_btn_ok));
        waitUntil(() -> server.requests.stream().anyMatch(r -> r.contains("/room_create") && r.contains("\"mic_type\":1")));
    }

    /**
     * 娱乐's room centre open, 唱 → K房列表 opens a second one: a room created from either (开房 →
     * 创建) is joined once, and leaving it returns to the centre it was created from.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aRoomCreatedWithTwoRoomCentresOpenIsJoinedOnce() {
        UserEnvironment.setUserId(5L);
        UserEnvironment.setToken("t5");
        GlobalUser.getPlayerInfo().playerId = 5L;
        KTVConfigure.kRoomConfig = null;
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.kroomRealAuthSwitch, "http://karaoke.example/real_auth_switch");
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.roomCreateUrl, "http://karaoke.example/room_create");
        server.answer("/room/room_config", "{\"code\":0,\"data\":{\"enable_kugou_create_room\":1}}")
                .answer("/room/room_status", "{\"code\":0,\"data\":{\"privilege\":1,\"room_id\":-1,\"free_room_amount\":1}}")
                .answer("/join_room", "{\"code\":0,\"data\":{\"room_id\":77,\"title\":\"Mine\",\"owner_id\":5}}");
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class).setup().get();
        View main = ((MainFragmentContainer) activity.getCurrentFragment()).getCurrentTabFragment().getView();
        ViewGroup bar = (ViewGroup) ((ViewGroup) main.findViewById(R.id.ktv_homepage_bottomBar)).getChildAt(0);
        tap(bar.getChildAt(1)); // 娱乐
        waitUntil(() -> find(activity.getSupportFragmentManager(), KTVCenterFragment.class) != null && KTVConfigure.kRoomConfig != null);
        KTVCenterFragment tabCentre = find(activity.getSupportFragmentManager(), KTVCenterFragment.class);
        KTVCenterFragment listCentre = openRoomListCentre(activity, bar);
        createAndLeave(listCentre, 1);
        assertSame(listCentre, FragmentLauncher.getCurrentFragment());
        listCentre.finish();
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof MainFragmentContainer);
        tap(bar.getChildAt(1));
        createAndLeave(tabCentre, 2);
        assertTrue(FragmentLauncher.getCurrentFragment() instanceof MainFragmentContainer);
    }

    /**
     * The room centre of 唱 → K房列表, opened once the start has its room config, keeps the config's
     * two room sounds in the sound folder, and no exception leaves any thread; opened again, it finds
     * both kept and downloads neither again.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theRoomCentresTwoSoundsAreKeptOnce() {
        KTVConfigure.kRoomConfig = null;
        String mic = "http://karaoke.example/room_sound/mic", applause = "http://karaoke.example/room_sound/applause";
        server.answer("/room/room_config", "{\"code\":0,\"data\":{\"mic_notice_resource\":\"" + mic + "\",\"applause_resource\":\"" + applause + "\"}}")
                .answer("/room_sound/mic", "mic notice").answer("/room_sound/applause", "applause");
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class).setup().get();
        waitUntil(() -> KTVConfigure.kRoomConfig != null); // the start asks for the room config
        ViewGroup bar = (ViewGroup) ((ViewGroup) ((MainFragmentContainer) activity.getCurrentFragment()).getCurrentTabFragment().getView().findViewById(R.id.ktv_homepage_bottomBar)).getChildAt(0);
        KTVCenterFragment centre = openRoomListCentre(activity, bar);
        File micFile = new File(KtvConfig.kroomSoundDir + "kroom_sound_100_" + mic + ".mp3");
        File applauseFile = new File(KtvConfig.kroomSoundDir + "kroom_sound_101_" + applause + ".mp3");
        KtvDownloadManager downloads = KtvDownloadManager.getInstance(activity);
        // saved, and each job's report of success (which drops its progress entry) heard
        waitUntil(() -> micFile.length() == 10 && applauseFile.length() == 8
                && downloads.getKtvDownloadInfo(mic) == null && downloads.getKtvDownloadInfo(applause) == null);
        centre.finish();
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof MainFragmentContainer);
        KTVCenterFragment again = openRoomListCentre(activity, bar);
        waitUntil(again::isFragmentFirstStartInvoked); // it has asked for both sounds
        assertEquals(2, MVCacheHelper.queryDownloadList(KtvDownloadManager.trackerFileHolder.getHolderType()).stream()
                .filter(job -> mic.equals(job.getHash()) || applause.equals(job.getHash())).count());
        assertEquals(2, server.requests.stream().filter(r -> r.contains("/room_sound/")).count());
        assertEquals("[]", server.uncaught.toString());
    }

    /** 唱 on the bottom bar, then its K房列表 entrance: the room centre it opens. */
    private static KTVCenterFragment openRoomListCentre(MediaActivity activity, ViewGroup bar) {
        tap(bar.getChildAt(2));
        waitUntil(() -> ((ViewGroup) find(activity.getSupportFragmentManager(), SongMainFragment.class).getView().findViewById(R.id.ktv_entrance_recyclerView)).getChildCount() == 4);
        tap(((ViewGroup) find(activity.getSupportFragmentManager(), SongMainFragment.class).getView().findViewById(R.id.ktv_entrance_recyclerView)).getChildAt(2));
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof KTVCenterFragment);
        return (KTVCenterFragment) FragmentLauncher.getCurrentFragment();
    }

    /** The centre's 开房 → the create page's agreement, 创建 and the first mode, then the owner's 退出房间, all by touch. */
    private void createAndLeave(KTVCenterFragment centre, int joins) {
        tap(centre.getView().findViewById(R.id.ktv_kroom_main_header_open_container));
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof CreateRoomFragment && FragmentLauncher.getCurrentFragment().getView() != null);
        View page = FragmentLauncher.getCurrentFragment().getView();
        ((EditText) page.findViewById(R.id.ktv_edit_open_room_name)).setText("Mine");
        page.getRootView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
        tap(page.findViewById(R.id.ktv_k_live_agree_cb));
        tap(page.findViewById(R.id.ktv_btn_ok));
        tap(((KroomDougeSelectModeDialog) ShadowDialog.getLatestDialog()).getNegativeButton());
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof LoopLiveRoomContainerFragment);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof KRoomConfirmDialog);
        assertEquals(joins, server.requests.stream().filter(r -> r.contains("/join_room")).count());
        LoopLiveRoomContainerFragment room = (LoopLiveRoomContainerFragment) FragmentLauncher.getCurrentFragment();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel));
        ReflectionHelpers.setStaticField(AppStatHelper.class, "lastCallTime", 0L); // the head drops a tap within 800 ms of the last
        tap(room.getChildFragmentManager().findFragmentById(R.id.ktv_k_room_container).getView().findViewById(R.id.ktv_k_room_iv_room_exit));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.ktv_exit_room_btn));
        waitUntil(() -> !(FragmentLauncher.getCurrentFragment() instanceof LoopLiveRoomContainerFragment));
    }
}
