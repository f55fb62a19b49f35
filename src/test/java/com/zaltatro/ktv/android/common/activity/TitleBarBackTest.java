package com.zaltatro.ktv.android.common.activity;

import static com.zaltatro.ktv.framework.common.http.LocalServer.tap;
import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.ktv.android.album.activity.KSongMultiSelectAlbumFragment;
import com.zaltatro.ktv.android.album.activity.MobileAlbumFragment;
import com.zaltatro.ktv.android.album.activity.ShareImagesViewPagerFragment;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.live.activity.LiveRoomListFragment;
import com.zaltatro.ktv.android.sendgift.MyPropertyFragment;
import com.zaltatro.ktv.android.song.activity.CoverOpusFragment;
import com.zaltatro.ktv.android.song.activity.SelectLocalOpusFragment;
import com.zaltatro.ktv.android.topic.activity.TopicCenterFragment;
import com.zaltatro.ktv.android.topic.activity.TopicDetailFragment;
import com.zaltatro.ktv.android.withdrawscash.activity.ValidateBindedMobilePhoneFragment;
import com.zaltatro.ktv.android.zone.activity.MyCardSettingFragment;
import com.zaltatro.ktv.android.zone.activity.MyWarehouseFragment;
import com.zaltatro.ktv.android.zone.activity.ZoneSettingFragment;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;

/**
 * 返回 in a page's title bar (KtvTitleBar closes the page on it), touched as a finger does on a
 * phone-sized screen, closes the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class TitleBarBackTest {

    @Rule
    public final LocalServer server = new LocalServer();

    /** A topic of the topic centre opens its page, whose 返回 closes it, then the centre's; so does each other page's. */
    @Test
    public void backClosesEachPageByTouch() {
        server.answer("/topic/newest", "{\"code\":0,\"data\":{\"talkList\":["
                + "{\"talkId\":33,\"talkTitle\":\"夏日歌会\"},{\"talkId\":34,\"talkTitle\":\"冬日\"}]}}");
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.newestTalkListUrl, "/topic/newest"); // the server's config gives it
        UserEnvironment.setUserId(5L); // 我的资产 is the signed-in user's
        Robolectric.buildActivity(MediaActivity.class).setup();
        FragmentLauncher.startFragment(TopicCenterFragment.class, null);
        waitUntil(() -> topics().getChildCount() == 2);
        tap(topics().getChildAt(0));
        // a list clicks its row once the row's pressed state has shown
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration()));
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof TopicDetailFragment);
        backCloses(TopicCenterFragment.class);
        backCloses(MainFragmentContainer.class);
        for (Class<? extends Fragment> page : Arrays.asList(LiveRoomListFragment.class, MobileAlbumFragment.class,
                KSongMultiSelectAlbumFragment.class, ShareImagesViewPagerFragment.class, MyPropertyFragment.class,
                CoverOpusFragment.class, SelectLocalOpusFragment.class, ValidateBindedMobilePhoneFragment.class,
                MyCardSettingFragment.class, MyWarehouseFragment.class, ZoneSettingFragment.class)) {
            FragmentLauncher.startFragment(page, new Bundle());
            waitUntil(() -> page.isInstance(FragmentLauncher.getCurrentFragment()) && FragmentLauncher.getCurrentFragment().getView() != null);
            backCloses(MainFragmentContainer.class);
        }
    }

    private static ListView topics() {
        return (ListView) FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.ktv_topic_center_list);
    }

    /** The window drawn, a touch on the current page's 返回 leaves the page below it on top. */
    private static void backCloses(Class<?> below) {
        Fragment page = FragmentLauncher.getCurrentFragment();
        View window = page.getView().getRootView();
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        tap(page.getView().findViewById(R.id.ktv_common_title_back));
        try {
            waitUntil(() -> below.isInstance(FragmentLauncher.getCurrentFragment()));
        } catch (AssertionError stays) {
            throw new AssertionError(page.getClass().getSimpleName() + "'s 返回 did not close it", stays);
        }
    }
}
