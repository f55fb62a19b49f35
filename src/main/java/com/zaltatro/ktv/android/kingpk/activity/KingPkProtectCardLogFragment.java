/*
 * Hosts two tabs of protection-card logs, types 1 and 2, both shown by
 * KingPkProtectCardLogChildFragment, under a scrolling header with the remaining card count, a
 * description and an invite button. The title bar starts transparent with its title hidden, and it
 * turns white and shows the title once the header has scrolled past the title bar height. On each
 * real tab change, the current child is handed to the scroll layout's helper as its
 * ScrollableContainer, so the header and the child's list scroll as one. The invite button builds
 * a competitor from GlobalUser, loads the rank list once and caches it, then fills and shows the
 * share dialog; without network it posts a KingPkEvent instead.
 */
package com.zaltatro.ktv.android.kingpk.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.dto.sing.kingpk.KingPkCompetitorLevel;
import com.zaltatro.dto.sing.kingpk.KingPkRankList;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.activity.KtvSwipeFragmentContainer;
import com.zaltatro.ktv.android.common.delegate.KtvSwipeDelegate2;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.swipeTab.KtvSwipeTabView;
import com.zaltatro.ktv.android.common.widget.KtvScrollableLayout;
import com.zaltatro.ktv.android.common.widget.PullToRefreshNewScrollableLayout;
import com.zaltatro.ktv.android.common.widget.ScrollableHelper;
import com.zaltatro.ktv.android.kingpk.dialog.KingPkInviteShareDialog;
import com.zaltatro.ktv.android.kingpk.event2.KingPkEvent;
import com.zaltatro.ktv.android.kingpk.game.KingPkHelper;
import com.zaltatro.ktv.android.kingpk.request.KingPkRankListProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

/**
 * 保级卡
 */
@FragmentId(value = 934778261)
public class KingPkProtectCardLogFragment extends KtvSwipeFragmentContainer implements View.OnClickListener {

    private KtvScrollableLayout scrollLayout;
    private PullToRefreshNewScrollableLayout refreshLayout;
    private KtvSwipeTabView swipeTab;
    private TextView descText;
    /**
     * Filled by setRemainNum, which the type 1 child calls with the card count from its first
     * page.
     */
    private TextView remainNumText;
    private View inviteButton;

    @Override
    public void initArguments(Bundle bundle) {
        setParentFragment(this);
        // These ids must match the layout inflated in onCreateView.
        setTabViewIds(R.id.ktv_swipe_tab, R.id.ktv_swipe_viewpage);
        Bundle args = new Bundle();
        // The key "type" is read by the child's readArguments; the order of the addTabFragment
        // calls gives tab positions 0 and 1.
        args.putInt("type", 1);
        addTabFragment(getString(R.string.ktv_kingpk_protect_card_get_log_text), KingPkProtectCardLogChildFragment.class, args);

        // Each tab gets its own Bundle, so the second "type" value cannot touch the first tab's
        // arguments.
        args = new Bundle();
        args.putInt("type", 2);
        addTabFragment(getString(R.string.ktv_kingpk_protect_card_user_log_text), KingPkProtectCardLogChildFragment.class, args);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        initDelegates();
        // Starting state of the title bar; the scroll listener below switches between this and the
        // white, titled state.
        getTitleBar().getTitleBar().setBackgroundColor(0);
        getTitleBar().setTitle("保级卡");
        getTitleBar().setDividerVisible(false);
        getTitleBar().getTitleText().setVisibility(View.GONE);
        ImageView backButton = (ImageView) getTitleBar().getBackButton();
        backButton.setImageResource(com.zaltatro.common.R.drawable.douge_back_icon);
        setTitleTextColor(view);

        UmsAgent.trackEvent(activity, "ktv_singerpk_protectioncardpage_enter");
    }


    /**
     * Binds the header views and the invite click, and installs the scroll listener that drives
     * the title bar look.
     */
    private void setTitleTextColor(View view) {
        refreshLayout = (PullToRefreshNewScrollableLayout) ViewUtils.findView(view, R.id.ktv_kingpk_main);
        scrollLayout = refreshLayout.getRefreshableView();
        // Refresh is disabled, so this layout only provides the scrolling header.
        refreshLayout.setScrollingWhileRefreshingEnabled(false);
        refreshLayout.setMode(PullToRefreshBase.Mode.DISABLED);
        refreshLayout.onRefreshComplete();

        swipeTab = (KtvSwipeTabView) ViewUtils.findView(view, R.id.ktv_swipe_tab);
        swipeTab.setBottomLineVisible(false);

        descText = (TextView) ViewUtils.findView(view, R.id.ktv_protect_card_desc);
        // Lets the description text scroll inside its own bounds.
        descText.setMovementMethod(ScrollingMovementMethod.getInstance());

        remainNumText = (TextView) ViewUtils.findView(view, R.id.ktv_remain_num);
        inviteButton = ViewUtils.findView(view, R.id.ktv_invite_friend_btn);
        inviteButton.setOnClickListener(this);
        scrollLayout.setOnScrollListener(new KtvScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY, int percentage) {
                // getDimension gives pixels, so currentY is compared in pixels: any offset at or
                // past the title bar height shows the title on white, and anything less hides it
                // on a transparent bar.
                if (currentY >= getResources().getDimension(R.dimen.common_title_bar_height)) {
                    getTitleBar().getTitleText().setVisibility(View.VISIBLE);
                    getTitleBar().getTitleBar().setBackgroundColor(Color.WHITE);
                } else {
                    getTitleBar().getTitleText().setVisibility(View.GONE);
                    getTitleBar().getTitleBar().setBackgroundColor(0);
                }
            }

            @Override
            public void onAction(MotionEvent even,int x,int y,int status) {
            }
        });
    }

    /**
     * Ignored when the header has not been bound yet.
     */
    public void setRemainNum(int num) {
        if (remainNumText != null) {
            remainNumText.setText(String.valueOf(num));
        }
    }

    @Override
    protected void initKtvSwipeDelegate() {
        swipeDelegate = new KtvSwipeDelegate2(this, this);
        swipeDelegate.setFinishMode(1);
        // The swipe delegate is limited to a 70dp edge.
        swipeDelegate.setEdgeWidth(CommonUtils.dpToPx(activity, 70.0F));
    }

    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
        // Swipe is switched on only once the fragment has first started.
        if (getSwipeDelegate2() instanceof KtvSwipeDelegate2) {
            ((KtvSwipeDelegate2) getSwipeDelegate2()).setSwipeEnabled(true);
        }
        // Runs only while the helper has no scrollable view: it attaches the current child, then
        // lowers maxY by 55dp.
        if (scrollLayout != null && scrollLayout.getHelper() != null && !scrollLayout.getHelper().hasScrollableView()) {
            onStatusChanged(true);
            scrollLayout.setMaxY(scrollLayout.getMaxY()
                    - CommonUtils.dpToPx(activity, 55.0F), true);
        }
    }


    @Override
    protected void dispatchTabSelected(int position) {
        if (refreshLayout != null) {
            // Resets the header scroll to the top before the tab switch is passed on.
            refreshLayout.getRefreshableView().scrollTo(0, 0);
        }
        super.dispatchTabSelected(position);
    }

    public void onTabChanged(int position) {
        // Computed before the super call, so reselecting the tab already shown gives false and
        // leaves the scroll container unchanged.
        boolean isSelected = currentTabIndex != position;
        super.onPageSelectedImplOnKtvSwipeFragmentContainer(position);
        onStatusChanged(isSelected);
    }

    private void onStatusChanged(boolean isSelected) {
        if (!isSelected) return;
        // The child must implement ScrollableContainer, as KingPkProtectCardLogChildFragment does;
        // otherwise the helper keeps its previous container.
        if (getCurrentFragment2() instanceof ScrollableHelper.ScrollableContainer
                && scrollLayout != null) {
            ScrollableHelper.ScrollableContainer container = (ScrollableHelper.ScrollableContainer) getCurrentFragment2();
            scrollLayout.getHelper().setCurrentScrollableContainer(container);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.ktv_kingpk_get_protect_card_log_fragment, container, false);
    }

    @Override
    public void onTabSelected(int position) {
        try {
            DataCollector.getInstance().page(this);
        } catch (Throwable e) {
        }
        onTabChanged(position);
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    @Override
    protected boolean lazyLoadEnable() {
        return true;
    }

    @Override
    public void onClick(View v) {
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {
        }
        // Logs the click, then routes it to initTitleBar, which acts only on the invite button.
        initTitleBar(v);
    }

    public void initTitleBar(View v) {
        switch (v.getId()) {
            case R.id.ktv_invite_friend_btn:
                UmsAgent.trackEvent(activity, "ktv_singerpk_protectioncardpage_invite_click");
                // Offline taps post an event instead of opening the dialog.
                if (NetworkUtils.isNetworkAvailable()) {
                    showInviteDialog();
                } else {
                    EventBus.getDefault().post(new KingPkEvent(3, 4));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Built lazily on the first invite from the current user's nickname and head image, then
     * reused.
     */
    KingPkCompetitorLevel competitorLevel;
    private KingPkInviteShareDialog inviteDialog;
    /**
     * Set only by a successful showRankDialog; later invites reuse it and send no request.
     */
    private KingPkRankList cachedRankList;

    private void showInviteDialog() {

        // One dialog instance is created and reused for every invite.
        if (inviteDialog == null) {
            inviteDialog = new KingPkInviteShareDialog(activity, this);
        }
        if (competitorLevel == null) {
            competitorLevel = new KingPkCompetitorLevel();
            PlayerBase player = new PlayerBase();
            competitorLevel.setPlayerBase(player);
            player.setNickname(GlobalUser.getNickname());
            player.setHeadImg(GlobalUser.getHeadImg());
        }
        if (competitorLevel != null) {
            inviteDialog.showCompetitor(competitorLevel);
        }
        if (cachedRankList != null) {
            showRankDialog(cachedRankList);
            return;
        }

        // On failure the server message is toasted and nothing is cached, so the next tap sends
        // the request again.
        new KingPkRankListProtocol(activity).fetchRankList(2, 0,
                new KingPkRankListProtocol.Callback2() {

            @Override
            public void onSuccess(KingPkRankList result) {
                showRankDialog(result);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage, ProtocolError error) {
                ToastUtils.show(activity, errorMessage);
            }
        });
    }

    private void showRankDialog(KingPkRankList rankList) {
        // A null list, missing level info or no dialog gives a toast, and nothing is cached.
        if (rankList == null || rankList.getLevelInfo() == null|| inviteDialog == null) {
            ToastUtils.show(activity, "抱歉！获取榜单信息失败，邀请不成功");
            return;
        }
        cachedRankList = rankList;
        String textL = "K歌段位：" + KingPkHelper.bindLevelViews(rankList.getLevelInfo(), null, null);

        int rank = rankList.getMyRank();
        String level = activity.getString(R.string.ktv_king_pk_main_ladder_list);
        // -1 becomes 1000 so it shows as "999+", and 0 does as well; for example, rank 57 shows
        // "57" after the ladder-list label.
        if (rank == -1) {
            rank = 1000;
        }
        level += "好友排名" + ((rank > 999 || rank == 0) ? "999+" : String.valueOf(rank));
        inviteDialog.setRankText(level);
        inviteDialog.setDescText(textL);
        inviteDialog.showRankList(rankList);
        inviteDialog.setPkResult(0);
        inviteDialog.show();
    }
}
