package com.zaltatro.ktv.android.kingpk.activity;

import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;

import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The PK main page (opened as the PK entry opens it): its level rank lists the server's players. */
@RunWith(RobolectricTestRunner.class)
public class KingPkMainPageTest {

    @Rule
    public final LocalServer server = new LocalServer()
            .answer("level_info_list", "{\"code\":0,\"data\":{\"levelRank\":[{\"type\":0}]}}")
            .answer("level_rank", "{\"code\":0,\"data\":{\"rankDetail\":[{\"playerBase\":{\"nickname\":\"Lily\"}},"
                    + "{\"playerBase\":{\"nickname\":\"Tom\"}}]}}");

    @Test
    public void theLevelRankListsTheServersPlayers() {
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.kingpkLevelInfoListUrl, "/kingpk/level_info_list");
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.levelRankUrl, "/kingpk/level_rank");
        FragmentStartHelper.startKingPkMain(Robolectric.buildActivity(MediaActivity.class).setup().get());
        waitUntil(() -> names().contains("Lily;Tom;"));
    }

    private static String names() {
        StringBuilder names = new StringBuilder();
        for (Fragment f : FragmentLauncher.getCurrentFragment().getChildFragmentManager().getFragments()) {
            if (f instanceof KingPkLevelRankListFragment && f.getView() != null) {
                ListView list = (ListView) ((KingPkLevelRankListFragment) f).getScrollableView();
                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                    TextView name = list.getAdapter().getView(i, null, list).findViewById(R.id.ktv_nick_name);
                    names.append(name == null ? "" : name.getText() + ";");
                }
            }
        }
        return names.toString();
    }
}
