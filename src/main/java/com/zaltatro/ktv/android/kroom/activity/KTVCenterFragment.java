/*
 * Shows a room-center page: a banner carousel and a row of header shortcuts above a swipe pager of
 * room-list tabs, all inside a pull-to-refresh scrollable layout. initArguments builds the tabs,
 * and loadSpecialTab picks the fragment class for tab 1. onFragmentFirstStart loads banners,
 * birthday data and room config. A pull-down repeats those loads and registers this fragment as
 * the current child's LoadingIndicator, so the child ends the refresh through onLoadingDone. The
 * fragment registers on EventBus in onViewCreated and unregisters in onDestroyView. Much of the
 * layout and loading branches on isInMainFragment, which checks whether the parent is a
 * KtvXMainFragment.
 */
package com.zaltatro.ktv.android.kroom.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.android.R;
import com.zaltatro.android.commtopbar.PullRefreshSkinHelper;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.prefs.AppConfig;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.skinpro.widget.Skinnable;
import com.zaltatro.common.swipeTab.SwipeTabView;
import com.zaltatro.common.swipeTab.SwipeViewPage;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.AutoRunViewPager;
import com.zaltatro.common.widget.CircleFlowIndicator;
import com.zaltatro.common.widget.FixScaleFrameLayout;
import com.zaltatro.common.widget.InfiniteLoopViewPagerAdapter;
import com.zaltatro.common.widget.TopCropImageView;
import com.zaltatro.common.base.ViewPager;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.activity.KtvSwipeFragmentContainer;
import com.zaltatro.ktv.android.common.activity.KtvTitleBar;
import com.zaltatro.ktv.android.common.constant.KtvIntent;
import com.zaltatro.ktv.android.common.delegate.KtvSwipeDelegate2;
import com.zaltatro.ktv.android.common.delegate.KuqunTeenagerModeDelegate;
import com.zaltatro.ktv.android.common.messaging.LoadingIndicator;
import com.zaltatro.ktv.android.common.swipeTab.KtvSwipeCornerTabView;
import com.zaltatro.ktv.android.common.swipeTab.TabEventListener;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.common.widget.KtvScrollableLayout;
import com.zaltatro.ktv.android.common.widget.PullToRefreshNewScrollableLayout;
import com.zaltatro.ktv.android.common.widget.ScrollableHelper;
import com.zaltatro.ktv.android.dynamic.KtvSwipeBaseFragment;
import com.zaltatro.ktv.android.dynamic.feed.ListViewHelper;
import com.zaltatro.ktv.android.events.ActionInfo;
import com.zaltatro.ktv.android.events.PositionEvent;
import com.zaltatro.ktv.android.events.RefreshEvent;
import com.zaltatro.ktv.android.events.TabNameEvent;
import com.zaltatro.ktv.android.kroom.adapter.KRoomMainBannerAdapter;
import com.zaltatro.ktv.android.kroom.config.RoomConfigManager;
import com.zaltatro.ktv.android.kroom.entity.KRoomConfig;
import com.zaltatro.ktv.android.kroom.entity.KRoomMainBanner;
import com.zaltatro.ktv.android.kroom.entity.KRoomMainBannerList;
import com.zaltatro.ktv.android.kroom.entity.KTVConfigure;
import com.zaltatro.ktv.android.kroom.entity.RoomStatus;
import com.zaltatro.ktv.android.kroom.event.RoomTicketEvent;
import com.zaltatro.ktv.android.kroom.looplive.activity.LoopLiveRoomContainerFragment;
import com.zaltatro.ktv.android.kroom.looplive.entity.QueryTicketRet;
import com.zaltatro.ktv.android.kroom.looplive.event.KtvKRoomEvent;
import com.zaltatro.ktv.android.kroom.looplive.helper.ProgressDialogHelper;
import com.zaltatro.ktv.android.kroom.looplive.helper.SoundDownloadManager;
import com.zaltatro.ktv.android.kroom.request.MainBannerRequest;
import com.zaltatro.ktv.android.kroom.request.QueryTicketRequest;
import com.zaltatro.ktv.android.kroom.request.RoomStatusRequest;
import com.zaltatro.ktv.android.kroom.request.RoomTicketCheckRequest;
import com.zaltatro.ktv.android.kroom.view.dialog.RoomTicketDialog;
import com.zaltatro.ktv.android.main.activity.KtvXMainFragment;
import com.zaltatro.ktv.android.main.activity.ScrollableTabChild;
import com.zaltatro.ktv.android.main.activity.TabSelectListener;
import com.zaltatro.ktv.android.playopus.gift.AudioEffectGuideDialog;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.song.activity.SearchSongFragment;
import com.zaltatro.ktv.android.song.activity.SingLineFragment;
import com.zaltatro.ktv.framework.common.util.KtvNetworkUtil;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.framework.delegate.KtvOpusGlobalPlayDelegate;
import com.zaltatro.ktv.stat.UmsAgent;
import com.zaltatro.ktv.util.KtvLabelUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Besides hosting the tabs, the class takes clicks for the header shortcuts, skin updates, refresh
 * completion from child lists, tab and position events, and main-tab selection from its parent.
 */
@FragmentId(751077112)
public class KTVCenterFragment extends KtvSwipeFragmentContainer implements View.OnClickListener, Skinnable,
        LoadingIndicator, TabEventListener, TabSelectListener, ScrollableTabChild {

    /**
     * Hidden by refreshBanner whenever the banner list is empty, and shown again once banners
     * arrive.
     */
    private View bannerContainer;
    private TopCropImageView bannerDefaultImage;
    private AutoRunViewPager bannerPager;
    private CircleFlowIndicator bannerIndicator;
    /**
     * Created only on the first refreshBanner call that has banners. After that, a non-null value
     * means the pager is already bound, and later calls only update the existing adapters.
     */
    private InfiniteLoopViewPagerAdapter loopAdapter;
    /**
     * Replaced by the list from each successful banner response. It is emptied in place when the
     * response has no list.
     */
    private List<KRoomMainBanner> banners = new ArrayList<KRoomMainBanner>();

    /**
     * Wraps at most the first six banners. It also maps a clicked pager position back to a banner
     * for handleBannerLink.
     */
    private KRoomMainBannerAdapter bannerAdapter;

    /**
     * Start of the 60 second window that onFragmentResume uses to throttle banner reloads. It is
     * set in onViewCreated and after each reload on resume.
     */
    private long lastRefreshTime;
    /**
     * Set for the length of one banner request, so overlapping calls to loadBanners return at
     * once.
     */
    private boolean loadingBanners = false;
    /**
     * True until the first banner response or failure. That first answer starts a second request
     * with saveLocal false, and pull-down refreshes then pass false.
     */
    private boolean firstLoad = true;
    /**
     * Shared by the open-room and quick-join actions. It is set only inside their login-guarded
     * runnables, so the one second guard counts from when a request actually starts.
     */
    private long lastOpenClickTime;

    private PullToRefreshNewScrollableLayout refreshLayout;// 上拉加载,下拉刷新

    /**
     * Read from the arguments in onViewCreated. When true, initViews hides the common title bar.
     */
    private boolean noTitleNav = false;

    /**
     * Six tab titles. Index 1 is overwritten in initArguments from KtvLabelUtil, and every tab's
     * bundle carries its index under "index".
     */
    private String[] tabTitles2 = new String[] {"热门", "推荐", "附近", "抢麦", "年代", "交友"};
    /**
     * Static flag cleared on resume and in onDestroyView in this class.
     */
    public static boolean pageVisible = false;
    /** 房间卡片列表正在进房（KRoomCardListFragment 进房前置 true） */
    public static boolean isEnteringRoom = false;
    /**
     * Snapshot of KtvNetworkUtil.isKtvAvailable taken in initViews. It decides how loadRoomConfig
     * and onOpenRoomClick branch.
     */
    private boolean canOpenRoom;
    /**
     * Read from the "SecondPageShow" argument. When true, the root gets the skin background and
     * the title bar search button is hidden.
     */
    private boolean secondPageShow;
    /**
     * 来源，用于统计
     */
    private String centerSource = "0";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery attaches the returned view itself.
        return inflater.inflate(R.layout.ktv_kroom_center_fragment, container, false);
    }

    @Override
    public void initArguments(Bundle mSavedInstanceState) {
        // The tab strip and pager ids must be set before addTabFragment is called.
        // initKtvSwipeDelegate sets the same ids again.
        setTabViewIds(R.id.ktv_room_center_tab, R.id.ktv_room_center_viewpager);
        for (int i = 0; i < tabTitles2.length; i++) {
            Bundle bundle = new Bundle();
            bundle.putInt("index", i);
            // Only index 1 gets a computed title, chosen by whether recommendation is enabled in
            // AppConfig. The other titles stay as written in the array.
            switch (i) {
                case 1:
                    tabTitles2[i] = KtvLabelUtil.getTabName(AppConfig.getInstance().isRecommendEnabled());
                    break;
            }
            // loadSpecialTab adds the tab itself and returns true only for index 1. Every other
            // index gets a plain KtvCenterListFragment, told apart only by the "index" value in
            // its bundle.
            if (!loadSpecialTab(i, bundle)) {
                addTabFragment(tabTitles2[i], KtvCenterListFragment.class, bundle);
            }
        }
        // Selects the second tab (index 1) by default, the one built by loadSpecialTab.
        setCurrentTabIndex(1);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        // Each argument falls back to a default when missing, so a fragment started without
        // arguments keeps noTitleNav false, centerSource "0" and secondPageShow false.
        if (getArguments() != null) {
            noTitleNav = getArguments().getBoolean(SingLineFragment.NO_TITLE_NAV_VIEW_KEY, false);
            centerSource = getArguments().getString("CENTER_SOURCE", "0");
            secondPageShow = getArguments().getBoolean("SecondPageShow", false);
        }
        UmsAgent.trackEventWithValue(activity, "ktv_kroom_list_page_enter", centerSource);

        initBanner(view);

        // GlobalUser.login is called only when a session already exists and the token is
        // non-empty. The call is tagged with this caller's name.
        if (GlobalUser.isLoggedIn() && !TextUtils.isEmpty(UserEnvironment.getToken())) {
            GlobalUser.login(getActivity(), "KTVCenterFragment.onViewCreated");
        }
        // The page registers itself here because isAutoRegisterEventBus returns false. The
        // matching unregister is in onDestroyView.
        EventBus.getDefault().register(this);
        // Starting the throttle window here means a resume within a minute of creation does not
        // reload banners.
        lastRefreshTime = System.currentTimeMillis();
        // initViews must run before bindTabListener and the loads, because it looks up
        // refreshLayout and the banner container that later code uses without null checks.
        initViews(view);
        bindTabListener(view);
    }

    /**
     * Reports the selection to the base class first. The rest runs only while the stored
     * preference "kroom_recommend_tab_type" is 1, which is also its default.
     */
    public void handleVisibility(boolean visible) {
        super.reportPageSelected(visible);

        // Any other stored value skips both the pause of global playback and the KtvKRoomEvent
        // post below.
        if (KtvPreferences.getInt("kroom_recommend_tab_type", 1) != 1) {
            return;
        }

        if (visible) {
            // When the page becomes visible, global opus playback is paused and the swipe delegate
            // is disabled for this fragment. Exceptions from the delegate are ignored.
            KtvOpusGlobalPlayDelegate.getInstance(getActivity()).pause();
            try {
                if (getDelegate() != null) {
                    getDelegate().setEnabled(this, false);
                }
            } catch (Exception exception) {
            }
        }

        // The event posted here carries code 899, the visibility flag as obj and room id 10000,
        // for whatever bus subscribers handle that code.
        KtvKRoomEvent event = new KtvKRoomEvent(899);
        event.obj = visible;
        event.setRoomId(10000l);
        EventBus.getDefault().post(event);
    }

    /**
     * Builds the pager delegate with swiping off and a 110 dp tab bar. A one second delayed task
     * then binds the current child's scrollable view to the scrollable layout and turns lazy
     * loading on.
     */
    @Override
    protected void initKtvSwipeDelegate() {
        swipeDelegate = new KtvSwipeDelegate2(this, this);
        ((KtvSwipeDelegate2) swipeDelegate).setSwipeEnabled(false);
        setCurrentTabIndex(1);
        swipeDelegate.setTabBarHeight(CommonUtils.dpToPx(activity, 110.0F));
        setTabViewIds(R.id.ktv_room_center_tab, R.id.ktv_room_center_viewpager);
        try {
            getHandler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    // If no current child exists when the task runs, the binding is skipped. The
                    // cast needs the child to implement ScrollableHelper.ScrollableContainer.
                    if (getCurrentFragment2() != null) {
                        ((KtvScrollableLayout) refreshLayout.getRefreshableView()).getHelper()
                                .setCurrentScrollableContainer(((ScrollableHelper.ScrollableContainer) getCurrentFragment2())
                                        .getScrollableView());
                    }
                    if (getSwipeDelegate2() instanceof KtvSwipeDelegate2) {
                        ((KtvSwipeDelegate2) getSwipeDelegate2()).setLazyLoadEnabled(true);
                    }
                }
            }, 1000);
        } catch (Exception e) {
        }
    }

    /**
     * setupSwipeListener is called again here because the pager may only be bound by now. Inside
     * the main fragment the tab listener is bound a second time, wrapping the one installed in
     * onViewCreated.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupSwipeListener();
        // Standalone pages get a filled, visible tab indicator with zero padding. Main-fragment
        // pages instead get swipe disabled, a page-show listener and a scroll reset.
        if (!isInMainFragment()) {
            if (getView() != null && getView().findViewById(R.id.ktv_room_center_tab) instanceof KtvSwipeCornerTabView) {
                KtvSwipeCornerTabView tabView = (KtvSwipeCornerTabView) getView().findViewById(
                        R.id.ktv_room_center_tab);
                tabView.setIndicatorStyle(KtvSwipeCornerTabView.STYLE_FILL);
                tabView.setHideIndicator(false);
                tabView.requestLayout();
                tabView.setTabPadding(0, 0, 0, 0);
            }
        } else {
            ((KtvSwipeDelegate2) getSwipeDelegate2()).setSwipeEnabled(false);

            bindTabListener(getView());

            if (getView() != null && getView().findViewById(R.id.ktv_room_center_viewpager) instanceof SwipeViewPage) {
                SwipeViewPage viewPage = (SwipeViewPage) getView().findViewById(R.id.ktv_room_center_viewpager);
                // Forwards the page-show signal to the parent only when the parent itself
                // implements OnPageShowListener.
                viewPage.setOnPageShowListener(new SwipeViewPage.OnPageShowListener() {

                    @Override
                    public void onPageShow() {
                        Fragment fragment = getParentFragment();
                        if (fragment instanceof SwipeViewPage.OnPageShowListener) {
                            ((SwipeViewPage.OnPageShowListener) fragment).onPageShow();
                        }
                    }
                });
            }
            // On SDK versions below 21 the tab strip drops its padding and uses no extra bottom
            // indicator width.
            if (CommonUtils.getSdkVersion() < 21) {
                if (getView() != null && getView().findViewById(R.id.ktv_room_center_tab) instanceof KtvSwipeCornerTabView) {
                    KtvSwipeCornerTabView tabView = (KtvSwipeCornerTabView) getView().findViewById(
                            R.id.ktv_room_center_tab);
                    tabView.setTabPadding(0, 0, 0, 0);
                    tabView.setBottomIndicatorWidthExtra(CommonUtils.dpToPx(activity, 0.0F));
                }
            }
            ((KtvSwipeDelegate2) getSwipeDelegate2()).resetScroll();
        }
    }

    /**
     * The first loads are handed to reportPage as a Releasable, so they run only when that
     * delegate calls release().
     */
    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
        reportPage("KtvCenter#onFragmentFirstStart", new KuqunTeenagerModeDelegate.Releasable() {
            @Override
            public void release() {
                // firstLoad is still true here, so this load saves locally and its answer starts
                // the second, non-saving load.
                loadBanners(firstLoad);
                requestBirthdayInfo();
                // The first start passes true to the config request, while pull-down refresh
                // passes false.
                loadRoomConfig(true);
            }
        });
        // When KTV is unavailable, binding the current child's scrollable view is deferred by 100
        // ms. Otherwise it happens at once. Both paths check that refreshLayout exists and the
        // fragment is alive.
        if(handler != null && !KtvNetworkUtil.isKtvAvailable()){
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getCurrentFragment2() != null && refreshLayout != null && isAlive()) {
                        ((KtvScrollableLayout) refreshLayout.getRefreshableView()).getHelper()
                                .setCurrentScrollableContainer(
                                        ((ScrollableHelper.ScrollableContainer) getCurrentFragment2()).getScrollableView());
                    }
                }
            }, 100);
        }else{
            if (getCurrentFragment2() != null && refreshLayout != null && isAlive()) {
                refreshLayout.getRefreshableView().getHelper()
                        .setCurrentScrollableContainer(((ScrollableHelper.ScrollableContainer) getCurrentFragment2()).getScrollableView());
            }
        }

        // Lets the pager delegate run its own first-start work after the scroll binding.
        if (getSwipeDelegate2() instanceof KtvSwipeDelegate2) {
            ((KtvSwipeDelegate2) getSwipeDelegate2()).onFirstStart();
        }
    }

    @Override
    protected boolean isNoTitleNavView() {

        return noTitleNav;
    }
    
    /**
     * Returns true only when the parent is an EntertainmentMainBridgingFragment or a
     * SingLineFragment whose current child is a KTVCenterFragment. Any other parent gives false.
     */
    public boolean isCenterTabShown() {
        boolean result = false;
        if (getParentFragment() instanceof EntertainmentMainBridgingFragment) {
            if (((EntertainmentMainBridgingFragment) getParentFragment()).getCurrentFragment2() instanceof KTVCenterFragment) {
                result = true;
            }
        } else if (getParentFragment() instanceof SingLineFragment) {
            if (((SingLineFragment) getParentFragment()).getCurrentFragment2() instanceof KTVCenterFragment) {
                result = true;
            }
        }
        return result;
    }

    // 特殊tab的构造
    private boolean loadSpecialTab(int position, Bundle bundle) {
        switch (position) {
            case 1:
                if (KtvNetworkUtil.isKtvAvailable()) {
                    if (isInMainFragment()) {
                        bundle.putInt("flag_live_come_from",
                                KtvCenterListFragment.LIVE_COME_FROM_FLAG);
                    }
                    addTabFragment(tabTitles2[position], KtvCenterListFragment.class, bundle);
                } else {
                    int tabType = RoomConfigManager.getInstance().getRecommendTabType(0);
                    switch (tabType) {
                        case 0:
                            addTabFragment(tabTitles2[position], KRoomRecommendListFragment.class, bundle);
                            break;
                        case 2:
                            addTabFragment(tabTitles2[position], KRoomCardListFragment.class, bundle);
                            break;
                        default:
                            addTabFragment(tabTitles2[position], KtvCenterListFragment.class, bundle);
                            break;
                    }
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Sets up the title bar, the pull-to-refresh layout, the header shortcut clicks and the scroll
     * behaviour. It depends on the arguments and on whether the parent is the main fragment.
     */
    private void initViews(View view) {
        // The search and double-tap listeners set in this branch are set again by the block
        // further down whenever the arguments lack ktvRoomWithTitle.
        if (isNoTitleNavView() || isInMainFragment()) {
            view.findViewById(R.id.ktv_common_title_bar).setVisibility(View.GONE);
        } else {
            setupTitleBar();
            getTitleBar().setTitle("K房");
            getTitleBar().showSearchButton();
            getTitleBar().setSearchActionListener(searchClickListener);
            getTitleBar().setTitleBarClickListener(new KtvTitleBar.OnTitleBarClickListener() {
                @Override
                public void onTitleBarDoubleTap() {
                    onLazyLoad();
                    dispatchTabSelected(currentTabIndex);
                }
            });
            // A second-page display gets the skin background on the root and no search button.
            if (secondPageShow) {
        	findViewById(R.id.ktv_kroom_center_root).setBackgroundResource(R.drawable.skin_main_bg); 
           	getTitleBar().hideSearchButton();
            }
        }

        bannerContainer = view.findViewById(com.zaltatro.common.R.id.ktv_banner_container);
        refreshLayout = (PullToRefreshNewScrollableLayout) view.findViewById(R.id.ktv_ptr_scrollablelayout);
        // Only pull-down is enabled, which is why onPullUpToRefresh is empty.
        refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The 15 dp extra padding is applied only when the container is a FixScaleFrameLayout.
        if (bannerContainer instanceof FixScaleFrameLayout) {
            ((FixScaleFrameLayout) bannerContainer).setExtraPadding(DeviceUtils.dip2px(15.0F));
        }

        // Inside the main fragment the page drops its own background and title bar, adds the list
        // bottom margin and applies the loading skin to the refresh header.
        if (isInMainFragment()) {
            view.findViewById(R.id.ktv_common_title_bar).setVisibility(View.GONE);
            view.setBackgroundDrawable(null);
            ListViewHelper.applyBottomMargin(activity, refreshLayout);
            PullRefreshSkinHelper.applyLoadingSkin(refreshLayout);
        }

        // All header shortcuts go through onClick to handleClick, which dispatches on the view id.
        view.findViewById(R.id.ktv_kroom_main_header_open_container).setOnClickListener(this);
        view.findViewById(R.id.ktv_kroom_main_header_paimai_container).setOnClickListener(this);
        view.findViewById(R.id.ktv_kroom_main_header_focus_container).setOnClickListener(this);
        view.findViewById(R.id.ktv_kroom_main_header_recent_container).setOnClickListener(this);
        View rankContainer = view.findViewById(R.id.ktv_kroom_main_header_rank_container);
        rankContainer.setOnClickListener(this);
        // Must be set before any room config arrives, since loadRoomConfig and onOpenRoomClick
        // read it.
        canOpenRoom = KtvNetworkUtil.isKtvAvailable();
        // The scroll listener installed here is followed by a different one set on the same view
        // in the else branch below, used when the arguments carry ktvRoomWithTitle.
        initRefresh();

        // The rank entry shows only when the preference flag is true, and it is hidden by default.
        rankContainer.setVisibility(KtvPreferences.getBoolean("kroom_rank_show_flag", false) ? View.VISIBLE
                : View.GONE);

        // APM
        createApmDelegate().setView(view.findViewById(R.id.ktv_kroom_center_root));

        // Without ktvRoomWithTitle the title bar is set up again with search opening
        // KTVSearchFragment and double-tap only calling onLazyLoad. With it, the bar is hidden and
        // pager sliding waits until the header is scrolled fully away.
        final Bundle arguments = getArguments();
        if (arguments == null || !arguments.containsKey(KtvIntent.ktvRoomWithTitle)) {
            setupTitleBar();
            getTitleBar().setTitle("K房");

            // Pages opened as a second page keep the search button hidden.
            if (!secondPageShow) {
        	        getTitleBar().showSearchButton();
            }

            getTitleBar().setSearchActionListener(new KtvTitleBar.OnSearchActionListener() {

                @Override
                public void onSearchAction() {
                    UmsAgent.trackEvent(KGCommonApplication.getContext(), "ktv_kroom_KTVtab_search_click_v130");
                    startFragment(KTVSearchFragment.class, null);
                }

            });
            getTitleBar().setTitleBarClickListener(new KtvTitleBar.OnTitleBarClickListener() {

                @Override
                public void onTitleBarDoubleTap() {
                    onLazyLoad();
                }

            });
        } else {
            // Hides the bar and locks pager sliding. The scroll listener unlocks sliding only when
            // currentY equals maxY, meaning the header is fully collapsed. Any other offset resets
            // the delegate's scroll.
            view.findViewById(R.id.ktv_common_title_bar).setVisibility(View.GONE);

            setupSwipeListener();
            if (getSwipeDelegate2() != null && getSwipeDelegate2().getViewPage() != null) {
                getSwipeDelegate2().getViewPage().setSlidingEnabled(false);
            }
            
            refreshLayout.getRefreshableView().setOnScrollListener(new KtvScrollableLayout.OnScrollListener() {
                @Override
                public void onScroll(int currentY, int maxY, int maxOverScrollY) {
                    if (getSwipeDelegate2() != null && getSwipeDelegate2().getViewPage() != null) {
                        if (currentY == maxY) {
                            getSwipeDelegate2().getViewPage().setSlidingEnabled(true);
                        } else {
                            ((KtvSwipeDelegate2) getSwipeDelegate2()).resetScroll();
                        }
                    }
                }

                @Override
                public void onAction(MotionEvent motionEvent, int currentY, int maxY, int maxOverScrollY) {
                }
            });
        }
    }

    /**
     * Wraps the tab strip's existing listener instead of replacing it, so earlier behaviour still
     * runs first and refreshTab runs after it. A null view or a tab view that is not a
     * SwipeTabView leaves everything unchanged.
     */
    private void bindTabListener(View view) {
        if (view == null) {
            return;
        }
        View tabView = view.findViewById(R.id.ktv_room_center_tab);
        if (tabView instanceof SwipeTabView) {
            SwipeTabView swipeTabView = (SwipeTabView) tabView;

            final SwipeTabView.OnTabSelectedListener previousListener = swipeTabView.getOnTabSelectedListener();
            swipeTabView.setOnTabSelectedListener(new SwipeTabView.OnTabSelectedListener() {
                @Override
                public void onTabSelected(int position) {
                    if (previousListener != null) {
                        previousListener.onTabSelected(position);
                    }
                    refreshTab(position);
                }
            });
        }
    }

    /**
     * Dispatches the tab selection only when the pager, its adapter and a live fragment at that
     * position all exist. Without those checks, a tap during setup or teardown would reach a
     * missing child.
     */
    private void refreshTab(int position) {
        if (getSwipeDelegate2() != null && getSwipeDelegate2().getViewPage() != null
                && getSwipeDelegate2().getViewPage().getAdapter() != null) {
            KtvSwipeBaseFragment fragment = getFragmentByPosition(position);

            if (fragment != null && fragment.isAlive()) {
                dispatchTabSelected(position);
            }
        }
    }

    // 刷新设置
    private void initRefresh() {
        // The pull-down path reloads banners, birthday info and config (not saved locally), then
        // lets the current child list end the refresh.
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<KtvScrollableLayout>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<KtvScrollableLayout> refreshView) {
                // 下拉刷新
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    // With no network, nothing would call onLoadingDone, so the refresh is
                    // completed here straight away.
                    ToastUtils.show(activity, R.string.comm_no_network);
                    refreshLayout.onRefreshComplete();
                    return;
                } else {
                    // After the first load firstLoad is false, so later pull-down banner loads do
                    // not save locally.
                    loadBanners(firstLoad);
                    requestBirthdayInfo();
                    loadRoomConfig(false);
                    // Registers this fragment as the child's LoadingIndicator, so the child can
                    // end the pull refresh through onLoadingDone.
                    if (getCurrentFragment2() != null
                            && getCurrentFragment2() instanceof KtvCenterListFragment) {
                        ((KtvCenterListFragment) getCurrentFragment2()).setRefreshCallback((LoadingIndicator) KTVCenterFragment.this);
                    } else if (getCurrentFragment2() != null
                            && getCurrentFragment2() instanceof KRoomRecommendListFragment) {
                        ((KRoomRecommendListFragment) getCurrentFragment2()).setCallback((LoadingIndicator) KTVCenterFragment.this);
                    } else if (getCurrentFragment2() instanceof KRoomCardListFragment) {
                        // the card-list tab (recommend tab type 2) ends the pull the same way
                        ((KRoomCardListFragment) getCurrentFragment2()).setCallback((LoadingIndicator) KTVCenterFragment.this);
                    }
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<KtvScrollableLayout> refreshView) {
            }
        });

        // Outside the main fragment, swiping is disabled once the header is scrolled to or past
        // maxY. Any smaller offset resets the delegate's scroll.
        refreshLayout.getRefreshableView().setOnScrollListener(new KtvScrollableLayout.OnScrollListener() {

            @Override
            public void onScroll(int currentY, int maxY, int maxOverScrollY) {
                if (!isInMainFragment()) {
                    if (currentY >= maxY) {
                        ((KtvSwipeDelegate2) getSwipeDelegate2()).setSwipeEnabled(false);
                    } else {
                        ((KtvSwipeDelegate2) getSwipeDelegate2()).resetScroll();
                    }
                }
            }

            @Override
            public void onAction(MotionEvent motionEvent, int currentY, int maxY, int maxOverScrollY) {
            }
        });
    }

    /**
     * Reacts only to type 1 with value 0. It logs the page entry with the event's source and
     * switches to the tab index it carries, using 0 when the index is absent. Events without
     * extras are ignored.
     */
    public void onEventMainThread(ActionInfo actionInfo) {
        if (actionInfo != null && actionInfo.getType() == 1 && actionInfo.value == 0) {
            if (actionInfo.extras != null) {
                UmsAgent.trackEventWithValue(activity, "ktv_kroom_list_page_enter", 
                actionInfo.extras.getString("CENTER_SOURCE", "0"));
                setCurrentTab(actionInfo.extras.getInt("ktvSwipeTabCurrentIndex", 0));
            }
        }
    }

    /**
     * Maps each header shortcut id to its action. Ids not listed here do nothing.
     */
    public void handleClick(View view) {
        int viewId = view.getId();

        if (viewId == R.id.ktv_kroom_main_header_open_container) {
            onOpenRoomClick();
        } else if (viewId == R.id.ktv_kroom_main_header_paimai_container) {
            quickJoinRoom();
        } else if (viewId == R.id.ktv_kroom_main_header_focus_container) {
            // The follow list is opened only after login. Its fragment class is loaded by name, so
            // if that class cannot be found, the stack trace is printed and nothing opens.
            LoginLauncher.runAfterLogin(getActivity(), "KTVCenterFragment.ktv_kroom_main_header_focus_container",
                    new Runnable() {
                        @Override
                        public void run() {
                            try {
                                UmsAgent.trackEvent(KGCommonApplication.getContext(), "ktv_kroom_my_folllow_click");
                                Class<?> cls = Class.forName("com.zaltatro.android.userCenter.OherFollowListFragment");
                                Bundle bundle = new Bundle();
                                // The current player id is the user whose follow list is shown.
                                // source, id_type and from_source are fixed values read by the
                                // target fragment.
                                bundle.putLong("user_id", GlobalUser.getPlayerId());
                                bundle.putInt("source", 2);
                                bundle.putInt("id_type", 2);
                                bundle.putInt("from_source", 10);
                                FragmentLauncher.startFragment((Class<? extends Fragment>) cls, bundle);
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } else if (viewId == R.id.ktv_kroom_main_header_recent_container) {
            UmsAgent.trackEvent(KGCommonApplication.getContext(), "ktv_kroom_ktvtab_recents_zclick_v130");
            startFragment(RoomHistoryListFragment.class, null);
        } else if (viewId == R.id.ktv_kroom_main_header_rank_container) {
            UmsAgent.trackEvent(KGCommonApplication.getContext(), "ktv_kroom_homepage_rank_entrance_click");
            startFragment(KRoomRankMainFragment.class, new Bundle());
        }
    }

    /**
     * When the pager shows a page, it asks the parent container's pager parent to stop
     * intercepting touches, so horizontal swipes stay inside this page. The cast needs the
     * parent's delegate and pager to exist.
     */
    protected void setupSwipeListener() {
        // With lazy loading the pager is bound only in onActivityCreated, which calls this again.
        if (swipeDelegate == null || swipeDelegate.getViewPage() == null) {
            return;
        }
        swipeDelegate.getViewPage().setOnPageShowListener(new SwipeViewPage.OnPageShowListener() {

            @Override
            public void onPageShow() {
                Fragment fragment = getParentFragment();
                if (fragment instanceof KtvSwipeFragmentContainer) {
                    ((KtvSwipeFragmentContainer) fragment).getSwipeDelegate2().getViewPage().getParent()
                            .requestDisallowInterceptTouchEvent(true);
                }
            }

        });
    }

    // 头部banner
    private void initBanner(View view) {
        // The default image stays visible until refreshBanner has real banners, and it is then
        // hidden after 300 ms.
        bannerDefaultImage = (TopCropImageView) view.findViewById(com.zaltatro.common.R.id.ktv_banner_default_img);
        bannerDefaultImage.setImageResource(R.drawable.ktv_main_banner_def_bg);
        bannerPager = (AutoRunViewPager) view.findViewById(com.zaltatro.common.R.id.ktv_banner_view);

        bannerDefaultImage.setVisibility(View.VISIBLE);

        // Automatic paging advances only while the menu is closed and the fragment's paused flag
        // is false.
        bannerPager.setOnPreNextPageListener(new AutoRunViewPager.OnPreNextPageListener() {

            @Override
            public boolean canChangeNextPage() {
                return !isMenuOpen() && !paused;
            }
        });
        bannerIndicator = (CircleFlowIndicator) view.findViewById(com.zaltatro.common.R.id.ktv_banner_indicator);
        // The indicator stays hidden until refreshBanner sets a count and shows it.
        bannerIndicator.setVisibility(View.GONE);
        bannerIndicator.setIndicatorPadding(14.0F);
        // If decoding the indicator bitmaps runs out of memory, the error is printed and the
        // indicator keeps running without those bitmaps.
        try {
            bannerIndicator.setCircleFlowIndicatorCommonBitmap(BitmapFactory.decodeResource(getResources(),
                    com.zaltatro.common.R.drawable.ktv_main_banner_indicator_not_selected));
            bannerIndicator.setCircleFlowIndicatorCurrentBitmap(BitmapFactory.decodeResource(getResources(),
                    com.zaltatro.common.R.drawable.ktv_main_banner_indicator_selected));
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        // onClick records the click with DataCollector, ignoring any failure, then onBannerClick
        // maps the pager position to a banner through bannerAdapter.
        bannerPager.setOnClickListener(new AutoRunViewPager.OnAutoRunViewPagerClickListener() {

            public void onBannerClick(View v, int pos) {
                if (bannerAdapter != null) {
                    UmsAgent.trackEvent(KGCommonApplication.getContext(), "ktv_kroom_KTVtab_banner_click_v130");
                    KRoomMainBanner banner = bannerAdapter.getBanner(pos);
                    handleBannerLink(banner, true);
                }
            }

            @Override
            public void onClick(View v, int pos) {

                try {
                    com.zaltatro.common.datacollect.DataCollector.getInstance().trackClick(v, pos);
                } catch (Throwable e) {
                }

                onBannerClick(v, pos);
            }
        });

        bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Set when the pager reports state 1 and cleared when it reports state 0.
            private boolean userDragging = false;

            // Keeps the looping pager away from both ends of its 200-page range. For example, with
            // 4 banners and a position of 193 (at or above 200 - 10), it jumps to 193 % 4 + 40 =
            // 41, which shows the same banner. Position 0 jumps to 4 * 10 = 40. The indicator then
            // follows the pager's real position.
            public void loopBannerPosition(int position) {
                if (banners == null || bannerIndicator == null || bannerPager == null || loopAdapter == null) {
                    return;
                }
                int count = loopAdapter.getMaxCount();
                if (count > 0 && position >= count - 10 && banners.size() > 0) {
                    int realPos = position % banners.size() + banners.size() * 10;
                    bannerPager.setCurrentItem(realPos, false);
                } else if (position == 0) {
                    bannerPager.setCurrentItem(banners.size() * 10, false);
                }
                bannerIndicator.setIndicatorOffset(bannerPager.getRealPos());
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (bannerIndicator == null || bannerPager == null) {
                    return;
                }
                // Updates the indicator on every scroll step from the pager's real position rather
                // than the looped page number.
                bannerIndicator.setIndicatorOffset(bannerPager.getRealPos());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Idle returns early when no banners are bound. Otherwise both states only update
                // userDragging.
                if (state == 0) {
                    if (bannerPager == null || bannerAdapter == null || loopAdapter == null
                            || loopAdapter.getRealCount() <= 0) {
                        return;
                    }
                    if (userDragging) {
                        userDragging = false;
                    }
                } else if (state == 1) {
                    userDragging = true;
                }
            }

            @Override
            public void onPageSelected(int position) {
                try {
                    // Reports the page change to DataCollector, ignoring any failure, before the
                    // position is corrected.
                    com.zaltatro.common.datacollect.DataCollector.getInstance().page(this);
                } catch (Throwable e) {
                }
                loopBannerPosition(position);
            }
        });
    }

    /**
     * Skipped while a request is running or when hosted in the main fragment. Both the success and
     * failure paths redraw the banners, clear the busy flag and, on the first answer only, flip
     * firstLoad and request again with saveLocal false. The flag is cleared first so that chained
     * call gets past the guard. For example, the first start runs loadBanners(true), its answer
     * runs loadBanners(false), and that answer chains nothing.
     */
    private void loadBanners(final boolean saveLocal) {
        if (loadingBanners || isInMainFragment()) {
            return;
        }
        loadingBanners = true;
        MainBannerRequest bannerRequest = new MainBannerRequest(activity);
        bannerRequest.loadMainBanners(new MainBannerRequest.MainBannerCallback() {

            @Override
            public void onSuccess(KRoomMainBannerList t) {
                // When the response has no list, the current list object stays, now empty, so
                // refreshBanner hides the container.
                banners.clear();
                if (t.getList() != null) {
                    banners = t.getList();
                }
                refreshBanner();
                loadingBanners = false;
                if(firstLoad){
                    firstLoad = false;
                    loadBanners(false);
                }
            }

            @Override
            public void onFailure(int code, String message, ProtocolError error) {
                if (LogUtils.isDebug) {
                    LogUtils.debug(message + code);
                }
                // A failure keeps the banners already held and redraws them.
                refreshBanner();
                loadingBanners = false;
                if(firstLoad){
                    firstLoad = false;
                    loadBanners(false);
                }
            }
        }, saveLocal);
    }

    /**
     * Passes the two sound resources from the config to SoundDownloadManager under ids 100 and
     * 101. A null config does nothing.
     */
    private void loadRoomConfig(boolean saveLocal) {
        RoomConfigManager.getInstance().requestConfig(saveLocal, new RoomConfigManager.RoomConfigCallback() {

            @Override
            public void onConfigLoaded(KRoomConfig config, boolean fromCache) {
                if(config != null){
                    SoundDownloadManager.getInstance().play(getActivity(), 
                            config.mic_notice_resource, 100, false);
                    SoundDownloadManager.getInstance().play(getActivity(), 
                            config.applause_resource, 101, false);
                    // The condition reduces to: KTV unavailable, or the get-ticket flag equals 1.
                    // A player id is also required before the ticket dialog check runs.
                    if ((!canOpenRoom || (config.getEnable_kugou_get_ticket() == 1) && canOpenRoom) && GlobalUser.hasPlayerId()) {
                        showTicketDialog();
                    }
                    // When creating rooms is not enabled and KTV is available, the guide dialog is
                    // built once and its bitmap loaded ahead of time, ready for onOpenRoomClick to
                    // show it.
                    if(config.getEnable_kugou_create_room() != 1 && canOpenRoom){
                        if(downloadDialog == null){
                            downloadDialog = new AudioEffectGuideDialog(activity);
                            downloadDialog.loadCreateRoomBitmap();
                        }
                    }
                }
            }
        });
    }
    
    /**
     * 获取用户的birthday信息存本地
     */
    private void requestBirthdayInfo(){
        // Ids below 1 mean no signed-in player, so nothing is stored.
        if(GlobalUser.getPlayerId() < 1){
            return;
        }
        // The birthday is copied from AppPreferences into the KtvPreferences key on a background
        // thread.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            
            @Override
            public void run() {
                KtvPreferences.putString("kroom_player_birthday_info",
                        AppPreferences.getInstance().getBirthday());
            }
        });
    }

    /**
     * Built lazily by loadRoomConfig or onOpenRoomClick. Its bitmaps are released and the
     * reference cleared in onDestroyView.
     */
    private AudioEffectGuideDialog downloadDialog;

    /**
     * Queries the server only while both local counters are below the limits in
     * KTVConfigure.kRoomConfig. The dialog shows when the server's got_amount is also below the
     * claim limit, and only then does the shown counter go up. For example, with a display limit
     * of 3 and a count of 2, the dialog shows once, the count becomes 3, and later calls stop
     * before any request.
     */
    private void showTicketDialog() {
        final int launchDialogTimes = KtvPreferences.getInt("kroom_user_launch_dialog_times", 0);//显示次数
        int freeTimes = KtvPreferences.getInt("kroom_user_get_free_ticket_times", 0);//领取次数
        if (launchDialogTimes < KTVConfigure.kRoomConfig.getLaunch_ticket_toplimit() && freeTimes < KTVConfigure.kRoomConfig.getGot_amount_toplimit()) {
            QueryTicketRequest request = new QueryTicketRequest(activity);
            request.queryTicket("ccktv-android", GlobalUser.getPlayerId(), new QueryTicketRequest.QueryTicketCallback() {

                @Override
                public void onSuccess(QueryTicketRet t) {
                    if (t == null) {
                        return;
                    }
                    if (t.got_amount < KTVConfigure.kRoomConfig.getGot_amount_toplimit()) {
                        RoomTicketDialog dialog = new RoomTicketDialog(activity, 4, 0);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.showDialog();
                        UmsAgent.trackEvent(KGCommonApplication.getContext(), "ktv_kroom_open_dialog_get_roomticket_pop_up_v130");
                        KtvPreferences.putInt("kroom_user_launch_dialog_times", launchDialogTimes + 1);
                    }
                }

                @Override
                public void onFailure(int code, String message, ProtocolError error) {
                }
            });
        }
    }

    /**
     * Redraws the carousel from banners. On the first non-empty list it builds the page adapter
     * and the 200-page loop adapter. Every non-empty call then updates the adapter and indicator,
     * jumps to page banners.size() * 10, notifies and shows the views.
     */
    private void refreshBanner() {
        if (bannerIndicator == null || bannerContainer == null) {
            return;
        }
        // An empty list hides the whole container and leaves any existing adapters untouched.
        if (banners == null || banners.size() == 0) {
            bannerContainer.setVisibility(View.GONE);
            return;
        }
        bannerContainer.setVisibility(View.VISIBLE);
        if ((banners != null && loopAdapter == null)) {
            if(banners.size() == 0){
                bannerAdapter = new KRoomMainBannerAdapter(KTVCenterFragment.this, banners);
                bannerIndicator.setCount(0);
            }else{
                // More than six banners are cut to the first six. A single banner gets an
                // indicator count of 0, so no dots appear. For example, 3 banners give 3 dots, and
                // 8 banners give 6 dots with banners 0 to 5.
                if (banners.size() > 6) {
                    bannerAdapter = new KRoomMainBannerAdapter(KTVCenterFragment.this, banners.subList(0, 6));
                    bannerIndicator.setCount(6);
                } else {
                    bannerAdapter = new KRoomMainBannerAdapter(KTVCenterFragment.this, banners);
                    bannerIndicator.setCount(banners.size() == 1 ? 0 : banners.size());
                }
            } 
            loopAdapter = new InfiniteLoopViewPagerAdapter(bannerAdapter);
            // The 200-page maximum is what loopBannerPosition compares against when it wraps the
            // position.
            loopAdapter.setMaxCount(200);
            bannerPager.setAdapter(loopAdapter);
            bannerIndicator.requestLayout();
        }
        if (loopAdapter != null) {
            int current = 0;
            if(banners == null){
                bannerIndicator.setCount(0);
            }else{
                bannerAdapter.setBanners(banners.size() > 6 ? banners.subList(0, 6) : banners);
                if (banners.size() > 6) {
                    bannerIndicator.setCount(6);
                } else {
                    bannerIndicator.setCount(banners.size() == 1 ? 0 : banners.size());
                }
                // Starting ten rounds into the loop leaves room to swipe backwards. With 3 banners
                // the pager opens at page 30.
                current = banners.size() * 10;
            }
            bannerPager.setCurrentItem(current, false);
            bannerIndicator.setIndicatorOffset(bannerPager.getRealPos());
            bannerIndicator.requestLayout();
            loopAdapter.notifyDataSetChanged();
            bannerIndicator.setVisibility(View.VISIBLE);
            bannerPager.setVisibility(View.VISIBLE);
            // The placeholder is hidden 300 ms later when a handler exists, otherwise at once.
            if(handler != null){
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bannerDefaultImage.setVisibility(View.GONE);
                    }
                }, 300);
            }else{
                bannerDefaultImage.setVisibility(View.GONE);
            }
            
        }
    }

    /**
     * link_type 1 opens the live room named by link_id with source "3", and link_type 2 opens
     * banner.link in the web fragment. Any other type, or a null banner, does nothing.
     */
    private void handleBannerLink(KRoomMainBanner banner, boolean needNewNav) {
        if (banner == null) {
            return;
        }
        switch (banner.link_type) {
            case 1:
                RoomLauncher.openLoopLiveRoomDefault(this, banner.link_id, null, null, 0, "3");
                break;
            case 2:
                openWebPage(banner.link);
                break;
        }
    }

    /**
     * Opens the URL in the flexo web fragment with the no-cache, clear-on-destroy and
     * wait-for-first-start options all off.
     */
    private void openWebPage(String pageUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("web_url", pageUrl);
        bundle.putBoolean("kg_felxo_web_fragment_no_cache_mode", false);
        bundle.putBoolean("kg_felxo_web_fragment_destroy_clear_cache", false);
        bundle.putBoolean("kg_felxo_web_fragment_is_waitfor_fragmentfirststart", false);

        FragmentLauncher.startFragment(com.zaltatro.android.app.flexowebview.KGFelxoWebFragment.class, bundle);
    }

    /**
     * 开房
     */
    private void onOpenRoomClick() {
        // The click is counted before the one second guard, so rapid repeat taps are still
        // tracked.
        UmsAgent.trackEvent(KGCommonApplication.getContext(), "ktv_kroom_open_click_v130");
        if (System.currentTimeMillis() - lastOpenClickTime < 1000) {
            return;
        }
        // With room creation enabled in config, or KTV unavailable, the user logs in and the room
        // status decides the next step. Otherwise the download guide dialog is shown.
        if((KTVConfigure.kRoomConfig != null && KTVConfigure.kRoomConfig.getEnable_kugou_create_room() == 1) || !canOpenRoom){
            LoginLauncher.runAfterLogin(getActivity(), "KTVCenterFragment.openRoom", new Runnable() {
                @Override
                public void run() {
                    lastOpenClickTime = System.currentTimeMillis();
                    ProgressDialogHelper.getInstance(getActivity()).showLoading(KTVCenterFragment.this);
                    RoomStatusRequest request = new RoomStatusRequest(getActivity());
                    request.loadRoomStatus(new RoomStatusRequest.RoomStatusCallback() {

                        @Override
                        public void onSuccess(RoomStatus t) {
                            ProgressDialogHelper.getInstance(getActivity()).dismissLoading();
                            // With privilege 1: room_id -1 opens room creation, a forbidden flag
                            // shows a toast, room_status 1 enters the existing room, and any other
                            // status opens creation with the status. Without privilege, the
                            // server's pri_msg is shown.
                            if (t.privilege == 1) {
                                if (t.room_id == -1) {
                                    RoomLauncher.openCreateRoom(KTVCenterFragment.this, t);
                                } else {
                                    if (t.forbidden == 1) {
                                        ToastUtils.show(getActivity(), "被禁开房，请联系管理员");
                                        return;
                                    }
                                    if (t.room_status == 1) {
                                        RoomLauncher.openLoopLiveRoomDefault(KTVCenterFragment.this, t.room_id, null, null, t.biz_type, "3");
                                    } else {
                                        RoomLauncher.openCreateRoom(KTVCenterFragment.this, t);
                                    }
                                }
                            } else {
                                ToastUtils.show(getActivity(), t.pri_msg);
                            }
                        }

                        @Override
                        public void onFailure(int code, String message, ProtocolError error) {
                            ProgressDialogHelper.getInstance(getActivity()).dismissLoading();
                            ToastUtils.show(getActivity(), message);
                        }
                    });
                }
            });
        }else{
            if(downloadDialog == null){
                downloadDialog = new AudioEffectGuideDialog(activity);
            }
            downloadDialog.showCreateRoomGuide();
            UmsAgent.trackEvent(KGCommonApplication.getContext(), "ktv_kroom_download_dialog_pop_up");
        }
    }

    /**
     * 快速集合开唱
     */
    private void quickJoinRoom() {
        // Unlike onOpenRoomClick, the one second guard runs before tracking, so rejected taps are
        // not counted.
        if (System.currentTimeMillis() - lastOpenClickTime < 1000) {
            return;
        }
        UmsAgent.trackEvent(KGCommonApplication.getContext(), "ktv_kroom_ktvtab_queue_sing_click");
        LoginLauncher.runAfterLogin(getActivity(), "KTVCenterFragment.quicklyJoinRoom", new Runnable() {
            @Override
            public void run() {
                lastOpenClickTime = System.currentTimeMillis();
                ProgressDialogHelper.getInstance(getActivity()).showLoading(KTVCenterFragment.this);
                // The quick join request is looplive.request.RoomStatusRequest (快速加入房间).
                com.zaltatro.ktv.android.kroom.looplive.request.RoomStatusRequest request =
                        new com.zaltatro.ktv.android.kroom.looplive.request.RoomStatusRequest(getActivity());
                // Asks for a room using the player id and the fixed value 2. A room_id other than
                // -1 opens that room with auth, and -1 shows a toast.
                request.requestRoomStatus(GlobalUser.getPlayerId(), 2, new com.zaltatro.ktv.android.kroom.looplive.request.RoomStatusRequest.RoomStatusCallback() {

                    @Override
                    public void onSuccess(RoomStatus t) {
                        ProgressDialogHelper.getInstance(getActivity()).dismissLoading();
                        
                        if (t.room_id != -1) {
                            RoomLauncher.openLoopLiveRoomWithAuth(KTVCenterFragment.this, t.room_id, null, 1, null, 1, t.biz_type,
                                    "3");
                        } else {
                            ToastUtils.show(getActivity(), "暂无可用房间");
                        }
                    }

                    @Override
                    public void onFailure(int code, String message, ProtocolError error) {
                        ProgressDialogHelper.getInstance(getActivity()).dismissLoading();
                        ToastUtils.show(getActivity(), message);
                    }
                });
            }
        });
    }

    /**
     * Handles three ticket event types. Opening a loop room happens only when this page is the top
     * of the stack. Receiving starts the free-ticket claim. Select-tab moves to tab 1 if the page
     * is alive, that tab exists and it is not already current.
     */
    public void onEventMainThread(RoomTicketEvent event) {
        if (event.type == RoomTicketEvent.TYPE_OPEN_LOOP_ROOM) {
            // 娱乐页与单独打开的房间中心都收到建房成功，只由打开建房页的那个（建房页下面一页）进房
            if (getTopParentFragment() == getLastFragment()) {
                // Replaces this fragment with the live room container, using the event's data as
                // its arguments.
                replaceFragment(LoopLiveRoomContainerFragment.class, (Bundle) event.data);
            }
        } else if (event.type == RoomTicketEvent.TYPE_RECEIVE_TICKET) {
            receiveFreeTicket();
        } else if (event.type == RoomTicketEvent.TYPE_SELECT_TAB) {
            if (isAlive() && swipeDelegate != null && swipeDelegate.getTabItemView(1) != null
                    && swipeDelegate.getCurrentPosition() != 1) {
                swipeDelegate.selectPage(1, false);
            }
        }
    }

    /**
     * A successful claim raises the local claim counter that showTicketDialog compares with the
     * claim limit. Both outcomes dismiss the loading dialog and show a toast.
     */
    private void receiveFreeTicket() {
        ProgressDialogHelper.getInstance(activity).showLoading(this);
        RoomTicketCheckRequest request = new RoomTicketCheckRequest(getActivity());
        request.checkRoomTicket("ccktv-android", GlobalUser.getPlayerId(), new RoomTicketCheckRequest.RoomTicketCallback() {

            @Override
            public void onSuccess(Boolean t) {
                ProgressDialogHelper.getInstance(getActivity()).dismissLoading();
                ToastUtils.show(getActivity(), "领取成功");
                KtvPreferences.putInt("kroom_user_get_free_ticket_times", 
                        KtvPreferences.getInt("kroom_user_get_free_ticket_times", 0) + 1);
            }

            @Override
            public void onFailure(int code, String message, ProtocolError error) {
                ProgressDialogHelper.getInstance(getActivity()).dismissLoading();
                ToastUtils.show(getActivity(), message);
            }
        });
    }

    /**
     * Restarts the banner auto-run when banners exist and the view is visible, and binds the
     * current child's scrollable view again.
     */
    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        if (!isAlive()) {
            return;
        }
        pageVisible = false;

        if (bannerPager != null && banners.size() != 0) {
            if (isVisible()) {
                bannerPager.restartRunning();
            }
        }
        if (getCurrentFragment2() != null) {
            refreshLayout.getRefreshableView().getHelper()
                    .setCurrentScrollableContainer(((ScrollableHelper.ScrollableContainer) getCurrentFragment2()).getScrollableView());
        }
        // While the first load is pending, nothing reloads here. After it, banners reload at most
        // once a minute. For example, a resume 45 s after the last refresh returns early, while
        // one at 90 s reloads and restarts the window.
        if (!firstLoad) {
            if ((System.currentTimeMillis() - lastRefreshTime) < (1000 * 60)) {
                return;
            }
            loadBanners(firstLoad);
            lastRefreshTime = System.currentTimeMillis();
        }
    }
    
    // The page registers itself on the bus in onViewCreated; the base class's registration would
    // register it twice.
    @Override
    protected boolean isAutoRegisterEventBus() {
        return false;
    }

    /**
     * Unregisters from the bus, releases SoundDownloadManager, stops the auto-run, releases the
     * guide dialog's bitmaps and clears pageVisible before the base teardown runs.
     */
    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        SoundDownloadManager.getInstance().release();
        if(bannerPager != null){
            bannerPager.stopRunning();
        }

        if (downloadDialog != null) {
            downloadDialog.releaseBitmaps();
            downloadDialog = null;
        }

        pageVisible = false;
        super.onDestroyView();
    }

    @Override
    public void onFragmentPause() {
        // Pausing stops the auto-run. onFragmentResume restarts it when banners exist.
        super.onFragmentPause();
        if (bannerPager != null) {
            bannerPager.stopRunning();
        }
    }


    // The child lists end the pull refresh through LoadingIndicator.onLoadingDone.
    @Override
    public void onLoadingDone() {
        // Completing is skipped once the fragment is no longer alive or before refreshLayout
        // exists.
        if (isAlive() && refreshLayout != null) {
            refreshLayout.onRefreshComplete();
        }
    }

    /**
     * A RefreshEvent on the bus ends the pull refresh the same way a child's callback does.
     */
    public void onEventMainThread(RefreshEvent refreshEvent) {
        onLoadingDone();
    }

    /**
     * Scrolls the outer layout back to the top so the header shows again, then re-dispatches the
     * current tab so its child can reload. Title-bar double taps call this.
     */
    @Override
    public void onLazyLoad() {
        if (refreshLayout != null && refreshLayout.getRefreshableView() != null) {
            refreshLayout.getRefreshableView().scrollTo(0, 0);
        }
        dispatchTabSelected(currentTabIndex);
    }

    @Override
    public void onTabSelected(int position) {
        // Taken before super.onTabSelected runs, so it compares against the tab that was current
        // before the call.
        boolean selectDiff = currentTabIndex != position;
        super.onTabSelected(position);
        // The scrollable binding changes only when the tab actually changed and the new child
        // implements ScrollableContainer.
        if (selectDiff && getCurrentFragment2() instanceof ScrollableHelper.ScrollableContainer) {
            if (refreshLayout != null) {
                ScrollableHelper.ScrollableContainer scrollableContainer = (ScrollableHelper.ScrollableContainer) getCurrentFragment2();
                refreshLayout.getRefreshableView().getHelper().setCurrentScrollableContainer(scrollableContainer);
            }
        }
    }

    @Override
    protected boolean showsTitleBar() {
        // Inside the main fragment the page never shows its own title bar. Elsewhere the base
        // class decides.
        if (isInMainFragment()) {
            return false;
        } else {
            return super.showsTitleBar();
        }
    }

    @Override
    public boolean hasMenu() {
        // Reports a menu only when hosted in the main fragment.
        if (isInMainFragment()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onInitTitle() {
        // 此Fragment不走onInitTitle方法
    }

    /**
     * Ignores positions sent from outside.
     */
    @Override
    public void setTabPosition(int position) {

    }

    @Override
    public boolean isScrollAtTop() {
        // Always reports that the page is not at the top, whatever the actual scroll.
        return false;
    }

    @Override
    public void onClick(View v) {

        // Any failure of click tracking is swallowed, so the click is still handled.
        try {
            com.zaltatro.common.datacollect.DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {
        }

        handleClick(v);
    }

    /**
     * The pull-to-refresh view offered by the parent is ignored, because this page uses its own
     * refreshLayout.
     */
    @Override
    public void setPullToRefreshView(PullToRefreshBase<KtvScrollableLayout> pullToRefreshView) {
    }

    @Override
    public void onMainTabSelected(int position) {
        // Selecting a main tab resets the delegate's scroll when a delegate exists.
        if(getSwipeDelegate2() != null){
            ((KtvSwipeDelegate2) getSwipeDelegate2()).resetScroll();
        }
    }

    @Override
    public void updateSkin() {
        // In the main fragment the refresh header's loading skin is applied again after the
        // general skin change.
        onSkinAllChanged();
        if (isInMainFragment()) {
            PullRefreshSkinHelper.applyLoadingSkin(refreshLayout);
        }
    }

    /**
     * Checked on each call against the current parent, so before the fragment has a parent it
     * returns false.
     */
    private boolean isInMainFragment() {
        if (getParentFragment() instanceof KtvXMainFragment) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean lazyLoadEnable() {
        // Turns on lazy loading in the base container, which calls onLazyLoad.
        return true;
    }

    @Override
    public void onTabEvent(PositionEvent positionEvent) {
        if (!isAlive()) {
            return;
        }
        // Starts a refresh only from the RESET state, so a refresh already in progress is not
        // restarted. A null event does nothing.
        if (positionEvent != null) {
            if (refreshLayout != null && refreshLayout.getState() == PullToRefreshBase.State.RESET) {
                refreshLayout.onRefreshing();
            }
        }
    }

    /**
     * 动态设置tab 名称
     * @param event
     */
    public void onEventMainThread(TabNameEvent event) {
        // The tab 1 title is recomputed from whether the event's flag is non-zero, using the same
        // label helper as initArguments. Nothing happens before the tab strip and tab 1 exist.
        if (swipeDelegate == null || swipeDelegate.getKtvTabView() == null
                || swipeDelegate.getTabItemView(1) == null) {
            return;
        }
        swipeDelegate.getKtvTabView().setTabTitle(1, KtvLabelUtil.getTabName(event.getFlag() != 0));
        
    }
    
    /**
     * Used only by the first title bar setup in initViews. It opens song search with default tab 4
     * and the recommendation section closed.
     */
    private KtvTitleBar.OnSearchActionListener searchClickListener = new KtvTitleBar.OnSearchActionListener() {

        @Override
        public void onSearchAction() {
            UmsAgent.trackEvent(KGCommonApplication.getContext(), "ktv_kroom_KTVtab_search_click_v130");
            Bundle bundle = new Bundle();
            bundle.putInt("KEY_SEARCH_DEFAULT_TAB", 4);
            bundle.putBoolean("KEY_SEARCH_RECOMMEND_CLOSE", true);
            FragmentLauncher.startFragment(SearchSongFragment.class, bundle);
        }

    };

    @Override
    public void reportPageSelected(boolean isSelected) {
        // DataCollector failures are ignored so that handleVisibility still runs. handleVisibility
        // passes the selection on to the base reporting.
        try {
            com.zaltatro.common.datacollect.DataCollector.getInstance().page((Object) this);
        } catch (Throwable e) {}
        handleVisibility(isSelected);
    }

}
