package com.zaltatro.ktv.android.dynamic.delegate;

import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.useraccount.VIPInfoFragment;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.dto.sing.main.KtvMainBanner;
import com.zaltatro.ktv.android.kroom.activity.KTVCenterFragment;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A VIP banner (type 13) as the banner delegate handles it: it opens the VIP page on the banner's
 * address, served by a server on this machine; a module banner for the old audition page opens
 * the room centre.
 */
@RunWith(RobolectricTestRunner.class)
public class VipBannerPageTest {

    @Rule
    public final LocalServer server = new LocalServer().answer("/vip", "<html><body>vip</body></html>");

    @Test
    public void vipBannerOpensTheVipPageOnItsAddress() {
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class).setup().get();
        String url = server.url("/vip");
        KtvMainBanner banner = new Gson().fromJson("{\"type\":13,\"goUrl\":\"" + url + "\"}", KtvMainBanner.class);
        new KtvBannerJumpDelegate(activity).handleBanner(banner, false);
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof VIPInfoFragment
                && FragmentLauncher.getCurrentFragment().getView() != null);
        VIPInfoFragment page = (VIPInfoFragment) FragmentLauncher.getCurrentFragment();
        assertEquals(url, page.getArguments().getString("web_url"));
        assertEquals("会员特权", page.getTitleDelegate().getTitle());
    }

    @Test
    public void auditionModuleBannerOpensTheRoomCentre() {
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class).setup().get();
        KtvMainBanner banner = new Gson().fromJson("{\"type\":3,\"moduleId\":\"8\"}", KtvMainBanner.class);
        new KtvBannerJumpDelegate(activity).handleBanner(banner, false);
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof KTVCenterFragment);
    }
}
