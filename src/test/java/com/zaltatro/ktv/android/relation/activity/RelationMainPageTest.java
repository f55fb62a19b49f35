package com.zaltatro.ktv.android.relation.activity;

import static com.zaltatro.ktv.framework.common.http.LocalServer.assertWholeIn;
import static com.zaltatro.ktv.framework.common.http.LocalServer.find;
import static com.zaltatro.ktv.framework.common.http.LocalServer.tap;
import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.RelationConfigCache;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.zone.activity.MainUserHomeFragment;
import com.zaltatro.ktv.android.zone.fragment.ZoneHomeAppFragment;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The me tab's relation entry opens my relations; a relation of several members (not CP or master)
 * shows its title, its member (whose avatar view keeps its own tag while the image loads into it)
 * and an open next slot to invite into.
 */
@RunWith(RobolectricTestRunner.class)
public class RelationMainPageTest {

    @Rule
    public final LocalServer server = new LocalServer()
            .answer("/v1/user_info", "{\"status\":1,\"userId\":42}")
            .answer("/user/login", "{\"code\":0,\"data\":{\"playerBase\":{\"playerId\":42}}}")
            .answer("sweete_rl_of_ones", "{\"code\":0,\"data\":{\"tds\":[{\"fId\":5,\"fName\":\"Sworn\",\"members\":[{\"playerBase\":{\"playerId\":9,\"nickname\":\"Lin\",\"headImg\":\"h.png\"}}]}]}}");

    @Test
    public void groupRelationShowsItsMemberAndAnOpenSlot() {
        UserEnvironment.setUserId(42);
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class).setup().get();
        FragmentManager fm = activity.getSupportFragmentManager();
        waitUntil(() -> find(fm, MainUserHomeFragment.class).getView() != null);
        GlobalUser.getPlayerInfo().playerId = 42L;
        ViewPager entries = (ViewPager) find(fm, MainUserHomeFragment.class).getView().findViewById(R.id.ktv_zone_home_view_pager);
        ((View) entries.getAdapter().instantiateItem(entries, 0)).findViewById(R.id.ktv_zone_home_relation).performClick();
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof RelationMainFragment);
        ListView list = ((KtvPullToRefreshListView) FragmentLauncher.getCurrentFragment().getView()
                .findViewById(R.id.ktv_content_list)).getRefreshableView();
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("Sworn", ((TextView) row.findViewById(R.id.ktv_relation_txt_title)).getText().toString());
        assertEquals("Lin", ((TextView) row.findViewById(R.id.ktv_relation_item_layout1).findViewById(R.id.ktv_relation_nick)).getText().toString());
        View second = row.findViewById(R.id.ktv_relation_item_layout2);
        assertEquals(View.VISIBLE, second.findViewById(R.id.ktv_relation_bg_empty).getVisibility());
        assertEquals("去邀请", ((TextView) second.findViewById(R.id.ktv_btn_hire)).getText().toString());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.ktv_relation_item_layout3).getVisibility());
    }

    /** 我的 → 关系 (touched) with a CP pair and a group relation: both rows lie whole in the list; a head opens its player's home, 去邀请 the invite page. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void cpAndGroupRowsShowWholeAndTheirHeadAndInviteTakeATouch() {
        server.answer("sweete_rl_tag_config_list", "{\"code\":0,\"data\":{\"cpFIds\":[1]}}")
                .answer("sweete_rl_of_ones", "{\"code\":0,\"data\":{\"tds\":[{\"fId\":1,\"fName\":\"CP\",\"members\":[{\"playerBase\":{\"playerId\":42,\"nickname\":\"Me\"}},"
                        + "{\"playerBase\":{\"playerId\":7,\"nickname\":\"Ann\"}}]},{\"fId\":5,\"fName\":\"Sworn\",\"members\":[{\"playerBase\":{\"playerId\":9,\"nickname\":\"Lin\"}}]}]}}");
        UserEnvironment.setUserId(42);
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class).setup().get();
        FragmentManager fm = activity.getSupportFragmentManager();
        GlobalUser.getPlayerInfo().playerId = 42L;
        waitUntil(() -> RelationConfigCache.isCpRelation(1));
        View main = ((MainFragmentContainer) activity.getCurrentFragment()).getCurrentTabFragment().getView();
        tap(((ViewGroup) ((ViewGroup) main.findViewById(R.id.ktv_homepage_bottomBar)).getChildAt(0)).getChildAt(4));
        waitUntil(() -> find(fm, MainUserHomeFragment.class).getView().findViewById(R.id.ktv_zone_home_relation).isShown());
        tap(find(fm, MainUserHomeFragment.class).getView().findViewById(R.id.ktv_zone_home_relation));
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof RelationMainFragment);
        ListView list = ((KtvPullToRefreshListView) FragmentLauncher.getCurrentFragment().getView()
                .findViewById(R.id.ktv_content_list)).getRefreshableView();
        waitUntil(() -> list.getChildCount() >= list.getHeaderViewsCount() + 2 && !list.isLayoutRequested());
        View pair = list.getChildAt(list.getHeaderViewsCount()), group = list.getChildAt(list.getHeaderViewsCount() + 1);
        assertWholeIn(list, pair);
        assertWholeIn(list, group);
        tap(pair.findViewById(R.id.ktv_user_head_img_right).findViewById(R.id.ktv_head_img));
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof ZoneHomeAppFragment);
        assertEquals(7L, FragmentLauncher.getCurrentFragment().getArguments().getLong("zone_player_id"));
        FragmentLauncher.getCurrentFragment().finish();
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof RelationMainFragment);
        tap(group.findViewById(R.id.ktv_relation_item_layout2).findViewById(R.id.ktv_btn_hire));
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof PeopleRelationInviteMainFragment);
        assertEquals(5, FragmentLauncher.getCurrentFragment().getArguments().getInt("fid"));
    }
}
