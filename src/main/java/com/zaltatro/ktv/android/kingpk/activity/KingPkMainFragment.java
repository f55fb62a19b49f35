/*
 * Runs the ranking-battle home screen: a header with the signed-in player's avatar, tier text,
 * star bar, season span and daily praise count sits above a pull-to-refresh scroll container whose
 * swipe pager holds three ranking tabs. On view creation it binds the header views, starts the
 * location check, fetches the player's tier and the tier configuration, and attaches the banner,
 * card, battle-entrance and flower delegates. A located city name is matched against the server
 * province list to set cityCode and cityName, which are then pushed into the current ranking tab
 * and broadcast on the EventBus. The tier configuration is cached here and handed to every live
 * tab that implements LevelConfigCallback, and login, logout and KingPkEvent callbacks re-run
 * these loads. While paused, the escape-result check and event-driven refreshes are deferred and
 * later run from onRankListRefresh and onFragmentResume.
 */
package com.zaltatro.ktv.android.kingpk.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmManager;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.location.ActionLogHelper;
import com.zaltatro.common.location.LocationInfo;
import com.zaltatro.common.permission.Action;
import com.zaltatro.common.permission.KGCommonRational;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.widget.SkinTextWithDrawable;
import com.zaltatro.common.swipeTab.SwipeViewPage;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.common.widget.listview.extra.LoadingLayout;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.dto.sing.kingpk.KingPKSeasonInfo;
import com.zaltatro.dto.sing.kingpk.KingPkCompetitorLevel;
import com.zaltatro.dto.sing.kingpk.KingPkInfo;
import com.zaltatro.dto.sing.kingpk.KingPkLevelConfig;
import com.zaltatro.dto.sing.kingpk.KingPkLevelConfigList;
import com.zaltatro.dto.sing.kingpk.KingPkRankList;
import com.zaltatro.dto.sing.kingpk.KingPkResult;
import com.zaltatro.dto.sing.rank.LBSCity;
import com.zaltatro.dto.sing.rank.LBSProvince;
import com.zaltatro.dto.sing.rank.SLBSProvince;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.glide.GlideCircleTransform;
import com.zaltatro.ktv.android.common.activity.KingPkRankListener;
import com.zaltatro.ktv.android.common.activity.KtvSwipeFragmentContainer;
import com.zaltatro.ktv.android.common.activity.KtvTitleBar;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.delegate.KtvSwipeDelegate2;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.helper.LbsLocator;
import com.zaltatro.ktv.android.common.helper.ListenerCallbackHolder.LocationListener;
import com.zaltatro.ktv.android.common.helper.ListenerCallbackHolder.LocationResult;
import com.zaltatro.ktv.android.common.permission.PermissionRequester;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.common.widget.KtvScrollableLayout;
import com.zaltatro.ktv.android.common.widget.PullToRefreshNewScrollableLayout;
import com.zaltatro.ktv.android.common.widget.RoundBgRelativeLayoutView;
import com.zaltatro.ktv.android.common.widget.ScrollableHelper;
import com.zaltatro.ktv.android.common.widget.seekbar.KtvRatingBar;
import com.zaltatro.ktv.android.discover.banner.BannerDelegate;
import com.zaltatro.ktv.android.dynamic.KtvSwipeBaseFragment;
import com.zaltatro.ktv.android.kingpk.delegate2.KingPkFlowerDelegate;
import com.zaltatro.ktv.android.kingpk.delegate2.KingPkGoBattleEntranceDelegate;
import com.zaltatro.ktv.android.kingpk.delegate2.KingPkJumpDelegate;
import com.zaltatro.ktv.android.kingpk.delegate2.KingPkRankPanel;
import com.zaltatro.ktv.android.kingpk.delegate2.PkConfigStore;
import com.zaltatro.ktv.android.kingpk.delegate2.ProtectCardHelper;
import com.zaltatro.ktv.android.kingpk.dialog.KingPkGuideDialog;
import com.zaltatro.ktv.android.kingpk.event2.KingPkEvent;
import com.zaltatro.ktv.android.kingpk.event2.StatusTextEvent;
import com.zaltatro.ktv.android.kingpk.game.KingPkHelper;
import com.zaltatro.ktv.android.kingpk.request.KingPkByCityProtocol;
import com.zaltatro.ktv.android.kingpk.request.KingPkCompetitorLevelProtocol;
import com.zaltatro.ktv.android.kingpk.request.KingPkLevelConfigRequest;
import com.zaltatro.ktv.android.kingpk.request.KingPkResultRequest;
import com.zaltatro.ktv.android.main.activity.MainActivityFragment;
import com.zaltatro.ktv.android.main.activity.ScrollableTabChild;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.province.ProvinceListProtocol;
import com.zaltatro.ktv.android.song.activity.SearchSongFragment;
import com.zaltatro.ktv.android.song.activity.SingLineFragment;
import com.zaltatro.ktv.avatar.KtvJumpHelper;
import com.zaltatro.ktv.framework.common.util.ActivityJumper;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.FormatUtil;
import com.zaltatro.ktv.framework.common.util.KtvNetworkUtil;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * KingPK 主界面.
 */
@FragmentId(invalidId = 652931213)
public class KingPkMainFragment extends KtvSwipeFragmentContainer implements View.OnClickListener,
        AbsListView.OnScrollListener, KingPkRankListener, ScrollableHelper.ScrollableContainer, LevelConfigProvider, MainActivityFragment {
    /**
     * 定位是否结束
     */
    public volatile boolean locationFinished = true;

    /**
     * Handles the match and battle jumps from header clicks and, once created in onViewCreated,
     * becomes the listener of pkDelegate.
     */
    private KingPkJumpDelegate entranceHandler;
    private View entranceArea, playerEntrance, headArea;
    private TextView nickNameView, playerLevelView;
    private PullToRefreshNewScrollableLayout refreshLayout;
    private KtvRatingBar levelRatingBar;
    private ImageView headImage;

    /**
     * Region code of the located city; 0 means no city has been matched yet. Only loadCityInfo
     * sets it. Pull-down refresh relocates while it is 0, onUserLogin loads city data only when it
     * is above 0, and updateRankFragmentCity resets the tab region while it is 0.
     */
    private int cityCode;
    private TextView praiseNumView;// 获赞
    private View playerBattleEntrance;
    private TextView kingpkTimeView;
    private KtvScrollableLayout scrollableLayout;
    private View levelLayout;
    private BannerDelegate discoverDelegate;
    private KingPkGoBattleEntranceDelegate battleDelegate;
    /**
     * Guards loadLevelConfig against overlapping requests: true from the moment a request is sent
     * until either of its callbacks runs, and any call made in between returns at once.
     */
    private boolean loadingConfig;
    /**
     * Stays null until the first successful config response; a failed response does not overwrite
     * a previously loaded list.
     */
    private KingPkLevelConfigList levelConfigList;// 级别的配置列表
    /**
     * Turns true after the first config response, whether it succeeded or failed, and is never set
     * back to false; hasLevelConfig reports it.
     */
    private boolean configLoaded;
    private KingPkFlowerDelegate liveBattleDelegate;
    private KingPkRankPanel pkDelegate;

    /**
     * Its card area is refreshed after each rank list reaches onRankListLoaded.
     */
    private ProtectCardHelper rankListDelegate;
    /**
     * Obtained lazily on the first requestLocation call; onDestroy detaches its listener and
     * clears it.
     */
    private LbsLocator locationHelper;
    private SkinTextWithDrawable settingButton;
    /**
     * Latest successful tier response. It stays null until one arrives and is handed to the match
     * jump and to the record page as it is.
     */
    private KingPkCompetitorLevel competitorLevel;

    /** 位置定位是否失败，用以决定是否重复进行定位 */
    private boolean locationFailed = false;

    /** 地区名称，默认显示为“地区” */
    private String cityName = "地区";
    /** 不显示导航标题 */
    private boolean noTitleNavView = false;

    /** 需要重新刷新数据 */
    private boolean needRefresh;
    /** 暂停时未请求的逃跑结果，待恢复后再请求 */
    private boolean rankRequestPending = false;
    /** 是否已登录 */
    private boolean loggedIn;

    /**
     * Returns the display city name, which stays "地区" until loadCityInfo finds a match;
     * onRankListLoaded uses it as the rank panel's scope name.
     */
    public String getRegionStat() {
        return cityName;
    }

    @Override
    protected boolean lazyLoadEnable() {
        return true;
    }

    @Override
    protected void onInitTitle() {

    }

    public KingPkGoBattleEntranceDelegate getBattleDelegate() {
        return battleDelegate;
    }

    /**
     * Reports the index held by the swipe container, for callers that only see this fragment
     * through its interfaces.
     */
    @Override
    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public void selectTab(int index) {
        setCurrentTab(index);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching to the container; all view lookups and delegate setup happen
        // afterwards in onViewCreated.
        return inflater.inflate(R.layout.ktv_kingpk_main_fragment, container, false);
    }

    /**
     * The order matters: setTitleTextColor binds the header views and creates pkDelegate, and
     * loadCompetitorLevel, which writes to those views, as well as the pkDelegate listener hookup
     * below both depend on it.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() != null) {
            // The flag defaults to false, so the title bar is shown unless the caller explicitly
            // asks to hide it.
            noTitleNavView = getArguments().getBoolean(SingLineFragment.NO_TITLE_NAV_VIEW_KEY, false);
        }

        if (!isNoTitleNavView()) {
            setupTitleBar();
        } else {
            View titleBarView = view.findViewById(R.id.ktv_common_title_bar);
            // When navigation is suppressed, the shared title bar view is only hidden (GONE), so
            // it takes no space in the layout.
            titleBarView.setVisibility(View.GONE);
        }

        setTitleTextColor(view);

        // May start locating right away or ask for the permission first; either way,
        // locationFinished and the region are updated asynchronously.
        checkLocationPermission();

        // Passing true makes a successful tier load go on to check for an unseen escape result.
        loadCompetitorLevel(true);

        ApmManager.getInstance().markStart(ApmDataEnum.APM_KTV_KING_PK_MAIN_PAGE, -2L);

        preloadImages();

        // Also puts every live tab into its loading state until the configuration arrives.
        loadLevelConfig();

        entranceHandler = new KingPkJumpDelegate(this);
        addDelegate(entranceHandler);
        // pkDelegate was created inside setTitleTextColor, so it is already non-null here unless
        // that setup failed; this wires rank-panel actions to the jump delegate.
        if (pkDelegate != null) {
            pkDelegate.setListener(entranceHandler);
        }

        discoverDelegate = new BannerDelegate(this, 6);
        discoverDelegate.setView(view);
        addDelegate(discoverDelegate);
        // Banners start loading as soon as the view is attached, independent of login state.
        discoverDelegate.loadBanners();

        rankListDelegate = new ProtectCardHelper(this, 1);
        addDelegate(rankListDelegate);
        rankListDelegate.setView(view);
        // Kept in a field so getBattleDelegate can expose it to the hosted tabs.
        battleDelegate = new KingPkGoBattleEntranceDelegate(this);
        addDelegate(battleDelegate);

        liveBattleDelegate = new KingPkFlowerDelegate(this);
        addDelegate(liveBattleDelegate);

        // setView runs after addDelegate, matching the order used for the card helper above.
        liveBattleDelegate.setView(view);
    }

    @Override
    public boolean isNoTitleNavView() {
        return noTitleNavView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The drag listener is only attached when the swipe delegate and its pager both exist;
        // otherwise nested dragging is left to default touch handling.
        if (swipeDelegate != null && swipeDelegate.getViewPage() != null) {
            swipeDelegate.getViewPage().addOnDragListener(new SwipeViewPage.OnDragListener() {
                @Override
                public void onDragStart() {
                    // When a drag starts inside this fragment's pager, the parent container's
                    // pager parent is asked not to intercept touches, so the outer pager does not
                    // take over the horizontal swipe.
                    if (getParentFragment() instanceof KtvSwipeFragmentContainer) {
                        ((KtvSwipeFragmentContainer) getParentFragment()).getSwipeDelegate2().getViewPage().getParent()
                                .requestDisallowInterceptTouchEvent(true);
                    }
                }
            });
            swipeDelegate.resume();
        }
    }


    @Override
    protected void initKtvSwipeDelegate() {
        // The tab bar height is 70dp, converted to pixels for the current screen density.
        swipeDelegate = new KtvSwipeDelegate2(this, this);
        swipeDelegate.setTabMode(1);
        swipeDelegate.setTabBarHeight(CommonUtils.dpToPx(activity, 70f));
    }

    @Override
    public void initArguments(Bundle arguments) {
        // Tabs are registered in this order, so index 0 is the ladder list, 1 the victory list and
        // 2 the streak list. These positions feed pkDelegate.setRankMode and the tab-click
        // statistic.
        setPageListener(this);
        setTabViewIds(R.id.ktv_swipe_tab, R.id.ktv_swipe_viewpage);

        //排行榜
        addTabFragment(getString(R.string.ktv_king_pk_main_ladder_list),
                KingPkLevelRankListFragment.class);

        //胜利榜
        addTabFragment(getString(R.string.ktv_king_pk_main_victory_list),
                KingPkWinRankListFragment.class);

        //连胜榜
        addTabFragment(getString(R.string.ktv_king_pk_main_winning_streak_list),
                KingPkStreakRankListFragment.class);

        // The page always opens on the ladder tab.
        setCurrentTabIndex(0);

        UmsAgent.trackEvent(activity, "ktv_singerpk_homepage_rank_tab_click");
    }

    /**
     * 初始化头部区域的控件
     * @param view
     */
    private void setTitleTextColor(View view) {
        // Beyond setting text colors, this binds every header view, configures the refresh
        // container, creates the rank panel delegate and installs the refresh and scroll
        // listeners.
        refreshLayout = (PullToRefreshNewScrollableLayout) ViewUtils.findView(view, R.id.ktv_kingpk_main);
        scrollableLayout = refreshLayout.getRefreshableView();
        refreshLayout.setScrollingWhileRefreshingEnabled(false);
        // Pull-to-refresh starts disabled; only enablePullToRefresh switches it to
        // PULL_FROM_START.
        refreshLayout.setMode(PullToRefreshBase.Mode.DISABLED);
        LoadingLayout headerLayout = refreshLayout.getHeaderLayout();
        if (headerLayout != null) {
            View loadingContainer = headerLayout.findViewById(R.id.fl_inner);
            if (loadingContainer != null) {
                // Color 0 is fully transparent in ARGB, so the loading header shows whatever lies
                // behind it.
                loadingContainer.setBackgroundColor(0);
            }
        }
        entranceArea = ViewUtils.findView(view, com.zaltatro.common.R.id.ktv_entrance_area);
        playerEntrance = ViewUtils.findView(view, com.zaltatro.common.R.id.ktv_player_entrance);
        playerBattleEntrance = ViewUtils.findView(view, com.zaltatro.common.R.id.ktv_player_battle_entrance);
        kingpkTimeView = (TextView) ViewUtils.findView(view, R.id.ktv_kingpk_time);
        // The search button opens the song search page with 2 passed as its default tab.
        if (KtvNetworkUtil.isPrimaryEdition()) {
            getTitleBar().showSearchButton();
            getTitleBar().setSearchActionListener(new KtvTitleBar.OnSearchActionListener() {
                @Override
                public void onSearchAction() {
                    Bundle bundle = new Bundle();
                    bundle.putInt("KEY_SEARCH_DEFAULT_TAB", 2);
                    startFragment(SearchSongFragment.class, bundle);
                }
            });
            kingpkTimeView.setTextColor(SkinManager2.getInstance().getColor(SkinColorType.HEADLINE_TEXT));
        }
        headImage = (ImageView) ViewUtils.findView(view, R.id.ktv_head_img);
        playerLevelView = (TextView) ViewUtils.findView(view, R.id.ktv_player_level);
        levelRatingBar = (KtvRatingBar) ViewUtils.findView(view, R.id.ktv_player_level_rating_bar);
        if (KtvNetworkUtil.isPrimaryEdition()) {
            Drawable drawable = activity.getResources().getDrawable(R.drawable.ktv_kingpk_icon_star_empty_gray_normal);
            if (drawable != null) {
                // mutate gives this drawable its own state, so the color filter tints only the
                // empty stars of this rating bar and not other users of the same resource.
                Drawable mutate = drawable.mutate();
                int color = SkinManager2.getInstance().getColor(SkinColorType.SECONDARY_TEXT);
                ColorFilter colorFilter = SkinManager2.getInstance().getColorFilter(color);
                mutate.setColorFilter(colorFilter);

                // Empty stars are drawn at 70 percent alpha on top of the secondary-text tint.
                levelRatingBar.setEmptyAlpha(0.70f);
                levelRatingBar.setStarEmptyDrawable(mutate);
            }
        }
        nickNameView = (TextView) ViewUtils.findView(view, R.id.ktv_nick_name);
        levelLayout = ViewUtils.findView(view, R.id.ktv_player_level_ll);

        // All header click targets share this fragment's onClick, which routes them by view id
        // through initTitleBar.
        playerEntrance.setOnClickListener(this);
        playerBattleEntrance.setOnClickListener(this);
        // 先隐藏段位，等登陆后显示
        levelLayout.setVisibility(View.GONE);
        headArea = ViewUtils.findView(view, com.zaltatro.common.R.id.ktv_kingpk_head_area);
        headArea.setOnClickListener(this);
        praiseNumView = (TextView) ViewUtils.findView(view, R.id.ktv_praise_num);
        // Hidden until showPraiseNum receives a count greater than zero.
        praiseNumView.setVisibility(View.GONE);
        ViewUtils.findView(view, com.zaltatro.common.R.id.ktv_kingpk_head_area).setOnClickListener(this);
        headImage.setOnClickListener(this);

        // The panel starts in the mode of the tab index current at this moment; later tab switches
        // update it through setRankMode in onTabChanged.
        pkDelegate = new KingPkRankPanel(this, currentTabIndex);
        settingButton = (SkinTextWithDrawable) ViewUtils.findView(view, R.id.ktv_kingpk_setting);
        settingButton.setSkinColorType(SkinColorType.SECONDARY_TEXT);
        pkDelegate.setView(view);

        if (KtvNetworkUtil.isPrimaryEdition()) {
            RoundBgRelativeLayoutView headAreaRelativeLayout = (RoundBgRelativeLayoutView) ViewUtils.findView(view, com.zaltatro.common.R.id.ktv_kingpk_head_area);
            // Only the primary edition paints the rounded header background with the skin's
            // bold-line color.
            headAreaRelativeLayout.setBgColor(SkinManager2.getInstance().getColor(SkinColorType.BOLD_LINE));
        }
        addDelegate(pkDelegate);

        setupRefreshListener();
    }

    /**
     * 上滑刷新下拉刷新的监听
     */
    private void setupRefreshListener() {
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<KtvScrollableLayout>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<KtvScrollableLayout> refreshView) {
                // Without a network, the refresh is ended immediately so the spinner does not stay
                // up waiting for a load that never starts.
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    ToastUtils.show(activity, getString(com.zaltatro.common.R.string.ktv_dynamic_refresh_no_network_tips));
                    refreshLayout.onRefreshComplete();
                    return;
                }
                // Passing false refreshes only the header and panel data; the escape-result check
                // is skipped on pull-down.
                loadCompetitorLevel(false);// 拉取最新的PlayerBase
                //刷新列表
                boolean isPullRefreshing = false;
                // Every live tab that implements ScrollableTabChild and is not scrolled to the top
                // receives the refresh view and becomes responsible for completing the refresh
                // itself.
                for (Map.Entry<Integer, KtvSwipeBaseFragment> entry : fragments.entrySet()) {
                    KtvSwipeBaseFragment value = entry.getValue();
                    if ((value != null) && value.isAlive() && (value instanceof ScrollableTabChild)) {
                        ScrollableTabChild child = (ScrollableTabChild) value;
                        if (!child.isScrollAtTop()) {
                            isPullRefreshing = true;
                            child.setPullToRefreshView(refreshView);
                        }
                    }
                }
                //如果榜单没有触发下拉刷新，那么此处得手动结束掉
                if (!isPullRefreshing) {
                    // If no tab took over the refresh view, nothing else would end the refresh, so
                    // it is completed here.
                    refreshLayout.onRefreshComplete();
                }
                // 如果还没有获取到地区信息，重新获取一次
                if (cityCode == 0 && locationHelper != null) {
                    // Pull-down doubles as a retry for location while no region code has been
                    // resolved, provided a locator was already created.
                    locationHelper.locate(LocationInfo.create("KingPkMainFragment"));
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<KtvScrollableLayout> refreshView) {

            }
        });

        //外层容器滑动的回调
        refreshLayout.getRefreshableView().setOnScrollListener(new KtvScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY, int scrollYDealt) {
                if (getSwipeDelegate2() == null || getSwipeDelegate2().getViewPage() == null) {
                    return;
                }

                if (currentY == maxY) {
                    getSwipeDelegate2().getViewPage().scrollToTop();
                } else {
                    getSwipeDelegate2().resume();
                }
            }

            @Override
            public void onAction(MotionEvent ev, int eventY, int helperY, int scrollableYDealt) {

            }
        });

        // The rules button is routed through the same onClick as the other header targets.
        settingButton.setOnClickListener(this);
    }

    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
        boolean isScrollatTop = true;
        if (getSwipeDelegate2() instanceof KtvSwipeDelegate2) {
            ((KtvSwipeDelegate2) getSwipeDelegate2()).setSwipeEnabled(isScrollatTop);
        }

        if (scrollableLayout != null && scrollableLayout.getHelper() != null) {
            if (!scrollableLayout.getHelper().hasScrollableView()) {
                onStatusChanged(true);
            }
        }

        PkConfigStore.getInstance().setPkFromModuleType(2);
    }

    @Override
    public void onFragmentResume() {
        // A refresh deferred by onEventMainThread while the page was hidden or paused runs here,
        // and the flag is cleared first so it runs only once.
        super.onFragmentResume();

        UmsAgent.trackEvent(activity, "ktv_singerpk_homepage_view");

        if (needRefresh) {
            needRefresh = false;
            startRefreshing();
        }

        // Outside the primary edition, the flower task is fetched again on every resume.
        if (!KtvNetworkUtil.isPrimaryEdition()) {
            if (liveBattleDelegate != null) {
                liveBattleDelegate.fetchTask(false, resumed);
            }
        }

        // Posting with a zero delay runs the guide check after the current main-thread work has
        // finished.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showGuideDialog();
            }
        }, 0);

        // A previous location failure triggers a new permission check and location attempt on
        // every resume until one succeeds.
        if (locationFailed) {
            checkLocationPermission();// 再重新发起定位检测
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onTabSelected(int position) {
        try {
            DataCollector.getInstance().collectPage(this);
        } catch (Throwable e) {
        }
        onTabChanged(position);
    }

    public void onTabChanged(int position) {
        // The change test compares the new position against currentTabIndex before
        // super.onTabSelected is called.
        boolean isFragmentChange = currentTabIndex != position;

        if (pkDelegate != null) {
            pkDelegate.setRankMode(position);
        }

        // Positions are reported as one-based values; tab 0 is sent as "1".
        UmsAgent.trackEventWithValue(activity, "ktv_singerpk_homepage_rank_tab_click", "" + (position + 1));

        super.onTabSelected(position);

        // Each tab switch pushes the current region into the newly selected ranking tab, then
        // rebinds the outer scroll helper if the tab actually changed.
        updateRankFragmentCity();
        onStatusChanged(isFragmentChange);
    }

    public void onPageScrolled(int position) {
    }

    private void onStatusChanged(boolean isFragmentChange) {
        // tab变化时，把当前fragment设置为外层滑动容器的可滚动子视图
        if (isFragmentChange && getCurrentFragment2() instanceof ScrollableHelper.ScrollableContainer && scrollableLayout != null) {
            ScrollableHelper.ScrollableContainer scrollableContainer = (ScrollableHelper.ScrollableContainer) getCurrentFragment2();
            scrollableLayout.getHelper().setCurrentScrollableContainer(scrollableContainer);
        }
    }

    /**
     * 更新当前榜单Fragment的地区信息
     */
    private void updateRankFragmentCity() {
        // Only ranking tabs derived from KingPkRankBaseFragment carry a region; other fragment
        // types are ignored.
        if (getCurrentFragment2() == null) {
            return;
        }

        if (getCurrentFragment2() instanceof KingPkRankBaseFragment) {
            KingPkRankBaseFragment currentRankFragment = (KingPkRankBaseFragment) getCurrentFragment2();

            if (cityCode != 0) { // 有地区信息
                // The tab texts are rewritten only when the tab's region id differs from cityCode,
                // so repeated calls with the same city do nothing.
                if (currentRankFragment.getRegionId() != cityCode) {
                    // 更新地区tab
                    currentRankFragment.setRegionId(cityCode);
                    currentRankFragment.setRegionName(cityName);
                    currentRankFragment.updateTabTexts();
                    if (LogUtils.isDebug()) {
                        LogUtils.debug("kingpk 找到了cityCode:" + cityCode);
                    }
                }
            } else {
                if (LogUtils.isDebug()) {
                    LogUtils.debug("kingpk 未找到,默认地区");
                }
                // With no resolved city, the tab is reset to region 0 and the default "地区" label
                // on every call.
                currentRankFragment.setRegionId(0);
                currentRankFragment.setRegionName("地区");
                currentRankFragment.updateTabTexts();
            }
        }
    }

    /**
     * 加载pk数据
     */
    private void loadKingPkInfo() {
        // The city request is only sent for a signed-in user; a user id of 0 or below returns
        // without any network call.
        if (GlobalUser.getUserId() <= 0) { // 未登录不加载数据
            return;
        }

        KingPkByCityProtocol protocol = new KingPkByCityProtocol(activity);
        protocol.requestKingPkByCity(cityCode, new KingPkByCityProtocol.KingPkByCityCallback() {

            @Override
            public void onSuccess(KingPkInfo kingPkInfo) {

            }

            @Override
            public void onFailure(int code, String message, ProtocolError protocolError) {
            }
        });
    }

    /**
     * 显示未登录状态
     */
    private void showLoggedOut() {
        // Shows the login prompt and default avatar, hides the tier row, and hides the rank panel
        // through resetRankList.
        nickNameView.setText(R.string.ktv_king_pk_login_tips);
        headImage.setImageResource(R.drawable.skin_img_navigation_logout_default);
        levelLayout.setVisibility(View.GONE);
        resetRankList();
    }

    /**
     * 加载个人段位数据
     */
    private void loadCompetitorLevel(boolean isCheckEscape) {
        // Signed out: the header is reset, the season line is hidden and the head area gets a 20dp
        // top margin. Signed in without a player id: a login is started again, but the tier fetch
        // below still runs.
        if (GlobalUser.getUserId() <= 0) { // 未登录，直接返回
            showLoggedOut();

            kingpkTimeView.setVisibility(View.GONE);
            if (headArea != null && (headArea.getLayoutParams() instanceof RelativeLayout.LayoutParams)) {
                ((RelativeLayout.LayoutParams) headArea.getLayoutParams()).topMargin = CommonUtils.dpToPx(activity, 20f);
            }
            return;
        } else if (!GlobalUser.hasPlayerId()) {
            doLogin();// 已经登录了，但是playerBase未拉取到,需要再走一次登录逻辑
        }

        // For a signed-in user, the top margin used in the signed-out layout is removed again.
        if (headArea != null && (headArea.getLayoutParams() instanceof RelativeLayout.LayoutParams)) {
            ((RelativeLayout.LayoutParams) headArea.getLayoutParams()).topMargin = 0;
        }

        KingPkCompetitorLevelProtocol protocol = new KingPkCompetitorLevelProtocol(activity);
        protocol.fetchCompetitorLevel(new KingPkCompetitorLevelProtocol.Callback2() {

            @Override
            public void onSuccess(KingPkCompetitorLevel competitor) {
                // A response without a player base is treated as a failure and reported with the
                // default error message.
                if (competitor == null || competitor.getPlayerBase() == null) {
                    showLoadError(null);
                    return;
                }
                competitorLevel = competitor;
                // The numeric season level is stored in PkConfigStore before the views are
                // updated, so other battle screens can read it.
                PkConfigStore.getInstance().setCurrentLevel(competitor.getCurrentSeasonPlayerLevel());

                showCompetitorLevel(competitor);// 显示个人段位数据

                //段位列表
                if (pkDelegate != null) {
                    pkDelegate.bindCompetitor(competitor);
                }
                int praiseNum = competitorLevel.getTodayPraiseNum();
                showPraiseNum(praiseNum);
                // The escape check runs only after a successful tier load, and only when the
                // caller asked for it.
                if (isCheckEscape) {
                    loadEscapeResult();
                }

            }

            @Override
            public void onFailure(int code, String message, ProtocolError protocolError) {
                showLoadError(message);// 显示错误信息
            }
        });
    }

    private void showPraiseNum(int praiseNum) {
        // Counts of zero or below hide the praise label; positive counts are shown formatted
        // through formatLongWanDecimal.
        if (praiseNum > 0) {
            if (praiseNumView != null) {
                praiseNumView.setVisibility(View.VISIBLE);
                praiseNumView.setText("今日获赞 " + FormatUtil.formatLongWanDecimal((long) praiseNum));
            }
        } else {
            if (praiseNumView != null) {
                praiseNumView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 显示个人段位数据
     * 
     * @param competitor
     */
    private void showCompetitorLevel(KingPkCompetitorLevel competitor) {
        // The tier row is made visible here because the logged-out and error paths hide it.
        levelLayout.setVisibility(View.VISIBLE);

        final PlayerBase playerBase = competitor.getPlayerBase();

        int currentSeasonPlayerLevel = (int) competitor.getCurrentSeasonPlayerLevel();

        KingPkLevelConfig levelInfo = competitor.getLevelInfo();

        // The avatar URL is resolved through ImageUrlUtils and drawn cropped to a circle, with a
        // default singer image shown while it loads or if no image is available.
        Glide.with(activity).load(ImageUrlUtils.getImageUrl(playerBase.getHeadImg()))
                .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new GlideCircleTransform(activity)})
                .placeholder(R.drawable.icon_singer_image_default).into(headImage);
        nickNameView.setText(playerBase.getNickname());
        KingPkHelper.bindLevelText(playerLevelView, levelInfo);
        // The star count comes from the level config and falls back to
        // KingPkHelper.fractionToTenths of the season level when there is no config or it reports
        // 0 stars.
        int starNum = 0;
        if (levelInfo != null) {
            starNum = levelInfo.getStarNum();
        }
        if (starNum == 0) {
            starNum = KingPkHelper.fractionToTenths(competitor.getCurrentSeasonPlayerLevel());
        }
        // The bar always has 5 stars, of which starNum are filled.
        levelRatingBar.setStarView(5, starNum);// 设置段位星星数

        // 显示赛季信息
        KingPKSeasonInfo seasonInfo = competitor.getSeason();
        // Builds "name: begin-end", with each '-' inside the two times replaced by '.'; for
        // example, begin "x-y" and end "z-w" produce "name: x.y-z.w". Without a name, the time
        // view keeps its previous state.
        if (seasonInfo != null) {
            StringBuffer seasonText = new StringBuffer();
            if (!StringUtils.isEmpty(seasonInfo.getName())) {
                seasonText.append(seasonInfo.getName());
                seasonText.append(": ");
                if (!StringUtils.isEmpty(seasonInfo.getBeginTime()) && !StringUtils.isEmpty(seasonInfo.getEndTime())) {
                    seasonText.append(seasonInfo.getBeginTime().replace("-", "."));
                    seasonText.append("-");
                    seasonText.append(seasonInfo.getEndTime().replace("-", "."));
                }

                kingpkTimeView.setVisibility(View.VISIBLE);
                kingpkTimeView.setText(seasonText.toString());
            }
        }
    }

    /**
     * 显示错误信息
     * 
     * @param message
     */
    private void showLoadError(String message) {
        // INVISIBLE rather than GONE keeps the row's space, so the header layout does not shift on
        // failure.
        levelLayout.setVisibility(View.INVISIBLE);

        if (StringUtils.isEmpty(message)) {
            message = "获取玩家信息失败";
        }

        ToastUtils.show(activity, message);
    }

    public void doLogin() {
        // 如果没有网络,不能操作
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            return;
        }
        GlobalUser.login(activity, "KingPkMainFragment.doLoginAction", null);
    }

    @Override
    public void onUserLogin(Intent data) {
        // Every live tab is told about the login first, then the header, the flower task, the city
        // data and, if needed, the tier configuration are reloaded.
        super.onUserLogin(data);

        //通知fragment变化该刷新了
        for (Map.Entry<Integer, KtvSwipeBaseFragment> entry : fragments.entrySet()) {
            KtvSwipeBaseFragment value = entry.getValue();
            if ((value != null) && value.isAlive()) {
                value.onUserLogin(data);
            }
        }

        if (liveBattleDelegate != null) {
            liveBattleDelegate.fetchTask(false, resumed);
        }

        if (entranceArea != null) {
            entranceArea.setVisibility(View.VISIBLE);
        }

        loadCompetitorLevel(true);

        // The city data is requested only once a region code has already been resolved.
        if (cityCode > 0) {
            loadKingPkInfo();
        }

        if (LogUtils.isDebug()) {
            LogUtils.debug("kingpk 用户登陆成功");
        }

        // loggedIn still false means the cached configuration was fetched as a guest, so it is
        // requested again. If a request is already in flight, its own login-state check triggers
        // the refetch.
        if (!loggedIn) {
            if (LogUtils.isDebug()) {
                LogUtils.debug("kingpk 登陆后重新获取配置信息");
            }
            loadLevelConfig();
        }
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    @Override
    public void onUserLogout() {
        // The rank panel and flower task are cleared, praise is hidden, the configuration is
        // reloaded as a guest, and finally the header switches to the logged-out layout.
        super.onUserLogout();

        if (pkDelegate != null) {
            pkDelegate.hideRankPanel();
        }

        if (liveBattleDelegate != null) {
            liveBattleDelegate.resetTask();
        }

        showPraiseNum(0);

        loadLevelConfig();

        showLoggedOut();
    }

    public boolean isSwipeEnabled() {
        return false;
    }

    public void initTitleBar(View titleKtvView) {
        // Dispatches header clicks by view id. Any click while signed out goes to the login flow,
        // with "2" recorded as the source, and no target action runs.
        int id = titleKtvView.getId();
        if (GlobalUser.getUserId() <= 0) { // 未登录先登录
            UmsAgent.trackEventWithValue(activity, "ktv_singerpk_homepage_login_click", "2");

            LoginLauncher.runAfterLogin(activity, "KingPkMainFragment.onClick", null);
            return;
        }
        if (id == com.zaltatro.common.R.id.ktv_player_entrance) {
            //段位匹配
            if (!DeviceUtils.canStartActivity(getContext())) {
                return;
            }
            if (entranceHandler != null) {
                // competitorLevel may still be null here if the tier load has not succeeded yet;
                // it is passed on unchanged.
                entranceHandler.jumpToMatch(competitorLevel);
            }
            return;
        } else if (id == com.zaltatro.common.R.id.ktv_kingpk_head_area) {
            //去到pk记录页面
            if (!DeviceUtils.canStartActivity(getContext())) {
                return;
            }
            UmsAgent.trackEvent(activity, "ktv_singerpk_homepage_mygrade_click");

            openRecordList();
        } else if (id == R.id.ktv_head_img) {
            //头像点击
            if (!DeviceUtils.canStartActivity(getContext())) {
                return;
            }
            UmsAgent.trackEvent(activity, "ktv_singerpk_homepage_myhead_click");

            FragmentStartHelper.openZonePage(GlobalUser.getUserId());
        } else if (id == R.id.ktv_kingpk_setting) {
            //规则页面
            UmsAgent.trackEvent(activity, "ktv_singerpk_homepage_rules_click");

            // The rules page address comes from the URL configuration, with its default used when
            // no value is set.
            String url = ConfigUrls.getConfigValueOrDefault(KtvUrlConfigKeys.duanWeiRuleKey);
            ActivityJumper.openUrl(url, true);
        } else if (id == com.zaltatro.common.R.id.ktv_player_battle_entrance) {
            if (!DeviceUtils.canStartActivity(getContext())) {
                return;
            }
            if (entranceHandler != null) {
                entranceHandler.jumpToBattle(2);
            }
        }

    }

    /**
     * 打开pk记录页面
     */
    private void openRecordList() {
        // The record page receives the current competitorLevel under "playerPkInfo", which is null
        // before the first successful tier load.
        Bundle bundle = new Bundle();
        bundle.putParcelable("playerPkInfo", competitorLevel);
        startFragment(KingPkRecordListFragment.class, bundle);
    }

    public void enablePullToRefresh() {
        // Once switched to PULL_FROM_START, pulling down triggers the refresh listener installed
        // in setupRefreshListener.
        refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    @Override
    public void finishRefresh() {
        refreshLayout.onRefreshComplete();
    }

    public void startRefreshing() {
        // Null-safe, because events and resume handling can arrive before the refresh container is
        // bound.
        if (refreshLayout != null) {
            refreshLayout.onRefreshing();
        }
    }

    public void onEventMainThread(KingPkEvent event) {
        // Only event code 1 is handled; the flower task is refetched and the page refreshes now if
        // it is visible and not paused, otherwise the refresh is deferred through needRefresh to
        // onFragmentResume.
        if (event == null) {
            return;
        }
        if (event.event == 1) {
            if (!isAlive()) {
                return;
            }

            if (liveBattleDelegate != null) {
                liveBattleDelegate.fetchTask(false, resumed);
            }

            if (getUserVisibleHint() && !paused) {
                startRefreshing();
            } else {
                needRefresh = true;
            }
        }
    }

    public void checkLocationPermission() {
        // With the permission already granted, location starts right away. Otherwise, a record
        // param state of 1 skips the request and marks location as finished and failed, so a later
        // resume tries again.
        ActionLogHelper.record();
        if (PermissionRequester.hasLocationPermission(this)) {// 有权限，进行定位
            requestLocation();
        } else {
            LogUtils.debug("jump", "checkLocationPermission 1");
            if (KtvJumpHelper.getRecordParamState() == 1) {
                LogUtils.debug("jump", "checkLocationPermission 2");
                // Posted so that the region reset happens on the main thread after the current
                // work, like the locator callbacks.
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        locationFinished = true;// 定位结束
                        locationFailed = true;
                        updateRankFragmentCity();// 刷新地区tab
                    }
                });
                return;
            }
            // Both the granted and the denied callback call requestLocation; the rationale
            // callback only marks location as finished.
            PermissionRequester.requestLocationPermission(this, //申请权限
                    new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            requestLocation();
                        }
                    }, new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            requestLocation();
                        }
                    }, new KGCommonRational.OnPermissionListener() {
                        @Override
                        public void callback() {
                            locationFinished = true;
                        }
                    }, "KingPkMainFragment", false);
        }
    }

    /**
     * 开始定位
     */
    private void requestLocation() {
        // The locator is fetched once and set to auto-locate. Each call installs a new listener,
        // replacing the previous one, and clears locationFinished until a callback sets it again.
        if (locationHelper == null) {
            locationHelper = LbsLocator.getInstance(activity);
            locationHelper.setAutoLocate(true);
        }
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocated(final LocationResult result, int errorCode) {
                // Results that arrive after the fragment is no longer alive are dropped before
                // anything is posted.
                if (!isAlive()) {
                    return;
                }
                getHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        locationFinished = true;// 定位结束(成功)

                        if (LogUtils.isDebug()) {
                            LogUtils.debug("kingpk 定位成功 city:" + result.city);
                        }

                        // An empty located city falls back to the city name cached in
                        // PkConfigStore by a previous successful match.
                        if (StringUtils.isEmpty(result.city)) {
                            result.city = PkConfigStore.getInstance().getLbsCityName();
                        }

                        if (!TextUtils.isEmpty(result.city)) {
                            locationFailed = false;
                            // 0 is passed as the code argument, so the province lookup matches by
                            // name unless a listed city itself has code 0.
                            loadCityInfo(0, result.city);
                        } else {
                            // A missing city name counts as a failure, so the next resume retries
                            // location and the tab falls back to the default region.
                            locationFailed = true;
                            updateRankFragmentCity();
                        }
                    }
                });
            }

            @Override
            public void onLocateFailed(int errorCode) {
                if (!isAlive()) {
                    return;
                }
                getHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        locationFinished = true;// 定位结束(失败)
                        locationFailed = true;
                        updateRankFragmentCity();
                    }
                });
            }
        };

        locationFinished = false;
        locationHelper.setListener(listener);
        locationHelper.locate(LocationInfo.create("KingPkMainFragment"));
    }

    /**
     * 加载城市信息
     * 
     * @param cityCode
     * @param city
     */
    private void loadCityInfo(final int cityCode, final String city) {
        // Scans every city of every province. The first city whose code equals cityCode, or whose
        // name or display name equals city, sets the fields, caches the raw name, updates the tab,
        // loads the city data and posts a StatusTextEvent. A failed request changes nothing.
        ProvinceListProtocol protocol = new ProvinceListProtocol(activity);
        protocol.loadProvinces(new ProvinceListProtocol.ProvinceListCallback() {

            @Override
            public void onSuccess(SLBSProvince provinceCities) {
                if (provinceCities == null || CollectionUtils.isEmpty(provinceCities.getProvinceList())) {
                    return;
                }
                for (LBSProvince province : provinceCities.getProvinceList()) {
                    for (LBSCity lbsCity : province.getCityinfo()) {
                        if ((lbsCity.getCityCode() == cityCode) || lbsCity.getCityName().equals(city)
                                || lbsCity.getViewCityName().equals(city)) {
                            // The parameter cityCode shadows the field, so the fields are written
                            // through KingPkMainFragment.this.
                            KingPkMainFragment.this.cityCode = lbsCity.getCityCode();
                            KingPkMainFragment.this.cityName = lbsCity.getViewCityName();
                            PkConfigStore.getInstance().setLbsCityName(city);

                            updateRankFragmentCity();
                            loadKingPkInfo();
                            EventBus.getDefault().post(new StatusTextEvent(KingPkMainFragment.this.cityCode, KingPkMainFragment.this.cityName));
                            return;
                        }
                    }
                }
                if (LogUtils.isDebug()) {
                    LogUtils.debug("kingpk 未找到 setCityInfo");
                }
                // No match: the current tab is refreshed with whatever region is already stored,
                // which is the default region while cityCode is still 0.
                updateRankFragmentCity();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage, ProtocolError requestError) {

            }
        });
    }

    @Override
    public void onRankListLoaded(KingPkRankList rankList, int scope) {
        if (pkDelegate != null) {
            pkDelegate.setScopeName(getRegionStat());
            pkDelegate.setScope(scope);
            pkDelegate.updateRank(rankList);
            if (rankListDelegate != null) {
                rankListDelegate.refreshCardArea();
            }
        }
    }

    public void resetRankList() {
        if (pkDelegate != null) {
            pkDelegate.hideRankPanel();// 未登录隐藏面板
        }
    }

    @Override
    public void onRankListRefresh() {
        // Retries the escape check only when it was deferred earlier by a pause and the user is
        // still signed in.
        if ((!rankRequestPending) || (GlobalUser.getUserId() <= 0)) {
            return;
        }
        loadEscapeResult();
    }

    public void scrollToTop() {
        // Resets the outer container to the top and asks the current ranking tab to run its lazy
        // load again.
        if (refreshLayout != null) {
            refreshLayout.getRefreshableView().scrollTo(0, 0);
        }
        if (getCurrentFragment2() != null && getCurrentFragment2() instanceof KingPkRankBaseFragment) {
            ((KingPkRankBaseFragment) getCurrentFragment2()).onLazyLoad();
        }
    }

    @Override
    public void onDestroy() {
        // The locator listener is detached before the reference is dropped, so later location
        // results no longer reach this destroyed fragment.
        super.onDestroy();
        if (refreshLayout != null)
            refreshLayout.cleanAllOnRefreshListener();
        if (locationHelper != null) {
            locationHelper.setListener((LocationListener) null);
            locationHelper = null;
        }
    }

    /**
     * 加载逃跑信息结果
     */
    private void loadEscapeResult() {
        // While paused, the request is not sent; the pending flag lets onRankListRefresh send it
        // later.
        if (paused) {
            rankRequestPending = true;
            return;
        }
        KingPkResultRequest request = new KingPkResultRequest(activity);
        request.fetchResult(new KingPkResultRequest.KingPkResultCallback() {

            @Override
            public void onSuccess(KingPkResult read) {
                // The pending flag is cleared on every response, so a deferred check is retried at
                // most until one request completes.
                rankRequestPending = false;
                // The dialog is shown only for state -2, and not if the fragment was paused while
                // the request was running.
                if ((read == null) || (read.getState() != -2) || paused) {
                    return;
                }
                showEscapeDialog();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage, ProtocolError requestError) {
                rankRequestPending = false;
            }
        });
    }

    private void showEscapeDialog() {
        // The star image replaces the single character at index 11 of the message, so the message
        // text must be at least 12 characters long or setSpan throws.
        String text = getResources().getString(R.string.ktv_king_pk_escape_msg);
        Drawable drawable = getResources().getDrawable(com.zaltatro.common.R.drawable.ktv_kingpk_icon_star_fill);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        ImageSpan image = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);

        SpannableString spannable = new SpannableString(text);

        int textLength = text.length();

        spannable.setSpan(image, 11, 12, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // The positive button opens the record page and dismisses the dialog; the cancel button
        // only dismisses it.
        DialogHelper.create(activity, "", spannable, getString(R.string.ktv_king_pk_show_score),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openRecordList();
                        dialog.dismiss();
                    }
                }, getString(R.string.ktv_cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * pk引导弹框
     */
    private void showGuideDialog() {
        LogUtils.debug("jump", "showGuideDialog 1");
        // The guide is shown at most once per stored preference: the flag is written right after
        // the dialog opens, and the dialog is skipped for record param state 1, for a missing
        // current fragment, or when the current fragment's class is named RecordFragment.
        boolean isShown = KtvPreferences.getBoolean("keyKingpkShowGuideDialog", false);

        if (KtvJumpHelper.getRecordParamState() != 1 && !isShown && getCurrentFragment() != null
                && !"RecordFragment".equals(getCurrentFragment().getClass().getSimpleName())) {

            List<String> imageList = new ArrayList<>();
            imageList.add("http://cdn.example/v2/sing_img/20190424110428179997.png");
            imageList.add("http://cdn.example/v2/sing_img/20190722184356119922.png");
            imageList.add("http://cdn.example/v2/sing_img/20190722184423458361.png");

            // The three images are passed in the order they were added.
            new KingPkGuideDialog(activity, this, imageList).showDialog();
            KtvPreferences.putBoolean("keyKingpkShowGuideDialog", true);
        }
    }

    /**
     * 预加载图片
     */
    private void preloadImages() {
        // Two images are decoded into empty targets and a third is fetched through preload, so
        // later loads of the same addresses can be served from Glide's cache.
        Glide.with(activity).load("https://webimg.example/45d98c469eb096060184a06727a6c5ec.png").asBitmap()
                .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    }
                });

        Glide.with(activity).load("http://cdn.example/v2/sing_img/20190628154027205771.png").asBitmap()
                .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {

                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    }
                });

        Glide.with(activity).load("http://cdn.example/v2/sing_img/20200328135735989218.png").asBitmap().preload();
    }

    /**
     * 加载段位配置
     */
    public void loadLevelConfig() {
        // Requests the tier configuration. loggedIn records the login state at send time; if that
        // state has changed when the response arrives, a new request is sent. For example, a guest
        // request answered after sign-in sees loggedIn false against true and fetches again with
        // the new user id.
        if (loadingConfig) {
            return;
        }

        if (GlobalUser.isLoggedIn()) {
            loggedIn = true;
        } else {
            loggedIn = false;
        }

        // Set before the tabs are reset, so any nested call triggered during the reset is rejected
        // by the guard.
        loadingConfig = true;

        // 通知所有fragment重置状态
        resetLevelConfigs();

        new KingPkLevelConfigRequest(activity).fetchLevelConfig(GlobalUser.getUserId(), new KingPkLevelConfigRequest.KingPkLevelConfigCallback() {

            @Override
            public void onSuccess(KingPkLevelConfigList levelConfigs) {
                loadingConfig = false;

                levelConfigList = levelConfigs;
                configLoaded = true;

                dispatchLevelConfig(levelConfigs);
                if (loggedIn != GlobalUser.isLoggedIn()) {
                    loadLevelConfig();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage, ProtocolError requestError) {
                loadingConfig = false;
                configLoaded = true;
                // On failure, null is handed to the tabs so they leave their loading state, while
                // the previously cached list is kept.
                dispatchLevelConfig((KingPkLevelConfigList) null);
                if (loggedIn != GlobalUser.isLoggedIn()) {
                    loadLevelConfig();
                }
            }
        });
    }

    private void resetLevelConfigs() {
        //通知fragment变化该刷新了
        for (Map.Entry<Integer, KtvSwipeBaseFragment> entry : fragments.entrySet()) {
            // Only live tabs that implement LevelConfigCallback are told to show loading, and only
            // if they have nothing to show yet.
            KtvSwipeBaseFragment value = entry.getValue();
            if ((value != null) && value.isAlive() && value instanceof LevelConfigCallback) {
                LevelConfigCallback callback = (LevelConfigCallback) value;
                callback.showLoadingIfEmpty();
            }
        }
    }

    /**
     * levelConfigs is null after a failed request, so each receiving tab must handle null.
     */
    private void dispatchLevelConfig(KingPkLevelConfigList levelConfigs) {
        //通知fragment变化该刷新了
        for (Map.Entry<Integer, KtvSwipeBaseFragment> entry : fragments.entrySet()) {
            KtvSwipeBaseFragment value = entry.getValue();
            if ((value != null) && value.isAlive() && value instanceof LevelConfigCallback) {
                LevelConfigCallback callback = (LevelConfigCallback) value;
                callback.onLevelConfigLoaded(levelConfigs);
            }
        }
    }

    @Override
    public KingPkLevelConfigList getLevelConfig() {
        // Null until the first successful response; check hasLevelConfig to tell "not yet
        // answered" from "answered with a failure".
        return levelConfigList;
    }

    @Override
    public boolean hasLevelConfig() {
        return configLoaded;
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    @Override
    public View getScrollableView() {
        // Returns the inner scroll layout as this container's scroll target, or null before
        // onViewCreated has bound the refresh container.
        if (refreshLayout != null) {
            return refreshLayout.getRefreshableView();
        }
        return null;
    }

    public void onCityChanged(String city) {
    }

    @Override
    public void reportPageSelected(boolean select) {
        super.reportPageSelected(select);
        // hidden mirrors the selection state; when selected outside the primary edition, the
        // flower task is fetched with true as the second flag.
        hidden = !select;
        if (select && !KtvNetworkUtil.isPrimaryEdition()) {
            if (liveBattleDelegate != null) {
                liveBattleDelegate.fetchTask(false, true);
            }
        }
    }

    public int findApmDelegate() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        // Click tracking errors are swallowed so the click is still dispatched through
        // initTitleBar.
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {
        }
        initTitleBar(v);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
