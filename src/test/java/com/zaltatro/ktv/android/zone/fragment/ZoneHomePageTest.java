package com.zaltatro.ktv.android.zone.fragment;

import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertTrue;

import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A user's home as the app opens it (FragmentStartHelper.openZonePage, as avatars and lists do):
 * the guest's profile from the server names the page.
 */
@RunWith(RobolectricTestRunner.class)
public class ZoneHomePageTest {

    @Rule
    public final LocalServer server = new LocalServer().answer("/guest_info", "{\"status\":1,\"nickname\":\"Kim\"}");

    @Test
    public void zonePageShowsTheGuestsNameFromTheServer() {
        Robolectric.buildActivity(MediaActivity.class).setup();
        FragmentStartHelper.openZonePage(7L);
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof ZoneHomeAppFragment);
        ZoneHomeAppFragment page = (ZoneHomeAppFragment) FragmentLauncher.getCurrentFragment();
        waitUntil(() -> "Kim".contentEquals(page.getTitleBar().getTitleText().getText()));
        assertTrue(server.requests.get(0), server.requests.get(0).contains("target_userid=7"));
    }
}
