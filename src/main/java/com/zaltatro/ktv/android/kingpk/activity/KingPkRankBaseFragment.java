/*
 * A ranking page that shows one board in three scopes, chosen by tabs, and is driven by its parent
 * fragment. The parent's level configuration is applied first: it picks the board for this page,
 * names and tags the three tabs, and sets the first scope. Only then does the page load data. Each
 * result passes through requestRank and onRankLoaded, which show the list or an empty or error
 * view. They also keep a cached list for each scope and push the user's own rank to the panel and
 * to the parent. Tab switches, login and logout, location and follow events, and visibility
 * changes all reuse those caches or call loadData again.
 */
package com.zaltatro.ktv.android.kingpk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.userCenter.UserRelationEvent;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.StatusBarUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ListViewUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.dto.sing.event.DynamicRecommendPlayer;
import com.zaltatro.dto.sing.kingpk.KingPkLevelConfigList;
import com.zaltatro.dto.sing.kingpk.KingPkRankConfig;
import com.zaltatro.dto.sing.kingpk.KingPkRankInfo;
import com.zaltatro.dto.sing.kingpk.KingPkRankList;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.activity.KingPkRankListener;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.android.common.loading.LoadingController;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.KtvScrollableLayout;
import com.zaltatro.ktv.android.common.widget.ScrollableHelper;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.decoration.DecorationManager;
import com.zaltatro.ktv.android.decoration.DecorationUtils;
import com.zaltatro.ktv.android.decoration.UserIdentity;
import com.zaltatro.ktv.android.dynamic.KtvSwipeBaseFragment;
import com.zaltatro.ktv.android.dynamic.feed.ListViewHelper;
import com.zaltatro.ktv.android.kingpk.adapter.KingPkRankAdapter;
import com.zaltatro.ktv.android.kingpk.delegate2.KingPkGoBattleEntranceDelegate;
import com.zaltatro.ktv.android.kingpk.delegate2.KingPkRankDelegate;
import com.zaltatro.ktv.android.kingpk.delegate2.KingPkRankPanel;
import com.zaltatro.ktv.android.kingpk.event.LocationNotifyEvent;
import com.zaltatro.ktv.android.kingpk.event2.StatusTextEvent;
import com.zaltatro.ktv.android.kingpk.request.KingPkRankListProtocol;
import com.zaltatro.ktv.android.main.activity.MainActivityFragment;
import com.zaltatro.ktv.android.main.activity.ScrollableTabChild;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.stat.UmsAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses supply requestRankList and getPageIndex. The fields hidden, paused and activity, and
 * the addDelegate and isAlive methods, come from the base fragment. rankType is 0, 1 or 2: type 1
 * is tied to a region and type 2 needs a logged-in user.
 */
public abstract class KingPkRankBaseFragment extends KtvSwipeBaseFragment implements View.OnClickListener, ScrollableHelper.ScrollableContainer, LevelConfigCallback, ScrollableTabChild {
    private KtvPullToRefreshListView rankListView;
    private View rankAreaView;
    private View lbsFailLayout;
    private CheckedTextView rankTab0;
    private CheckedTextView rankTab1;
    private CheckedTextView rankTab2;
    /**
     * Holds the three tabs in on-screen order, so the index of a configuration entry picks the tab
     * that receives its name and type tag.
     */
    private List<CheckedTextView> rankTabs;
    private KtvEmptyView emptyView;

    /**
     * 视图状态控制器
     */
    private LoadingController stateHelper;

    //个人排名信息
    private KingPkRankPanel infoPresenter;

    /**
     * Cached results for each rankType, 0, 1 and 2 in that order. They let a tab switch show data
     * without a request, and login and logout set all three back to null.
     */
    public KingPkRankList levelRankList;
    public KingPkRankList winRankList;
    public KingPkRankList streakRankList;
    // 地区名
    private String regionName = "地区";
    /**
     * A value of 0 means no region is known yet; loadData then shows the location-failed layout
     * for type 1 under DougeRankingFragment.
     */
    private int regionId;

    private int primaryTextColor = SkinManager2.getInstance().getColor(SkinColorType.PRIMARY_TEXT);
    private int secondaryTextColor = SkinManager2.getInstance().getColor(SkinColorType.SECONDARY_TEXT);

    /**
     * 当前的排行榜类型
     */
    protected int rankType = 2;

    /**
     * Created after the panel and after any early applyLevelConfig call, so requestRank checks it
     * for null and otherwise passes the list straight to onRankLoaded.
     */
    private KingPkRankDelegate rankRequester;

    /**
     * 排行榜的adapter
     */
    protected KingPkRankAdapter rankAdapter;
    /**
     * Only cleared by refreshRank and never read in this class.
     */
    protected boolean needReload;
    /**
     * The parent's battle delegate, handed to the adapter by bindRankSource.
     */
    private KingPkGoBattleEntranceDelegate rankSource;

    public int getRegionId() {
        return regionId;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }

    public String getRegionName() {
        // Never returns null, so the tab text and the panel's scope name get an empty string
        // instead.
        return regionName == null ? "" : regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The returned view is not attached to the container; the fragment manager attaches it.
        return inflater.inflate(R.layout.ktv_kingpk_rank_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle mBundle = getArguments();

        if (mBundle != null) {
            // An argument can override the default scope 2, but applyLevelConfig later replaces it
            // with the first configuration entry's type when that list is not empty.
            rankType = mBundle.getInt("rankType", 2);
        }

        /**
         * 初始化view
         */
        initViews(view);

        /**
         * 初始化监听器
         */
        initListeners();

        // The panel reads the view itself, so it must be given the root view before any rank data
        // reaches updateRankInfo.
        infoPresenter = new KingPkRankPanel(this, getPageIndex());
        infoPresenter.setView(view);
        addDelegate(infoPresenter);
        // If the parent already holds a configuration, it is applied at once. Otherwise
        // onLevelConfigLoaded or onLevelConfigFailed makes the same call later. Until then the
        // rank area stays invisible and nothing is loaded.
        if (getParentFragment() instanceof LevelConfigProvider) {
            LevelConfigProvider p = (LevelConfigProvider) getParentFragment();
            if (p.hasLevelConfig() || p.getLevelConfig() != null) {
                applyLevelConfig(p.getLevelConfig());
            }
        }

        // Marks the page visible, so updateRankInfo and the scroll forwarding begin to talk to the
        // parent.
        hidden = false;
        UmsAgent.trackEventWithValue(activity, "ktv_singerpk_homepage_rank_choice_click", "3");

        rankRequester = new KingPkRankDelegate(this);
        addDelegate(rankRequester);
        // Runs both here and in onFragmentFirstStart, so the adapter gets the parent's battle
        // delegate even if the parent has none ready when the view is created.
        bindRankSource();

        StatusBarUtils.clearLightStatusBar(getActivity());
    }

    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
        bindRankSource();
    }

    /**
     * Only a KingPkMainFragment parent supplies the delegate. Under any other parent, rankSource
     * stays as it was and the adapter is left unchanged.
     */
    private void bindRankSource() {
        if (getParentFragment() instanceof KingPkMainFragment) {
            rankSource = ((KingPkMainFragment) getParentFragment()).getBattleDelegate();
            if (rankAdapter != null) {
                rankAdapter.setBattleDelegate(rankSource);
            }
        }
    }

    /**
     * The page index picks the board: 0 uses the level list, 1 the win list and 2 the
     * winning-streak list. Any other index, or a null config, leaves configList null. The tabs
     * then keep their layout text and no tags, but the area is still shown and data is still
     * loaded.
     */
    private void applyLevelConfig(KingPkLevelConfigList config) {
        List<KingPkRankConfig> configList = null;

        int pos = getPageIndex();
        if (config != null) {
            if (pos == 0) {
                configList = config.getLevelRank();
            } else if (pos == 1) {
                configList = config.getWinRank();
            } else if (pos == 2) {
                configList = config.getWinningStreakRank();
            }
        }

        if (!CollectionUtils.isEmpty(configList)) {
            // The first entry's type becomes the active scope. For example, a list whose first
            // entry has type 1 makes the page open on the region tab.
            KingPkRankConfig mainTabConfig = configList.size() > 0 ? configList.get(0) : null;
            if (mainTabConfig != null) {
                rankType = mainTabConfig.getType();
            }
            int sertIndex = 0;
            for (KingPkRankConfig curConfig : configList) {
                if (curConfig == null) {
                    // Stops at the first null entry, so later entries never reach a tab.
                    break;
                }
                // Entries beyond the third have no tab, so null is passed and bindTabConfig
                // ignores them.
                bindTabConfig(!CollectionUtils.isEmpty(rankTabs) && sertIndex < rankTabs.size() ? rankTabs.get(sertIndex) : null, curConfig);
                sertIndex++;
            }
        }

        // This runs after the tags are set, because updateTabTexts and updateCheckedTabs both read
        // each tab's tag to find its type.
        rankAreaView.setVisibility(View.VISIBLE);
        updateTabTexts();
        updateCheckedTabs();
        loadData();
    }

    private void bindTabConfig(TextView view, KingPkRankConfig config) {
        if (config == null) {
            return;
        }
        if (view == null) {
            return;
        }
        view.setText(config.getName());
        // The tag holds the scope type. selectTab, updateTabTexts and updateCheckedTabs parse it
        // back with a fallback of 2.
        view.setTag(config.getType());
    }

    private void initListeners() {
        lbsFailLayout.findViewById(R.id.ktv_btn_system_location_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                // Opens the system permission settings so the user can turn location on. The
                // result is not handled here; a later location or status event triggers loadData.
                KGPermission.with(activity)
                        .runtime()
                        .setting()
                        .start();
            }
        });

        // Shared by the empty view and the error view. It does nothing while offline, so the
        // current error view stays until a network is available.
        View.OnClickListener retyClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    return;
                }
                loadData();
            }
        };

        lbsFailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    return;
                }
                // Under DougeRankingFragment, tapping the location-failed area asks the parent to
                // start loading again instead of reloading this page directly.
                if (getParentFragment() instanceof DougeRankingFragment) {
                    ((DougeRankingFragment) getParentFragment()).startLoading();
                }
            }
        });

        emptyView.setEmptyViewClickListener(retyClickListener);
        emptyView.setErrorViewClickListener(retyClickListener);
        rankListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshRank();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        rankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    DataCollector.getInstance().trackItemClick(parent, view, position, id);
                } catch (Throwable e) {
                }
                //跳过列表头部 (the list has no header here: the rows start at its header count, not at 1)
                position -= rankListView.getRefreshableView().getHeaderViewsCount();
                // A negative position means the tap landed on a header row, which has no ranking
                // entry.
                if (position < 0) {
                    return;
                }

                KingPkRankInfo rankInfo = rankAdapter.getItemT(position);
                if (rankInfo == null || rankInfo.getPlayerBase() == null) {
                    return;
                }
                //记录用户点击
                int selectIndex = getPageIndex();
                // Builds the statistics value as page index plus 1, a scope marker, and the user
                // id; scope 1 also carries the parent's region statistic. For example, page 0,
                // scope 2 and user 123 give "1#3#123".
                StringBuffer tabSb = new StringBuffer();
                tabSb.append(selectIndex + 1);
                if (rankType == 0) {
                    tabSb.append("#1");
                } else if (rankType == 1) {
                    tabSb.append("#2#" + (getParentFragment() instanceof KingPkMainFragment ? ((KingPkMainFragment) getParentFragment()).getRegionStat() : ""));
                } else if (rankType == 2) {
                    tabSb.append("#3");
                }
                long userId = rankInfo.getPlayerBase().getPlayerId();
                tabSb.append("#" + userId);
                UmsAgent.trackEventWithValue(activity, "ktv_singerpk_homepage_rank_itemlist_click", tabSb.toString());

                FragmentStartHelper.openZonePage(userId);
            }
        });

        ListViewHelper.bindScrollListener(0, rankListView, KingPkRankBaseFragment.this, false, new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Scroll events go to the parent only while the page is visible, so a hidden page
                // cannot drive the parent's scrolling header.
                if (getParentFragment() != null && getParentFragment() instanceof AbsListView.OnScrollListener && !hidden) {
                    ((AbsListView.OnScrollListener) getParentFragment()).onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                if (getParentFragment() != null && getParentFragment() instanceof AbsListView.OnScrollListener && !hidden) {
                    ((AbsListView.OnScrollListener) getParentFragment()).onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    /**
     * 请求排行榜
     */
    protected void requestRank(KingPkRankList list) {
        // When the delegate accepts the list for the current scope, the list is enriched through
        // loadFriendRank. If that call fails, the original list is shown instead, so a failure
        // never loses the first result.
        if (rankRequester != null && rankRequester.isValidRankList(list, rankType)) {
            rankRequester.loadFriendRank(list, new KingPkRankListProtocol.Callback2() {
                @Override
                public void onSuccess(KingPkRankList rankList) {
                    onRankLoaded(rankList);
                }

                @Override
                public void onFailure(int errorCode, String errorMsg, ProtocolError kgError) {
                    onRankLoaded(list);
                }
            });
        } else {
            onRankLoaded(list);
        }
    }

    /**
     * Every loading indicator is ended first, even for a result that will be thrown away below.
     * This keeps the pull-to-refresh, the footer and the parent's refresh from hanging.
     */
    private void onRankLoaded(KingPkRankList list) {
        stateHelper.onPause();
        finishParentLoading();
        rankListView.onRefreshComplete();
        rankListView.loadFinish(true);
        rankListView.hiddenFootLoading();
        emptyView.hideAllView();

        //判空
        if (list == null) {
            rankAdapter.clear();
            showErrorView("");
            return;
        } else if (list.getRankType() > 0 && rankType != list.getRankType()) {
            if (LogUtils.isDebug()) {
                LogUtils.debug("jwh listSuccessShowHandle 类型不一致 rankType:" + rankType + " callback:" + list.getRankType());
            }
            return;
        }

        rankListView.setVisibility(View.VISIBLE);
        List<KingPkRankInfo> rankDetail = list.getRankDetail();


        if (rankType == 0) {
            levelRankList = list;
        } else if (rankType == 1 && getRegionId() > 0) {
            winRankList = list;
        } else if (rankType == 2) {
            streakRankList = list;
        }

        // Loads decorations for each row's player and for every non-null recommended player of
        // that row. No callback is passed, so the rows are not refreshed here when the decorations
        // arrive.
        DecorationManager.getInstance().loadWithCallback(UserIdentity.ofPlayers(DecorationUtils.convertList(rankDetail, true, false, new DecorationUtils.Converter<KingPkRankInfo, PlayerBase>() {
            @Override
            public void convert(KingPkRankInfo input, List<PlayerBase> output) {
                output.add(input.getPlayerBase());
                List<DynamicRecommendPlayer> recommendList = input.getPlayerBaseList();
                if (recommendList != null) {
                    for (DynamicRecommendPlayer curPlayer : recommendList) {
                        if (curPlayer != null) {
                            output.add(curPlayer.getPlayer());
                        }
                    }
                }
            }
        })), null);

        // Runs for both empty and filled lists, so the panel and the parent always see the latest
        // result.
        updateRankInfo(list);

        if (CollectionUtils.isNotEmpty(rankDetail)) {
            finishParentLoading();
            if (lbsFailLayout != null) {
                lbsFailLayout.setVisibility(View.GONE);
            }
            rankAdapter.setRankType(rankType);
            rankAdapter.setList(rankDetail);
        } else {
            rankAdapter.clear();
            // Scope 2 gets its own empty message, which matches the friend board's login handling
            // elsewhere.
            if (rankType == 2) {
                //好友方案
                emptyView.setEmptyMessage("暂无好友上榜");
            } else {
                emptyView.setEmptyMessage("还没有人上榜，快来冲榜吧");
            }
            emptyView.showEmpty();
        }
    }


    public void updateRankInfo(KingPkRankList list) {
        // A logged-out user has no personal rank, so neither the parent nor the panel is updated.
        if (GlobalUser.getUserId() <= 0) {
            return;
        }
        // The parent is told about the list only while this page is visible, so a background page
        // cannot overwrite what the visible one reported.
        if (getParentFragment() instanceof KingPkRankListener && !hidden) {
            ((KingPkRankListener) getParentFragment()).onRankListLoaded(list, rankType);
        }
        KingPkRankPanel presenter = infoPresenter;
        if (presenter != null) {
            presenter.bindHeadAndName(GlobalUser.getNickname(), GlobalUser.getHeadImg());
            presenter.setScopeName(getRegionName());
            presenter.setScope(rankType);
            presenter.updateRank(list);
        }
    }

    public void hideRankPanel() {
        KingPkRankPanel presenter = infoPresenter;
        if (presenter != null) {
            presenter.hideRankPanel();
        }
    }

    /**
     * A blank message becomes the generic service error, and being offline replaces any message
     * with the device's network error text. For scope 2 the drawable and button are left alone, so
     * the login prompt set by showLoginPrompt survives.
     */
    private void showErrorView(String errorMessage) {
        hideRankPanel();
        if (TextUtils.isEmpty(errorMessage)) {
            errorMessage = getString(R.string.ktv_service_error);
        }
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            errorMessage = DeviceUtils.getNetworkErrorMessage(getContext());
        }
        if (rankType != 2) {
            emptyView.setErrorDrawable(R.drawable.icon_network_error);
            emptyView.getErrorButton().setVisibility(View.GONE);
        }
        emptyView.setErrorMessage(errorMessage);
        stateHelper.hide();
    }

    /**
     * 加载失败的处理
     */
    protected void onRankLoadFailed(String errorMessage) {
        finishParentLoading();
        rankListView.loadFinish(false);
        rankListView.onRefreshComplete();
        rankListView.hiddenFootLoading();

        //判空
        if (rankAdapter != null && rankAdapter.isEmpty()) {
            showErrorView(errorMessage);
        } else {
            if (TextUtils.isEmpty(errorMessage)) {
                errorMessage = getString(R.string.ktv_service_error);
            }
            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                errorMessage = DeviceUtils.getNetworkErrorMessage(getContext());
            }
            stateHelper.showToast(errorMessage);
        }
    }

    /**
     * 初始化listView
     */
    protected void initViews(View parent) {
        rankListView = parent.findViewById(R.id.ktv_list_view);
        // Each tab gets this fragment as its click listener, and the adapter is built with the
        // page index so it knows the board it shows.
        ListViewUtils.setupListView(rankListView.getRefreshableView());
        rankTab0 = (CheckedTextView) findViewById(R.id.ktv_kingpk_rank0);
        rankTab1 = (CheckedTextView) findViewById(R.id.ktv_kingpk_rank1);
        rankTab2 = (CheckedTextView) findViewById(R.id.ktv_kingpk_rank2);
        rankTabs = new ArrayList<>();
        rankTabs.add(rankTab0);
        rankTabs.add(rankTab1);
        rankTabs.add(rankTab2);

        rankAdapter = new KingPkRankAdapter(activity, this, getPageIndex());
        rankListView.setAdapter(rankAdapter);
        adjustFooterPadding();
        // Pull-to-refresh on the list itself is disabled; refreshing comes from the parent through
        // setPullToRefreshView.
        rankListView.setMode(PullToRefreshBase.Mode.DISABLED);
        rankListView.setScrollingWhileRefreshingEnabled(true);
        rankListView.hiddenFootLoading();

        rankTab0.setOnClickListener(this);
        rankTab1.setOnClickListener(this);
        rankTab2.setOnClickListener(this);
        emptyView = (KtvEmptyView) parent.findViewById(R.id.ktv_empty_view);
        emptyView.showLoading();

        // Inflates the ViewStub the first time. When the stub has already been replaced, it falls
        // back to the inflated layout's own id.
        ViewStub stub = parent.findViewById(R.id.ktv_viewstub_lbs_fail);
        if (stub != null) {
            lbsFailLayout = stub.inflate();
        }
        if (lbsFailLayout == null) {
            lbsFailLayout = parent.findViewById(R.id.ktv_lbs_fail_layout);
        }
        if (lbsFailLayout instanceof LinearLayout) {
            ((LinearLayout) lbsFailLayout).setGravity(Gravity.CENTER_HORIZONTAL);
        }
        lbsFailLayout.setVisibility(View.GONE);
        rankAreaView = parent.findViewById(R.id.ktv_kingpk_rank_area);
        // Hidden until applyLevelConfig runs, so the tabs never show their unconfigured text.
        rankAreaView.setVisibility(View.INVISIBLE);
        stateHelper = new LoadingController(emptyView, this);
    }


    /**
     * Reserves 66dp under the list only for a logged-in user, which leaves room for the panel's
     * own rank row. Layout is requested only when the height actually changes.
     */
    private void adjustFooterPadding() {
        if (rankListView == null) {
            return;
        }
        boolean logined = GlobalUser.isLoggedIn();
        View bottomPaddingView = rankListView.getFooterBottomPaddingView();
        int wantHeight = CommonUtils.dpToPx(activity, logined ? 66.0F : 0.0F);
        if (bottomPaddingView != null && bottomPaddingView.getLayoutParams() instanceof LinearLayout.LayoutParams && ((LinearLayout.LayoutParams) bottomPaddingView.getLayoutParams()).height != wantHeight) {
            ((LinearLayout.LayoutParams) bottomPaddingView.getLayoutParams()).height = wantHeight;
            bottomPaddingView.requestLayout();
        }
    }

    @Override
    public void setPullToRefreshView(PullToRefreshBase<KtvScrollableLayout> pullToRefreshView) {
        // The parent's pull-to-refresh is turned into a reload of this page; the view passed in is
        // not kept.
        refreshRank();
    }

    private void refreshRank() {
        // Offline, the refresh indicators are ended at once so they do not spin, and no request is
        // made.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            rankListView.onRefreshComplete();
            finishParentLoading();
            return;
        }
        //刷新
        needReload = false;
        loadData();
    }

    private void finishParentLoading() {
        if (getParentFragment() instanceof MainActivityFragment) {
            ((MainActivityFragment) getParentFragment()).finishRefresh();
        }
    }

    private void showParentLoading() {
        if (getParentFragment() instanceof MainActivityFragment) {
            ((MainActivityFragment) getParentFragment()).showLoading();
        }
    }

    @Override
    public boolean isScrollAtTop() {
        // Returns the hidden flag, so a hidden page always reports itself as scrolled to the top.
        return hidden;
    }

    public void updateTabTexts() {
        if (CollectionUtils.isEmpty(rankTabs)) {
            return;
        }
        for (TextView curTab : rankTabs) {
            if (curTab == null) {
                continue;
            }
            int type = StringUtils.parseInt("" + curTab.getTag(), 2);
            // Only the tab tagged with scope 1 shows the region name. Other tabs keep their
            // configured names.
            if (type == 1) {
                curTab.setText(getRegionName());
            }
        }
    }

    @Override
    public void onLazyLoad() {
        if (rankListView != null) {
            // Scrolls the list back to its first row.
            rankListView.getRefreshableView().setSelection(0);
        }
    }

    /**
     * 设置当前的隐藏状态
     *
     * @param show 是否显示
     */
    public void onStatusChanged(boolean show) {
        // The hidden flag set here gates the scroll forwarding and the parent notification in
        // updateRankInfo.
        hidden = !show;
        if (show) {
            setUserVisibleHint(true);
            //如果数据为空，首次加载一次数据
            if (rankAdapter != null && rankAdapter.isEmpty()) {
                loadData();
            } else {
                // With rows already present, nothing is fetched again; the cached list for the
                // current scope is only pushed to the panel and the parent again.
                KingPkRankList rankList = null;
                if (rankType == 0) {
                    rankList = levelRankList;
                } else if (rankType == 1) {
                    rankList = winRankList;
                } else if (rankType == 2) {
                    rankList = streakRankList;
                }
                if (rankList != null) {
                    updateRankInfo(rankList);
                }
            }
        } else {
            setUserVisibleHint(false);
        }
    }

    /**
     * 选中当前榜单类型对应的tab
     */
    private void updateCheckedTabs() {
        if (CollectionUtils.isEmpty(rankTabs)) {
            return;
        }
        for (CheckedTextView curTab : rankTabs) {
            if (curTab == null) {
                continue;
            }
            int type = StringUtils.parseInt("" + curTab.getTag(), 2);
            if (type == rankType) {
                curTab.setChecked(true);
            } else {
                curTab.setChecked(false);
            }
        }
    }

    /**
     * Any location notification reloads the current scope, which lets a region that was just
     * located fill the region board.
     */
    public void onEventMainThread(LocationNotifyEvent event) {
        if (event == null) {
            return;
        }
        loadData();
    }

    /**
     * 展示榜单，没有缓存数据时重新加载
     *
     * @param historyRank 缓存的榜单
     */
    private void showRankList(KingPkRankList historyRank) {
        //刷新tab选中状态
        updateCheckedTabs();
        // An empty cache shows loading and fetches. A filled cache is shown directly with no
        // request, so a tab switch only uses the network the first time.
        if (historyRank == null || CollectionUtils.isEmpty(historyRank.getRankDetail())) {
            if (rankAdapter != null && emptyView != null) {
                rankAdapter.clear();
                emptyView.showLoading();
            }
            loadData();
        } else {
            List<KingPkRankInfo> rankDetail = historyRank.getRankDetail();
            if (lbsFailLayout != null) {
                lbsFailLayout.setVisibility(View.GONE);
            }
            if (rankAdapter != null && emptyView != null) {
                emptyView.hideAllView();
                updateRankInfo(historyRank);
                rankAdapter.clear();
                rankAdapter.setRankType(rankType);
                rankAdapter.setList(rankDetail);
            }
        }
        if (rankListView != null) {
            rankListView.hiddenFootLoading();
            // Each scope switch starts at the top of the list.
            rankListView.getRefreshableView().setSelection(0);
        }
    }

    @Override
    public void onUserLogout() {
        super.onUserLogout();
        // All three caches are dropped because they may hold data tied to the old account.
        levelRankList = null;
        winRankList = null;
        streakRankList = null;
        // Only the friend scope needs a login, so only it switches to the login prompt at once.
        // The other scopes keep their rows.
        if (rankType == 2) {
            //好友方案展示登录提示
            showLoginPrompt();
            finishParentLoading();
        }
        hideRankPanel();
        adjustFooterPadding();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        adjustFooterPadding();
        //刷新一次
        refreshAdapterIfNeeded();
    }

    private void refreshAdapterIfNeeded() {
        // Follow changes made while paused set needNotify. The adapter is redrawn here once and
        // the flag is cleared.
        if (needNotify && rankAdapter != null) {
            needNotify = false;
            rankAdapter.notifyDataSetChanged();
        }
    }

    /**
     * It resolves to one of three states: a login prompt for scope 2 without a user, the
     * location-failed layout for scope 1 under DougeRankingFragment with region id 0, or a real
     * request. Both shortcuts end the parent's refresh, because no response will come to do it.
     */
    private void loadData() {
        if (lbsFailLayout != null) {
            lbsFailLayout.setVisibility(View.GONE);
        }
        if (GlobalUser.getUserId() <= 0 && rankType == 2) {
            //好友方案展示登录提示
            showLoginPrompt();
            finishParentLoading();
            return;
        } else if (getParentFragment() instanceof DougeRankingFragment && rankType == 1 && getRegionId() == 0) {
            emptyView.hideAllView();
            if (rankAdapter != null) {
                rankAdapter.clear();
            }
            if (lbsFailLayout != null) {
                lbsFailLayout.setVisibility(View.VISIBLE);
            }
            hideRankPanel();
            finishParentLoading();
            return;
        }
        // The loading view appears only when no rows are shown, so a refresh over existing data
        // keeps the list visible.
        showLoadingIfEmpty();
        requestRankList();
        stateHelper.bind(false, this);
    }

    @Override
    public void showLoadingIfEmpty() {
        if (rankAdapter != null && emptyView != null && rankAdapter.isEmpty()) {
            emptyView.showLoading();
        }
    }

    /**
     * Each subclass issues its own request and reports back through requestRank or
     * onRankLoadFailed.
     */
    public abstract void requestRankList();

    /**
     * Returns 0, 1 or 2. It picks the board's configuration in applyLevelConfig and starts the
     * click statistics value.
     */
    public abstract int getPageIndex();

    public void onTabSelected(View view) {
        selectTab(view);
    }

    /**
     * 选择当前的tab
     *
     * @param tab
     */
    private void selectTab(View tab) {
        // The tag is parsed into rankType before the switch, so the scope changes even when scope
        // 1 only shows the locating toast.
        if (tab == null) {
            return;
        }
        String tabPos = String.valueOf(tab.getTag());
        rankType = StringUtils.parseInt("" + tabPos, 2);
        switch (rankType) {
            case 0:
                UmsAgent.trackEvent(activity, "ktv_singerpk_homepage_rank_choice_click");
                showRankList(levelRankList);
                break;
            case 1:
                // Under DougeRankingFragment, the region board waits until the parent has a
                // location.
                if (getParentFragment() instanceof DougeRankingFragment && !((DougeRankingFragment) getParentFragment()).isLocated()) {
                    ToastUtils.show(activity, "正在定位...");
                } else {
                    String m = "";
                    if (getParentFragment() instanceof DougeRankingFragment) {
                        m = ((DougeRankingFragment) getParentFragment()).getRegionStat();
                    }
                    UmsAgent.trackEventWithValue(activity, "ktv_singerpk_homepage_rank_choice_click", "2#" + m);
                    showRankList(winRankList);
                }
                break;
            case 2:
                UmsAgent.trackEventWithValue(activity, "ktv_singerpk_homepage_rank_choice_click", "3");
                showRankList(streakRankList);
                break;
        }
    }

    /**
     * 显示登录提示
     */
    private void showLoginPrompt() {
        // Clears the friend cache as well, so a later switch back to scope 2 cannot show rows from
        // an earlier session.
        if (rankAdapter != null) {
            rankAdapter.clear();
        }
        streakRankList = null;
        emptyView.setErrorDrawable(com.zaltatro.common.R.drawable.ktv_unlogin_guide_friend_dynamics);
        emptyView.getErrorButton().setText("登录");
        emptyView.getErrorButton().setVisibility(View.VISIBLE);
        emptyView.getErrorButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                // Starts the login flow. onUserLogin then clears the caches.
                LoginLauncher.runAfterLogin(activity, "KingPkRankBaseFragment.setMsgForLogin", null);
            }
        });
        showErrorView("登录查看好友榜单");
    }


    @Override
    public void onUserLogin(Intent intent) {
        super.onUserLogin(intent);
        levelRankList = null;
        winRankList = null;
        streakRankList = null;
        // The list is emptied and loading is shown only when a KingPkMainFragment parent still
        // reports the user as logged out. Other cases only drop the caches here.
        if (getParentFragment() instanceof KingPkMainFragment && !((KingPkMainFragment) getParentFragment()).isLoggedIn()) {
            if (rankAdapter != null && !rankAdapter.isEmpty()) {
                rankAdapter.clear();
            }
            showLoadingIfEmpty();
            adjustFooterPadding();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {
        }
        onTabSelected(v);
    }

    public void onEventMainThread(StatusTextEvent event) {
        // Events with code 0 or empty text are ignored. The code is then used as the region id and
        // the text as its name.
        if (event != null && event.code != 0 && !StringUtils.isEmpty(event.text)) {
            if (isAlive() && rankType == 1) {
                // The tab text is updated only when the region changes, but the region board
                // reloads on every valid event, even for the same region.
                if (regionId != event.code) {
                    regionId = event.code;
                    regionName = event.text;
                    updateTabTexts();
                }
                loadData();
            }
        }
    }

    @Override
    public View getScrollableView() {
        return rankListView == null ? null : rankListView.getRefreshableView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rankAdapter != null) {
            // The adapter is released with the view, since it is created again in initViews.
            rankAdapter.release();
        }
    }


    @Override
    public void onLevelConfigLoaded(KingPkLevelConfigList config) {
        applyLevelConfig(config);
    }

    /**
     * 段位配置没取到：按没有配置处理（同 onLevelConfigLoaded(null)）
     */
    @Override
    public void onLevelConfigFailed() {
        // Tabs keep their layout text and the scope stays as set, but the area is still shown and
        // data is still loaded.
        applyLevelConfig(null);
    }

    /**
     * 关注状态变化后，下次恢复页面时需要刷新列表
     */
    boolean needNotify;

    public void onEvent(UserRelationEvent event) {
        if (event == null) {
            return;
        }
        //当前事件不处理
        if (event.getType() == 0) {
            return;
        }
        // Rows are changed only while the page is paused. A visible page is not updated here, and
        // onFragmentResume redraws the changes.
        if (!paused) {
            return;
        }
        if (rankAdapter != null && !rankAdapter.isEmpty()) {
            List<KingPkRankInfo> rankList = rankAdapter.getItems();
            if (CollectionUtils.isEmpty(rankList)) {
                return;
            }
            int status = 0;
            // Event type 1 sets the follow status to 1; every other non-zero type sets it to 0.
            if (event.getType() == 1) {
                //关注
                status = 1;
            } else {
                //取消关注
                status = 0;
            }
            for (KingPkRankInfo curRankInfo : rankList) {
                if (curRankInfo == null || curRankInfo.getPlayerBase() == null) {
                    continue;
                }
                // Only the first row for that user is changed, then the loop stops; later rows for
                // the same user keep their old status.
                if (curRankInfo.getPlayerBase().getUserId() == event.getUserId()) {
                    curRankInfo.setStatus(status);
                    needNotify = true;
                    return;
                }
            }
        }
    }

    /**
     * 榜单展示统计事件
     *
     * @param selected
     */
    @Override
    public void reportPageSelected(boolean selected) {
        try {
            DataCollector.getInstance().page((Object) this);
        } catch (Throwable e) {
        }
        // Page selection by the parent doubles as the visibility switch: it sets hidden and may
        // trigger the first load.
        onStatusChanged(selected);
    }

}
