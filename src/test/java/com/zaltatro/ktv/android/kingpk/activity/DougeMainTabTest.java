package com.zaltatro.ktv.android.kingpk.activity;

import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.kingpk.view.KtvDougeMainPullToRefreshRecyclerView;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The main screen's PK tab (second page table): the douge page lists the server's works. */
@RunWith(RobolectricTestRunner.class)
public class DougeMainTabTest {

    @Rule
    public final LocalServer server = new LocalServer().answer("masonry_recommend", "{\"code\":0,\"data\":{\"list\":"
            + "[{\"id\":\"7\",\"type\":2,\"songName\":\"Moon\"},{\"id\":\"8\",\"type\":2,\"songName\":\"Rain\"}]}}");

    @Test
    public void pkTabListsTheRecommendedWorks() {
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.masonryRecommendListUrl, "/douge/masonry_recommend");
        Fragment main = ((MainFragmentContainer) Robolectric.buildActivity(MediaActivity.class).setup().get()
                .getCurrentFragment()).getCurrentTabFragment();
        ((ViewGroup) ((ViewGroup) main.getView().findViewById(R.id.ktv_homepage_bottomBar)).getChildAt(0)).getChildAt(0).performClick();
        waitUntil(() -> list(main) != null && list(main).getAdapter().getItemCount() >= 4);
        list(main).scrollToPosition(list(main).getAdapter().getItemCount() - 1);
        waitUntil(() -> songs(list(main)).contains("Moon;") && songs(list(main)).contains("Rain;"));
    }

    private static String songs(RecyclerView list) {
        StringBuilder songs = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView song = list.getChildAt(i).findViewById(R.id.ktv_douge_main_masonry_item_songname);
            songs.append(song == null ? "" : song.getText() + ";");
        }
        return songs.toString();
    }

    private static RecyclerView list(Fragment main) {
        for (Fragment f : main.getChildFragmentManager().getFragments()) {
            Fragment page = f instanceof KingPKMainBridgingFragment ? ((KingPKMainBridgingFragment) f).getFragmentByPosition(0) : null;
            if (page instanceof KingPkDougeMainFragment && page.getView() != null) {
                return ((KtvDougeMainPullToRefreshRecyclerView) page.getView().findViewById(R.id.ktv_list_view)).getRefreshableView();
            }
        }
        return null;
    }
}
