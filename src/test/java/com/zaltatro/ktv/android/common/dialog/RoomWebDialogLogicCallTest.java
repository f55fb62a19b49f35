package com.zaltatro.ktv.android.common.dialog;

import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.smtt.sdk.WebView;
import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.datacollect.view.web.WebJsBridge;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.live.activity.LiveRoomContainerFragment;
import com.zaltatro.ktv.android.live.helper.GotoLiveRoomHelper;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/**
 * A live room's activity banner opens its page in the room's web dialog; the page's script calls on
 * "external" reach the KTV module's web logic: the login state (music logic) and the singer's info
 * (KTV logic) come back from the app's state, and the page's full-screen call leaves the room open.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomWebDialogLogicCallTest {

    @Rule
    public final LocalServer server = new LocalServer()
            .answer("/live/room_info", "{\"code\":0,\"data\":{\"roomId\":3,\"status\":1,\"playerBase\":{\"playerId\":7}}}")
            .answer("/live/enter", "{\"code\":0,\"data\":{\"playerBase\":{\"playerId\":7,\"nickname\":\"Ann\"}}}")
            .answer("/activity_list", "{\"code\":0,\"data\":{\"activityList\":[{\"title\":\"Lottery\",\"channelId\":9,"
                    + "\"h5Url\":\"http://karaoke.example/act\",\"ratio\":0.6}]}}");

    @Test
    public void bannerPageInTheRoomDialogGetsAnswersFromTheWebLogic() throws Exception {
        MainConfigManager config = MainConfigManager.getInstance();
        config.setConfigValue(KtvUrlConfigKeys.roomInfoUrl, "http://karaoke.example/live/room_info");
        config.setConfigValue(KtvUrlConfigKeys.enterRoomV2Url, "http://karaoke.example/live/enter");
        config.setConfigValue(KtvConfigKeys.activityList, "http://karaoke.example/activity_list");
        UserEnvironment.setUserId(5L);
        UserEnvironment.setToken("t5");
        GlobalUser.getPlayerInfo().playerId = 5L;
        GlobalUser.getPlayerInfo().nickname = "Bo";
        Activity host = Robolectric.buildActivity(MediaActivity.class).setup().get();

        assertTrue(GotoLiveRoomHelper.enterLiveRoom(host, 3L, 7L, 3));
        View[] room = new View[1];
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof LiveRoomContainerFragment
                && (room[0] = FragmentLauncher.getCurrentFragment().getView()) != null
                && room[0].findViewById(R.id.ktv_banner_container).getVisibility() == View.VISIBLE);
        View pager = room[0].findViewById(R.id.ktv_banner_view);
        long now = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof KRoomWebViewDialog);
        android.webkit.WebView page = ((WebView) dialog.findViewById(R.id.ktv_kroom_webview)).getView();
        assertTrue(Shadows.shadowOf(page).getLastLoadedUrl().startsWith("http://karaoke.example/act?&cpid=13&cproomid=3"));
        // the page loads: the dialog's chrome client hands the page its "external" interface
        Shadows.shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        WebJsBridge external = (WebJsBridge) Shadows.shadowOf(page).getJavascriptInterface("external");

        JSONObject login = new JSONObject(external.superCall(101, "{}"));
        assertEquals(1, login.getInt("status"));
        assertEquals(5L, login.getLong("kugouID"));
        JSONObject singer = new JSONObject(external.superCall(500));
        assertEquals(5L, singer.getLong("kugouId"));
        assertEquals("Bo", singer.getString("nickName"));
        // outside the dialog's commands: not passed on
        assertEquals("", external.superCall(300));
        // the page asks for full screen: the room it shows in stays open
        external.superCall(515);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(FragmentLauncher.getCurrentFragment() instanceof LiveRoomContainerFragment);
    }

    /** A banner entry the server gives without a page address: touched, it opens nothing, and the room stays. */
    @Test
    public void bannerWithoutAnAddressOpensNothing() throws Exception {
        server.answer("/activity_list", "{\"code\":0,\"data\":{\"activityList\":[{\"title\":\"Soon\",\"channelId\":9,\"ratio\":0.6}]}}");
        MainConfigManager config = MainConfigManager.getInstance();
        config.setConfigValue(KtvUrlConfigKeys.roomInfoUrl, "http://karaoke.example/live/room_info");
        config.setConfigValue(KtvUrlConfigKeys.enterRoomV2Url, "http://karaoke.example/live/enter");
        config.setConfigValue(KtvConfigKeys.activityList, "http://karaoke.example/activity_list");
        UserEnvironment.setUserId(5L);
        UserEnvironment.setToken("t5");
        GlobalUser.getPlayerInfo().playerId = 5L;
        Activity host = Robolectric.buildActivity(MediaActivity.class).setup().get();

        assertTrue(GotoLiveRoomHelper.enterLiveRoom(host, 3L, 7L, 3));
        View[] room = new View[1];
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof LiveRoomContainerFragment
                && (room[0] = FragmentLauncher.getCurrentFragment().getView()) != null
                && room[0].findViewById(R.id.ktv_banner_container).getVisibility() == View.VISIBLE);
        View pager = room[0].findViewById(R.id.ktv_banner_view);
        long now = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertFalse(ShadowDialog.getLatestDialog() instanceof KRoomWebViewDialog);
        assertTrue(FragmentLauncher.getCurrentFragment() instanceof LiveRoomContainerFragment);
    }
}
