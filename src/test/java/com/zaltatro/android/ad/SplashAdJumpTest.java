package com.zaltatro.android.ad;

import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.splash.model.entity.SplashData;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.live.activity.LiveRoomContainerFragment;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Base64;

/**
 * A splash whose click names a sing-live room ("SingLive" with the room's id) opens that live
 * room, entered by its anchor.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashAdJumpTest {

    @Rule
    public final LocalServer server = new LocalServer()
            .answer("/live/room_info", "{\"code\":0,\"data\":{\"roomId\":7,\"status\":1,\"playerBase\":{\"playerId\":7}}}")
            .answer("/live/enter", "{\"code\":0,\"data\":{\"playerBase\":{\"playerId\":7,\"nickname\":\"Ann\"},"
                    + "\"onLiveNum\":12}}");

    @Test
    public void singLiveSplashOpensTheRoom() throws Exception {
        MainConfigManager config = MainConfigManager.getInstance();
        config.setConfigValue(KtvUrlConfigKeys.roomInfoUrl, "http://karaoke.example/live/room_info");
        config.setConfigValue(KtvUrlConfigKeys.enterRoomV2Url, "http://karaoke.example/live/enter");
        UserEnvironment.setUserId(5L);
        UserEnvironment.setToken("t5");
        GlobalUser.getPlayerInfo().playerId = 5L;
        MediaActivity host = Robolectric.buildActivity(MediaActivity.class).setup().get();
        String unified = Base64.getEncoder().encodeToString("{\"id\":7}".getBytes("UTF-8"));
        SplashData splash = SplashData.fromJson(new JSONObject()
                .put("id", 1).put("redirect", "SingLive").put("unified_url", unified));

        assertTrue(AdJumper.launchSplashAd(host, splash));
        // Entered with finish-after-play, the room opens 500 ms after the current room is told to close.
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return FragmentLauncher.getCurrentFragment() instanceof LiveRoomContainerFragment
                    && "Ann".equals(((TextView) FragmentLauncher.getCurrentFragment().getView()
                            .findViewById(R.id.ktv_live_head_name)).getText().toString());
        });
        assertTrue(server.requests.get(0), server.requests.get(0).contains("anchorId=7"));
    }
}
