package com.zaltatro.ktv.android.kingpk.activity;

import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.ktv.analytics.AppStatHelper;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.kingpk.dialog.DougeNewSignTaskDialog;
import com.zaltatro.ktv.android.kingpk.view.KtvDougeMainPullToRefreshRecyclerView;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The main screen's PK tab (second page table): the douge page lists the server's works; a signed-in
 * player's day sign (签到) signs in and closes its loading dialog.
 */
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

    @Test
    public void daySignSignsInAndClosesItsLoadingDialog() {
        server.answer("get_free_flower_by_sign", "{\"code\":0,\"data\":{\"signExt\":{\"result\":0,\"isNew\":0,\"goldCoinNum\":20}}}")
                .answer("douge_sign_and_flowers", "{\"code\":0,\"data\":{\"result\":1,\"goldCoinNum\":20,\"signDay\":1}}")
                .answer("/user/login", "{\"code\":0,\"data\":{\"playerBase\":{\"playerId\":5}}}");
        MainConfigManager.getInstance().setConfigValue(KtvConfigKeys.rankPlayerFreeFlowerBySign, "/rank/get_free_flower_by_sign");
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.douGeSignAndFlowersUrl, "/douge/douge_sign_and_flowers");
        UserEnvironment.setUserId(5L);
        UserEnvironment.setToken("t5");
        GlobalUser.resetPlayerInfo();
        ReflectionHelpers.setStaticField(AppStatHelper.class, "lastCallTime", 0L);
        Fragment main = ((MainFragmentContainer) Robolectric.buildActivity(MediaActivity.class).setup().get()
                .getCurrentFragment()).getCurrentTabFragment();
        ((ViewGroup) ((ViewGroup) main.getView().findViewById(R.id.ktv_homepage_bottomBar)).getChildAt(0)).getChildAt(0).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof DougeNewSignTaskDialog);
        TextView sign = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.ktv_main_award_btn);
        assertEquals("签到", sign.getText().toString());
        sign.performClick();
        waitUntil(() -> server.requests.stream().anyMatch(r -> r.contains("douge_sign_and_flowers"))
                && "赚更多金币".equals(sign.getText().toString()));
        // the loading dialog shown for the request is the one closed with its answer
        waitUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing() && !(d instanceof DougeNewSignTaskDialog)));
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
