package com.zaltatro.ktv.android.relation.activity;

import static com.zaltatro.ktv.framework.common.http.LocalServer.assertWholeIn;
import static com.zaltatro.ktv.framework.common.http.LocalServer.find;
import static com.zaltatro.ktv.framework.common.http.LocalServer.tap;
import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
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
import com.zaltatro.ktv.android.relation.dialog.RelationApplyDialog;
import com.zaltatro.ktv.android.zone.activity.MainUserHomeFragment;
import com.zaltatro.ktv.android.zone.fragment.ZoneHomeAppFragment;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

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
            .answer("sweete_rl_of_ones", "{\"code\":0,\"data\":{\"tds\":[{\"fId\":5,\"fName\":\"Sworn\",\"members\":[{\"playerBase\":{\"playerId\":9,\"nickname\":\"Lin\",\"headImg\":\"h.png\"}}]},{\"fId\":6,\"fName\":\"Pal\"}]}}")
            .answer("get_user_idle_status", "{\"code\":0,\"data\":{}}");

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
        // Pal, sent without members, is listed too and does not stop the members' online status being asked for.
        assertEquals(list.getHeaderViewsCount() + list.getFooterViewsCount() + 2, list.getAdapter().getCount());
        waitUntil(() -> server.requests.stream().anyMatch(r -> r.contains("get_user_idle_status") && r.contains("&playerIds=9&")));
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

    /**
     * The relation config gives each relation its gifts (Sworn's are Rose and Ring; Pal, which Sworn's topics are
     * applied to with, has Tea and Cake). 去邀请 → Kim's invite control, then 发布 → the topic list → 申请 on Bo's
     * Sworn topic: each opens the relation dialog whole with its gifts, and sending sends relation_apply for that
     * person and relation; both topics lie whole in the list.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void inviteAndApplyOpenTheRelationDialogWithItsGiftsAndSendIt() {
        server.answer("sweete_rl_user_info_check", "{\"code\":0,\"data\":{}}")
                .answer("relation_apply", "{\"code\":0,\"data\":{}}")
                .answer("relation_topics_list", "{\"code\":0,\"data\":{\"hasNext\":0,\"list\":["
                        + "{\"topicId\":71,\"relationType\":5,\"playerId\":8,\"content\":\"Looking for a sworn friend\",\"playerBaseV2\":{\"playerId\":8,\"nickname\":\"Bo\"}},"
                        + "{\"topicId\":72,\"relationType\":6,\"playerId\":12,\"content\":\"A pal to sing with\",\"playerBaseV2\":{\"playerId\":12,\"nickname\":\"Cy\"}}]}}");
        PeopleRelationInviteMainFragment page = invitePage();
        ListView people = ((KtvPullToRefreshListView) find(page.getChildFragmentManager(), RelationInviteFollowFragment.class)
                .getView().findViewById(R.id.ktv_list_view)).getRefreshableView();
        waitUntil(() -> people.getChildCount() >= people.getHeaderViewsCount() + 2 && !people.isLayoutRequested());
        draw(people);
        tap(people.getChildAt(people.getHeaderViewsCount()).findViewById(R.id.ktv_invite_btn));
        RelationApplyDialog invite = shownDialog(null);
        assertEquals("Rose 10;Ring 99;", gifts(invite));
        tap(invite.findViewById(R.id.ktv_apply_btn));
        waitUntil(() -> server.requests.stream().anyMatch(r -> r.contains("relation_apply") && r.contains("\"relationType\":5,\"toPlayerId\":7")));
        tap(page.getView().findViewById(R.id.ktv_btn_publish));
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof RelationTopicListFragment);
        ListView topics = ((KtvPullToRefreshListView) FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.ktv_list_view)).getRefreshableView();
        waitUntil(() -> topics.getChildCount() >= topics.getHeaderViewsCount() + 2 && !topics.isLayoutRequested());
        assertWholeIn(topics, topics.getChildAt(topics.getHeaderViewsCount()));
        assertWholeIn(topics, topics.getChildAt(topics.getHeaderViewsCount() + 1));
        draw(topics);
        tap(topics.getChildAt(topics.getHeaderViewsCount()).findViewById(R.id.ktv_apply_btn));
        RelationApplyDialog apply = shownDialog(invite);
        assertEquals("Tea 5;Cake 20;", gifts(apply));
        tap(apply.findViewById(R.id.ktv_apply_btn));
        waitUntil(() -> server.requests.stream().anyMatch(r -> r.contains("relation_apply") && r.contains("\"relationType\":5,\"toPlayerId\":8")));
    }

    /**
     * 发布 → the topic list: 申请 on Bo's Sworn topic with Tea picked sends Tea; 申请 then on Cy's Pal topic opens the page's
     * one dialog with Pal's apply gifts (Sworn's) and none marked, as a new dialog opens, and sent as it is it carries no gift.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theRelationDialogOpenedForAnotherTopicStartsWithNoGiftPicked() {
        server.answer("sweete_rl_user_info_check", "{\"code\":0,\"data\":{}}")
                .answer("relation_apply", "{\"code\":0,\"data\":{}}")
                .answer("relation_topics_list", "{\"code\":0,\"data\":{\"hasNext\":0,\"list\":["
                        + "{\"topicId\":71,\"relationType\":5,\"playerId\":8,\"content\":\"Looking for a sworn friend\",\"playerBaseV2\":{\"playerId\":8,\"nickname\":\"Bo\"}},"
                        + "{\"topicId\":72,\"relationType\":6,\"playerId\":12,\"content\":\"A pal to sing with\",\"playerBaseV2\":{\"playerId\":12,\"nickname\":\"Cy\"}}]}}");
        tap(invitePage().getView().findViewById(R.id.ktv_btn_publish));
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof RelationTopicListFragment);
        ListView topics = ((KtvPullToRefreshListView) FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.ktv_list_view)).getRefreshableView();
        waitUntil(() -> topics.getChildCount() >= topics.getHeaderViewsCount() + 2 && !topics.isLayoutRequested());
        draw(topics);
        tap(topics.getChildAt(topics.getHeaderViewsCount()).findViewById(R.id.ktv_apply_btn));
        RelationApplyDialog apply = shownDialog(null);
        tap(apply.findViewById(R.id.ktv_gift_item1));
        tap(apply.findViewById(R.id.ktv_apply_btn));
        waitUntil(() -> !apply.isShowing() && server.requests.stream().anyMatch(r -> r.contains("relation_apply") && r.contains("\"giftId\":41,")
                && r.contains("\"toPlayerId\":8")));
        draw(topics);
        tap(topics.getChildAt(topics.getHeaderViewsCount() + 1).findViewById(R.id.ktv_apply_btn));
        waitUntil(apply::isShowing);
        draw(apply.getWindow().getDecorView());
        assertEquals("Rose 10;Ring 99;", gifts(apply));
        assertEquals(false, apply.findViewById(R.id.ktv_gift_item1).isSelected() || apply.findViewById(R.id.ktv_gift_item2).isSelected());
        tap(apply.findViewById(R.id.ktv_apply_btn));
        waitUntil(() -> server.requests.stream().anyMatch(r -> r.contains("relation_apply") && r.contains("\"toPlayerId\":12")));
        String sent = server.requests.stream().filter(r -> r.contains("relation_apply") && r.contains("\"toPlayerId\":12")).findFirst().get();
        assertEquals(sent, false, sent.contains("giftId"));
    }

    /**
     * 去邀请 opens 邀请朋友 as a page reads: the title bar (返回, 邀请朋友) at the top, the follow and fans tabs and their
     * list under it, 发布 at the foot; each followed person reads head, name and 邀请 in one row, both rows whole in the
     * list, and a touch on Ann's 邀请 opens the invite dialog for her.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void invitePageReadsTitleListsAndPublishInOrderAndItsInviteSaysSo() {
        server.answer("sweete_rl_user_info_check", "{\"code\":0,\"data\":{}}");
        PeopleRelationInviteMainFragment page = invitePage();
        View root = page.getView();
        ListView people = ((KtvPullToRefreshListView) find(page.getChildFragmentManager(), RelationInviteFollowFragment.class)
                .getView().findViewById(R.id.ktv_list_view)).getRefreshableView();
        waitUntil(() -> people.getChildCount() >= people.getHeaderViewsCount() + 2 && !people.isLayoutRequested());
        View bar = root.findViewById(R.id.ktv_common_title_bar), tabs = root.findViewById(R.id.ktv_swipe_tab);
        View pager = root.findViewById(R.id.ktv_swipe_viewpage), publish = root.findViewById(R.id.ktv_btn_publish);
        TextView title = (TextView) root.findViewById(R.id.ktv_common_title_text);
        assertEquals("邀请朋友", title.getText().toString());
        assertEquals(0, top(bar));
        assertWholeIn(bar, title);
        assertWholeIn(bar, root.findViewById(R.id.ktv_common_title_back));
        assertEquals(true, top(bar) + bar.getHeight() <= top(tabs) && top(tabs) + tabs.getHeight() <= top(pager)
                && top(pager) + pager.getHeight() <= top(publish));
        assertWholeIn(root, publish);
        for (int i = 0; i < 2; i++) {
            View row = people.getChildAt(people.getHeaderViewsCount() + i), head = row.findViewById(R.id.ktv_head_img);
            assertWholeIn(people, row);
            TextView invite = (TextView) row.findViewById(R.id.ktv_invite_btn);
            assertEquals("邀请", invite.getText().toString());
            for (View inLine : new View[]{row.findViewById(R.id.ktv_nick_name), invite}) {
                int middle = top(inLine) + inLine.getHeight() / 2;
                assertEquals(true, middle > top(head) && middle < top(head) + head.getHeight());
            }
        }
        draw(people);
        tap(people.getChildAt(people.getHeaderViewsCount() + 1).findViewById(R.id.ktv_invite_btn));
        assertEquals(true, ((TextView) shownDialog(null).findViewById(R.id.ktv_relation_title)).getText().toString().contains("Ann"));
    }

    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    /** 我的 → 关系 (touched) with a CP pair and the Sworn group, the relation config answered with each relation's gifts; 去邀请 on Sworn. */
    private PeopleRelationInviteMainFragment invitePage() {
        server.answer("sweete_rl_tag_config_list", "{\"code\":0,\"data\":{\"cpFIds\":[1],\"firsts\":["
                        + "{\"fId\":5,\"fName\":\"Sworn\",\"opFId\":6,\"fGifts\":[{\"giftId\":31,\"giftName\":\"Rose\",\"giftPrices\":10},{\"giftId\":32,\"giftName\":\"Ring\",\"giftPrices\":99}]},"
                        + "{\"fId\":6,\"fName\":\"Pal\",\"opFId\":5,\"fGifts\":[{\"giftId\":41,\"giftName\":\"Tea\",\"giftPrices\":5},{\"giftId\":42,\"giftName\":\"Cake\",\"giftPrices\":20}]}]}}")
                .answer("sweete_rl_of_ones", "{\"code\":0,\"data\":{\"tds\":[{\"fId\":1,\"fName\":\"CP\",\"members\":[{\"playerBase\":{\"playerId\":42,\"nickname\":\"Me\"}},"
                        + "{\"playerBase\":{\"playerId\":7,\"nickname\":\"Ann\"}}]},{\"fId\":5,\"fName\":\"Sworn\",\"members\":[{\"playerBase\":{\"playerId\":9,\"nickname\":\"Lin\"}}]}]}}")
                .answer("/v1/follow_list", "{\"status\":1,\"totalCount\":2,\"friendList\":[{\"userId\":7,\"nickName\":\"Kim\"},{\"userId\":11,\"nickName\":\"Ann\"}]}");
        UserEnvironment.setUserId(42);
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class).setup().get();
        FragmentManager fm = activity.getSupportFragmentManager();
        GlobalUser.getPlayerInfo().playerId = 42L;
        waitUntil(() -> RelationConfigCache.getFirstById(6) != null);
        View main = ((MainFragmentContainer) activity.getCurrentFragment()).getCurrentTabFragment().getView();
        tap(((ViewGroup) ((ViewGroup) main.findViewById(R.id.ktv_homepage_bottomBar)).getChildAt(0)).getChildAt(4));
        waitUntil(() -> find(fm, MainUserHomeFragment.class).getView().findViewById(R.id.ktv_zone_home_relation).isShown());
        tap(find(fm, MainUserHomeFragment.class).getView().findViewById(R.id.ktv_zone_home_relation));
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof RelationMainFragment);
        ListView list = ((KtvPullToRefreshListView) FragmentLauncher.getCurrentFragment().getView()
                .findViewById(R.id.ktv_content_list)).getRefreshableView();
        waitUntil(() -> list.getChildCount() >= list.getHeaderViewsCount() + 2 && !list.isLayoutRequested());
        draw(list);
        tap(list.getChildAt(list.getHeaderViewsCount() + 1).findViewById(R.id.ktv_relation_item_layout2).findViewById(R.id.ktv_btn_hire));
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof PeopleRelationInviteMainFragment);
        return (PeopleRelationInviteMainFragment) FragmentLauncher.getCurrentFragment();
    }

    /** Waits for a relation dialog other than the earlier one to show, and draws it whole. */
    private static RelationApplyDialog shownDialog(RelationApplyDialog earlier) {
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof RelationApplyDialog && ShadowDialog.getLatestDialog() != earlier
                && ShadowDialog.getLatestDialog().isShowing());
        RelationApplyDialog dialog = (RelationApplyDialog) ShadowDialog.getLatestDialog();
        View window = dialog.getWindow().getDecorView();
        assertWholeIn(window, window);
        draw(window);
        return dialog;
    }

    /** Each gift slot's name and price, whole in the gift area with its image. */
    private static String gifts(RelationApplyDialog dialog) {
        StringBuilder gifts = new StringBuilder();
        for (int slot : new int[]{R.id.ktv_gift_item1, R.id.ktv_gift_item2}) {
            View item = dialog.findViewById(slot);
            assertWholeIn(dialog.findViewById(R.id.ktv_gift_layout), item);
            assertEquals(true, item.findViewById(R.id.ktv_gift_image).getHeight() > 0);
            gifts.append(((TextView) item.findViewById(R.id.ktv_gift_name)).getText()).append(' ')
                    .append(((TextView) item.findViewById(R.id.ktv_gift_price)).getText()).append(';');
        }
        return gifts.toString();
    }

    private static void draw(View view) {
        view.getRootView().draw(new Canvas(Bitmap.createBitmap(view.getRootView().getWidth(), view.getRootView().getHeight(), Bitmap.Config.ARGB_8888)));
    }
}
