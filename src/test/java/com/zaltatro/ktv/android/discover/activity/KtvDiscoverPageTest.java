package com.zaltatro.ktv.android.discover.activity;

import static com.zaltatro.ktv.framework.common.http.LocalServer.tap;
import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * 探索 as a user opens it, its entrances answered by a server on this machine: a touched entrance card opens its page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class KtvDiscoverPageTest {

    @Rule
    public final LocalServer server = new LocalServer();

    /** The game entrance (11) with its link: its card shows the game's title, and a touch opens the game's page. */
    @Test
    public void theGameEntranceOpensItsPage() {
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.mainEnterListUrl, "/discover/entrances");
        server.answer("/discover/entrances", "{\"code\":0,\"data\":{\"entranceList\":[{\"entrance\":11,\"title\":\"Games\","
                + "\"subTitle\":\"Play\",\"h5Url\":\"http://game.example/play\"}]}}");
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        View page = LocalServer.open(KtvDiscoverFragment.class, null).getView();
        View card = page.findViewById(R.id.ktv_discover_layout1);
        waitUntil(() -> card.isShown() && "Games".equals(((TextView) page.findViewById(R.id.ktv_discover_title1)).getText().toString()));
        page.getRootView().draw(new Canvas(Bitmap.createBitmap(page.getRootView().getWidth(), page.getRootView().getHeight(), Bitmap.Config.ARGB_8888)));
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the pages the start opened
        }
        tap(card);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("http://game.example/play", opened == null ? null : opened.getStringExtra("web_url"));
    }
}
