package com.zaltatro.ktv.android.contribute;

import static com.zaltatro.ktv.framework.common.http.LocalServer.settles;
import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewConfiguration;

import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.useraccount.app.KgUserLoginAndRegActivity;
import com.zaltatro.ktv.android.app.KtvShareEntrance;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.widget.KtvPTRGridListView;
import com.zaltatro.ktv.android.playopus.PlayOpusFragment;
import com.zaltatro.ktv.framework.common.http.LocalServer;
import com.zaltatro.ktv.framework.delegate.KtvOpusGlobalPlayDelegate;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * My promotions (from the side menu's page name), comment-area tab with its list from a local
 * server: a row's play button hands the list's opus to the global player; the dynamic-area tab shows
 * its opuses and a row opens its opus.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentContributeListTest {

    @Rule
    public final LocalServer server = new LocalServer().answer("comment_opus_list",
            "{\"code\":0,\"data\":{\"opusList\":[{\"listenNum\":3,\"opusBaseInfo\":{\"opusId\":31,"
                    + "\"opusName\":\"Rain\",\"opusHash\":\"h31\"}}," + opus(32, "Snow") + "]}}")
            .answer("my_recommend_opus", "{\"code\":0,\"data\":{\"opusList\":[" + opus(41, "Sun") + ","
                    + opus(42, "Moon") + "," + opus(43, "Star") + "]}}");

    private static String opus(int id, String name) {
        return "{\"listenNum\":3,\"opusBaseInfo\":{\"opusId\":" + id + ",\"opusName\":\"" + name + "\"}}";
    }

    /** A shared link to 我的贡献榜 (type 21) opens the login page for a signed-out user, and the list once signed in. */
    @Test
    public void aContributeLinkAsksASignedOutUserToLogInFirst() {
        Robolectric.buildActivity(MediaActivity.class).setup();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the start's own activities
        }
        KtvShareEntrance.handleEnterUrl("ktv://entry?type=21");
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(KgUserLoginAndRegActivity.class.getName(), login.getComponent().getClassName());

        UserEnvironment.setUserId(9);
        KtvShareEntrance.handleEnterUrl("ktv://entry?type=21");
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof MyContributeFragment);
    }

    @Test
    public void aRowsPlayButtonQueuesItsOpus() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UserEnvironment.setUserId(9);
        GlobalUser.getPlayerInfo().playerId = 9L;
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class).setup().get();
        FragmentLauncher.startFragment(MyContributeFragment.class, null);
        assertTrue("the page comes to rest", settles()); // its header listener laid it out again on every pass
        waitUntil(() -> ((MyContributeFragment) FragmentLauncher.getCurrentFragment()).getFragmentByPosition(0)
                .getView().findViewById(R.id.ktv_content_list) != null);
        View tab = ((MyContributeFragment) FragmentLauncher.getCurrentFragment()).getFragmentByPosition(0).getView();
        KtvPTRGridListView list = (KtvPTRGridListView) tab.findViewById(R.id.ktv_content_list);
        waitUntil(() -> list.getAdapter().getCount() == 2);
        View row = list.getAdapter().getView(0, null, list.getRefreshableView());
        KtvOpusGlobalPlayDelegate player = KtvOpusGlobalPlayDelegate.getInstance(activity);
        int queued = player.getPlayListSize(); // the global queue may hold other tests' opuses
        row.findViewById(R.id.ktv_opus_play_btn).performClick();
        // The row's opus list is appended to the global player's queue (playing it then waits on
        // the network checks, which Robolectric's mobile network turns into a data-use prompt).
        waitUntil(() -> player.getPlayListSize() == queued + 2);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theDynamicAreaTabShowsItsOpusesAndARowOpensItsOpus() {
        UserEnvironment.setUserId(9);
        GlobalUser.getPlayerInfo().playerId = 9L;
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.adsMyRecommendOpusUrl, "/json/v2/ads/my_recommend_opus");
        MyContributeFragment page = LocalServer.open(MyContributeFragment.class, null);
        settles();
        View window = page.getView().getRootView();
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        LocalServer.tap(page.getSwipeDelegate2().getTabItemView(1)); // 斗歌动态区
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // the pager slides to the tab as the window is drawn
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        waitUntil(() -> page.getFragmentByPosition(1).getView().findViewById(R.id.ktv_content_list) != null);
        KtvPTRGridListView list = (KtvPTRGridListView) page.getFragmentByPosition(1).getView().findViewById(R.id.ktv_content_list);
        waitUntil(() -> list.getRefreshableView().getChildCount() == 4); // 3 opuses and the footer
        LocalServer.tap(list.getRefreshableView().getChildAt(1));
        // a list clicks its row once the row's pressed state has shown
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration()));
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof PlayOpusFragment);
        assertEquals(42L, FragmentLauncher.getCurrentFragment().getArguments().getLong("PLAY_OPUS_ID_KEY"));
    }
}
