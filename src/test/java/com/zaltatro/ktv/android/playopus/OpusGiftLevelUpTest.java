package com.zaltatro.ktv.android.playopus;

import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.widget.AutoRunViewPager;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.playopus.event.OpusRefreshEvent;
import com.zaltatro.ktv.android.sendgift.help.SendGiftDialog;
import com.zaltatro.ktv.avatar.KtvModuleRouter;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Gifts sent on an opus page that a feed post's gift action opens (the page opens its gift board):
 * the server answers each send with the sender's wealth level; the first level heard is only kept,
 * a higher one plays the KTV module's level-up animation in the page, which leaves when it ends. The
 * board's banners show and open their links.
 */
@RunWith(RobolectricTestRunner.class)
public class OpusGiftLevelUpTest {

    @Rule
    public final LocalServer server = new LocalServer()
            .answer("get_opusinfo_v04", "{\"code\":0,\"data\":{\"baseInfo\":{\"opusId\":9,\"opusName\":\"Duet live\","
                    + "\"opusHash\":\"h9\",\"status\":1,\"songId\":11,\"player\":{\"playerId\":3,\"nickname\":\"Kim\"}}}}")
            .answer("/test/gift_list", "{\"code\":0,\"data\":{\"list\":[{\"title\":\"hot\",\"giftList\":"
                    + "[{\"id\":3,\"name\":\"Rose\",\"price\":10,\"img\":\"/img/rose.png\"}]}]}}")
            .answer("/test/gift_send", level(3));

    private MediaActivity activity;

    @Before
    public void setUp() {
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.giftListV2Url, "/test/gift_list");
        MainConfigManager.getInstance().setConfigValue(KtvConfigKeys.giftSendGiftV3, "/test/gift_send");
        UserEnvironment.setUserId(5L);
        GlobalUser.getPlayerInfo().playerId = 5L;
    }

    @Test
    public void aHigherLevelAfterAGiftPlaysTheLevelUpInThePage() {
        openPageWithItsBoard();
        waitUntil(() -> board() != null && count("/test/gift_list") == 1);
        // the level shows over the page, in its root frame
        ViewGroup page = (ViewGroup) FragmentLauncher.getCurrentFragment().getView();
        List<String> shown = new ArrayList<>();
        List<String> left = new ArrayList<>();
        page.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                shown.add(texts(child));
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                left.add(texts(child));
            }
        });

        // a tap within half a second (wall clock) of the last one, on any page, is dropped as a
        // double tap, and an earlier test's last tap may be that recent
        long opened = System.currentTimeMillis();
        waitUntil(() -> System.currentTimeMillis() - opened > 600);
        board().findViewById(R.id.ktv_send_gift_btn).performClick();
        // the send's success closes the board and reloads its gifts after the level event
        waitUntil(() -> count("/test/gift_send") == 1 && count("/test/gift_list") == 2 && board() == null);
        assertEquals("[]", shown.toString());

        server.answer("/test/gift_send", level(4));
        // the board opens again through the page's own request for it (what its follow-up action posts)
        EventBus.getDefault().post(new OpusRefreshEvent(1));
        waitUntil(() -> board() != null);
        // the same before the second tap
        long tapped = System.currentTimeMillis();
        waitUntil(() -> System.currentTimeMillis() - tapped > 600);
        board().findViewById(R.id.ktv_send_gift_btn).performClick();
        waitUntil(() -> shown.contains("LV.4") && left.contains("LV.4"));
        assertTrue(server.requests.toString(), server.requests.stream()
                .anyMatch(r -> r.contains("/test/gift_send") && r.contains("giftId=3") && r.contains("opusId=9")));
    }

    /** The board's banners (type 9, the compact style), answered twice with two: the one in view shows its image, a tap opens its link. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theBoardsBannersShowAndOpenTheirLinks() {
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.homepageBannerListV04Url, server.url("/banner_list"));
        server.answer("/banner_list", "{\"code\":0,\"data\":{\"bannerList\":[{\"bannerId\":1,\"type\":1,\"url2\":\"/b1.png\","
                + "\"goUrl\":\"http://karaoke.example/one\"},{\"bannerId\":2,\"type\":1,\"url2\":\"/b2.png\",\"goUrl\":\"http://karaoke.example/two\"}]}}");
        openPageWithItsBoard();
        // the first answer (the cached list's request) is followed by a second, whose success stamps the time
        waitUntil(() -> board() != null && (long) ReflectionHelpers.getField(ReflectionHelpers.getField(board(), "bannerHelper"), "lastRequestTime") > 0);
        LocalServer.settles();
        AutoRunViewPager banners = (AutoRunViewPager) board().findViewById(R.id.ktv_banner_view);
        View current = null; // the page in view (views of the first answer stay in the pager, not laid out)
        for (int i = 0; i < banners.getChildCount(); i++) {
            current = banners.getChildAt(i).getLeft() == banners.getScrollX() ? banners.getChildAt(i) : current;
        }
        ImageView image = (ImageView) current.findViewById(R.id.ktv_song_banner);
        assertTrue(image.getWidth() == banners.getWidth() && image.getHeight() == banners.getHeight() && image.getDrawable() != null);
        int shown = banners.getRealPos();
        LocalServer.tap(banners);
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("http://karaoke.example/" + (shown == 0 ? "one" : "two"), web.getStringExtra("web_url"));
    }

    /** The opus page as a feed post's gift action opens it: it opens its gift board. */
    private void openPageWithItsBoard() {
        activity = Robolectric.buildActivity(MediaActivity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putLong("PLAY_OPUS_ID_KEY", 9L);
        bundle.putString("PLAY_OPUS_HASH_KEY", "h9");
        bundle.putString("PLAY_OPUS_NAME_KEY", "Duet live");
        bundle.putBoolean("PLAY_OPUS_SEND_GIFT_IMMEDIATELY", true);
        KtvModuleRouter.getModule("OpusGiftLevelUpTest").getKtvTarget().startFragment("PlayOpusFragment", bundle);
    }

    /** This page's board: opus pages of earlier tests, still open, open theirs on the same event. */
    private Dialog board() {
        Dialog board = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof SendGiftDialog && dialog.isShowing()
                    && ((ContextWrapper) dialog.getContext()).getBaseContext() == activity) {
                board = dialog;
            }
        }
        return board;
    }

    private long count(String path) {
        return server.requests.stream().filter(r -> r.contains(path)).count();
    }

    private static String level(int level) {
        return "{\"code\":0,\"data\":{\"levelInfo\":{\"currLevel\":" + level + "}}}";
    }

    private static String texts(View view) {
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text += texts(((ViewGroup) view).getChildAt(i));
        }
        return text;
    }
}
