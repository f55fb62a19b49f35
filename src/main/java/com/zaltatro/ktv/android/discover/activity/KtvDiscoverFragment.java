/*
 * Builds the discover screen: a pull-to-refresh scrollable header (banner, up to three entrance
 * cards, a video-record button) above three tabbed child pages. The entrance list is loaded
 * through a cache-then-network callback. It is filtered, bound to the cards, or replaced by fixed
 * defaults when no list arrives. The header's measured height becomes the scroll limit of the
 * outer layout, so the tab strip can stick once the header is scrolled away. Pull-down refresh is
 * passed to the current child page, which reports back through finishRefresh. ScrollableHelper is
 * pointed at the current child on resume, first start, activity creation and tab changes.
 */
package com.zaltatro.ktv.android.discover.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.base.annotation.ModuleId;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.swipeTab.SwipeViewPage;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.widget.ViewTreeObserverRegister;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.dto.sing.discover.DiscoverEntrance;
import com.zaltatro.dto.sing.discover.DiscoverEntranceList;
import com.zaltatro.android.common.delegate.TitleDelegate;
import com.zaltatro.ktv.android.common.activity.KtvSwipeFragmentContainer;
import com.zaltatro.ktv.android.common.callback.RefreshCompleteCallback;
import com.zaltatro.ktv.android.common.callback.RefreshableChild;
import com.zaltatro.ktv.android.common.delegate.KtvSwipeDelegate2;
import com.zaltatro.ktv.android.live.activity.LiveRoomRecommendNewestFragment;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.common.widget.KtvScrollableLayout;
import com.zaltatro.ktv.android.common.widget.PullToRefreshNewScrollableLayout;
import com.zaltatro.ktv.android.common.widget.ScrollableHelper;
import com.zaltatro.ktv.android.discover.banner.BannerDelegate;
import com.zaltatro.ktv.android.discover.loader.DiscoverEntranceLoader;
import com.zaltatro.ktv.android.discover.widget.DiscoverEntranceCard;
import com.zaltatro.ktv.android.dynamic.KtvSwipeBaseFragment;
import com.zaltatro.ktv.android.invitesong.InviteNewSongMainFragment;
import com.zaltatro.ktv.android.live.helper.GotoLiveRoomHelper;
import com.zaltatro.ktv.android.match.activity.JudgesMainFragment;
import com.zaltatro.ktv.android.match.activity.MatchMainFragment;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.song.activity.ChorusMainFragment;
import com.zaltatro.ktv.android.song.activity.SearchSongFragment;
import com.zaltatro.ktv.android.song.activity.SingLineFragment;
import com.zaltatro.ktv.android.video.activity.VideoHotListFragment;
import com.zaltatro.ktv.android.video.activity.VideoTeachMainFragment;
import com.zaltatro.ktv.android.video.util.VideoLauncher;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.framework.common.util.ActivityJumper;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.ktv.stat.KtvStatistics;
import com.zaltatro.ktv.statistics.KtvClickUtil.ClickFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现页面入口页
 */
@ModuleId(id = 115266135)
public class KtvDiscoverFragment extends KtvSwipeFragmentContainer implements RefreshCompleteCallback, ScrollableHelper.ScrollableContainer {

    /** 指定打开的tab下标的参数key */
    public static String KEY_TAB_INDEX = "TAB_INDEX";
    /**
     * Outer pull-to-refresh container. Its refreshable view is the KtvScrollableLayout whose max Y
     * is set from the header height.
     */
    private PullToRefreshNewScrollableLayout refreshLayout;
    /**
     * Taken from the scrollable layout in setupViews. Null before that, which is why every use
     * checks it.
     */
    private ScrollableHelper scrollableHelper;
    /**
     * Shown only while the short-video tab (index 2) is selected and teen mode is off.
     */
    private View videoRecordButton;

    // 入口列表相关
    private List<DiscoverEntranceCard> discoverCards;
    /**
     * The three cards are filled in list order: card 1 gets the first filtered entrance, card 2
     * the second, card 3 the third.
     */
    private DiscoverEntranceCard discoverCard1;
    private DiscoverEntranceCard discoverCard2;
    private DiscoverEntranceCard discoverCard3;
    /**
     * Starts GONE and becomes visible only after bindEntrances has bound at least one entrance or
     * shown the defaults.
     */
    private View entranceLayout;
    private View headerLayout;
    /**
     * Created lazily by observeHeaderLayout and dropped once a non-GONE entrance layout has been
     * measured, or in onDestroy.
     */
    private ViewTreeObserverRegister layoutObserver;
    private DiscoverEntranceLoader entranceLoader;
    /**
     * Kept in a field so the callback can pass itself back into a second load.
     */
    private DiscoverEntranceLoader.Callback entranceCallback;
    private BannerDelegate discoverLayoutHelper;

    /**
     * Read only by onNewBundle, and only when pendingJump is true at that moment.
     */
    private String jumpTarget;

    private boolean pendingJump = false;//跳转通知

    /**
     * 是否隐藏标题导航：true->隐藏
     */
    private boolean noTitleNav = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the fragment machinery attaches the returned view.
        View contetView = inflater.inflate(R.layout.ktv_discover_fragment, null);

        return contetView;
    }

    /**
     * 初始化tab
     */
    @Override
    public void initArguments(Bundle savedInstanceState) {
        // Tab 0 unless the arguments carry KEY_TAB_INDEX. Bundle.getInt also returns 0 when the
        // key is absent.
        int currentTabIndex = 0;

        // Saved state wins over the launch arguments, so a restored fragment keeps the title-bar
        // choice it had.
        if(savedInstanceState != null) {
            noTitleNav = savedInstanceState.getBoolean(SingLineFragment.NO_TITLE_NAV_VIEW_KEY, false);
        } else if(getArguments() != null) {
            noTitleNav = getArguments().getBoolean(SingLineFragment.NO_TITLE_NAV_VIEW_KEY, false);
        }

        setParentFragment(this);

        setTabViewIds(R.id.ktv_tab_layout, R.id.ktv_tab_container);

        // Every child tab gets NO_TITLE_NAV true so that only this container can show a title bar.
        Bundle bundle = new Bundle();
        bundle.putBoolean(SingLineFragment.NO_TITLE_NAV_VIEW_KEY, true);

        // Tab order matters: onTabSelected treats index 2, the short-video tab, as the one that
        // shows the record button.
        addTabFragment("排行榜", KtvDiscoverHotRankFragment.class, bundle);
        addTabFragment("推荐作品", RecommendOpusFragment.class, bundle);
        addTabFragment("短视频", DiscoverVideoFragment.class, bundle);

        Bundle arguments = getArguments();

        if (arguments != null) { // 指定tabIndex打开Tab
            currentTabIndex = arguments.getInt(KEY_TAB_INDEX);
        }

        setCurrentTabIndex(currentTabIndex);
    }



    @Override
    protected boolean lazyLoadEnable() {
        return true;
    }


    @Override
    protected void initKtvSwipeDelegate() {
        // Swiping between tabs starts disabled. It is switched on only by onScroll once the header
        // is fully scrolled away. The 110 dp sticky offset goes through DeviceUtils.dip2px.
        swipeDelegate = new KtvSwipeDelegate2(this, this);
        swipeDelegate.setOffscreenLimit(1);
        ((KtvSwipeDelegate2) swipeDelegate).setSwipeEnabled(false);
        ((KtvSwipeDelegate2) swipeDelegate).setStickyOffset(DeviceUtils.dip2px(activity, 110.0F));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // setupViews must run first because it creates discoverLayoutHelper and the entrance cards
        // used by the next two calls.
        setupViews(view);
        loadEntrances();

        discoverLayoutHelper.loadBanners();

        // Posted to the handler so tab stickiness is applied on a later message, after
        // onViewCreated and its caller return.
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (getSwipeDelegate2() instanceof KtvSwipeDelegate2) {
                    ((KtvSwipeDelegate2) getSwipeDelegate2()).setTabSticky(true);
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (swipeDelegate != null && swipeDelegate.getViewPage() != null) {
            // When the inner pager intercepts a touch, this asks the outer container's pager
            // parent to stop intercepting. Horizontal drags then stay with the inner tabs instead
            // of switching the outer page. It only acts when the parent fragment is a
            // KtvSwipeFragmentContainer.
            swipeDelegate.getViewPage().setOnInterceptListener(new SwipeViewPage.OnInterceptListener() {
                @Override
                public void onIntercept() {
                    if (getParentFragment() instanceof KtvSwipeFragmentContainer) {
                        ((KtvSwipeFragmentContainer) getParentFragment()).getSwipeDelegate2()
                                .getViewPage().getParent()
                                .requestDisallowInterceptTouchEvent(true);
                    }
                }
            });

            ((KtvSwipeDelegate2) swipeDelegate).setSwipeEnabled(false);
        }
        // Points the scroll helper at the current child so the outer layout knows whether that
        // child's content is scrolled to its top.
        if (getCurrentFragment2() instanceof ScrollableHelper.ScrollableContainer && scrollableHelper != null) {
            scrollableHelper.setCurrentScrollableContainer((ScrollableHelper.ScrollableContainer) getCurrentFragment2());
        }

    }

    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();

        if (getCurrentFragment2() instanceof ScrollableHelper.ScrollableContainer && scrollableHelper != null) {
            scrollableHelper.setCurrentScrollableContainer((ScrollableHelper.ScrollableContainer) getCurrentFragment2());
        }
        // The current child is explicitly marked visible on the first start of this container.
        if (getCurrentFragment2() != null) {
            getCurrentFragment2().setHidden(false);
        }
        if (getSwipeDelegate2() instanceof KtvSwipeDelegate2) {
            ((KtvSwipeDelegate2) getSwipeDelegate2()).onFirstStart();
        }

    }


    @Override
    public void onNewBundle(Bundle data) {
        super.onNewBundle(data);
        // The flag is cleared before jumping, so one pending jump fires at most once.
        if (pendingJump) {
            pendingJump = false;
            if (!StringUtils.isEmpty(jumpTarget)) {
                FragmentStartHelper.startFragment(jumpTarget, null);
            }
        }
    }


    /**
     * 是否不需要标题导航
     */
    @Override
    protected boolean isNoTitleNavView() {
        return noTitleNav;
    }

    private void initActionbar(View view) {
        // With the title bar shown, tapping the title scrolls both the header and the current
        // child back to the top.
        if (!noTitleNav) {
            // 标题
            getTitleDelegate().setOnTitleClickListener(new TitleDelegate.OnTitleClickListener() {
                @Override
                public void onTitleClick(View v) {
                    scrollToTop();
                }
            });
            getTitleDelegate().setTitle("探索");
            getTitleDelegate().setRightIconVisible(true);

            Drawable drawable = getResources().getDrawable(R.drawable.comm_ic_yueku_playlist_search);
            getTitleDelegate().getRightIcon().setImageDrawable(drawable);

            // 查询按钮
            getTitleDelegate().setOnRightIconClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KtvStatistics.onEvent(activity, "ktv_find_enter_search");
                    // Search opens with its default tab set to 2.
                    Bundle data = new Bundle();
                    data.putInt("KEY_SEARCH_DEFAULT_TAB", 2);
                    startFragment(SearchSongFragment.class, data);
                }
            });
        } else {
            // When the title bar is hidden, the view is removed from layout with GONE rather than
            // made invisible.
            View titleNavLayout = view.findViewById(R.id.ktv_common_title_bar);
            titleNavLayout.setVisibility(View.GONE);
        }

    }

    private void setupViews(View view) {

        initActionbar(view);

        // The banner delegate is registered with addDelegate after its view is set. onViewCreated
        // later calls loadBanners on it.
        discoverLayoutHelper = new BannerDelegate(this, 2);
        discoverLayoutHelper.setView(view);
        addDelegate(discoverLayoutHelper);


        headerLayout = view.findViewById(R.id.ktv_header_layout);
        entranceLayout = view.findViewById(R.id.ktv_entrance_layout);
        // While GONE, onScroll ignores scrolling and observeHeaderLayout keeps the scroll limit at
        // 0.
        entranceLayout.setVisibility(View.GONE);
        refreshLayout = (PullToRefreshNewScrollableLayout) view
                .findViewById(R.id.ktv_discover_scrollview);
        // Only pull-down refresh is enabled; onPullUpToRefresh is left empty.
        refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshLayout.setScrollingWhileRefreshingEnabled(true);
        refreshLayout.getRefreshableView().setVerticalScrollBarEnabled(false);

        scrollableHelper = refreshLayout.getRefreshableView().getHelper();

        discoverCard1 = new DiscoverEntranceCard(view, R.id.ktv_discover_layout1,
                R.id.ktv_discover_content1, R.id.ktv_discover_title1, R.id.ktv_discover_icon1);
        discoverCard2 = new DiscoverEntranceCard(view, R.id.ktv_discover_layout2,
                R.id.ktv_discover_content2, R.id.ktv_discover_title2, R.id.ktv_discover_icon2);
        discoverCard3 = new DiscoverEntranceCard(view, R.id.ktv_discover_layout3,
                R.id.ktv_discover_content3, R.id.ktv_discover_title3, R.id.ktv_discover_icon3);
        discoverCards = new ArrayList<DiscoverEntranceCard>();
        discoverCards.add(discoverCard1);
        discoverCards.add(discoverCard2);
        discoverCards.add(discoverCard3);

        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<KtvScrollableLayout>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<KtvScrollableLayout> refreshView) {
                // Without a network the spinner is closed at once. Otherwise the current child
                // refreshes and calls finishRefresh through RefreshCompleteCallback, since this
                // fragment passes itself in.
                if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    finishRefresh();
                } else {
                    if (getCurrentFragment2() instanceof RefreshableChild)
                        ((RefreshableChild) getCurrentFragment2()).startRefresh(KtvDiscoverFragment.this);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<KtvScrollableLayout> refreshView) {
            }
        });

        refreshLayout.getRefreshableView().setOnScrollListener(new KtvScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY, int d) {
                // Only runs while entrances are shown. At currentY == maxY the header is fully
                // scrolled off and the pager may slide; at any smaller Y, tab swiping is turned
                // off again.
                if (entranceLayout != null && entranceLayout.getVisibility() != View.GONE) {
                    if (getSwipeDelegate2() != null && getSwipeDelegate2().getViewPage() != null) {
                        if (currentY == maxY) {
                            getSwipeDelegate2().getViewPage().setSlidingEnabled(true);
                        } else {
                            ((KtvSwipeDelegate2) getSwipeDelegate2()).setSwipeEnabled(false);
                        }
                    }
                }
            }

            @Override
            public void onAction(MotionEvent motionEvent, int currentY, int maxY, int d) {

            }
        });

        videoRecordButton = view.findViewById(R.id.ktv_video_img_record);
        videoRecordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Click tracking is wrapped so any failure in the collector cannot stop the
                // button's action.
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable t) {
                }
                // ClickFilter.isFastClick(500) drops repeated taps, so a double tap opens the
                // video recorder once.
                if (!ClickFilter.isFastClick(500)) {
                    KtvStatistics.trackEventWithValue(activity, "ktv_click_video_recording", "6");
                    // 去录制短视频
                    VideoLauncher.startSongVideo(activity, 1, null, 0L, "", 0);
                }
            }
        });
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();

        // 每次进来都是置空
        pendingJump = false;

        if (getCurrentFragment2() instanceof ScrollableHelper.ScrollableContainer && scrollableHelper != null) {
            scrollableHelper.setCurrentScrollableContainer((ScrollableHelper.ScrollableContainer) getCurrentFragment2());
        }

    }

    /**
     * 加载入口列表
     */
    private void loadEntrances() {
        // The first load passes true. When a success is flagged fromCache, or a failure is
        // ProtocolError.cache, the same callback reloads with false. The cards can therefore be
        // bound twice, first from cache and then again.
        entranceLoader = new DiscoverEntranceLoader(activity);
        entranceCallback = new DiscoverEntranceLoader.Callback() {
            @Override
            public void onSuccess(DiscoverEntranceList list, boolean fromCache) {
                bindEntrances(list);
                if (fromCache) {
                    entranceLoader.load(false, entranceCallback);
                }
            }

            @Override
            public void onFail(int statusCode, String desc, ProtocolError protocolError) {
                // A failure binds null, which makes bindEntrances show the fixed default cards.
                bindEntrances((DiscoverEntranceList) null);
                if (protocolError == ProtocolError.cache) {
                    entranceLoader.load(false, entranceCallback);
                }
            }
        };
        entranceLoader.load(true, entranceCallback);
    }

    /**
     * 过滤入口列表，只保留已知类型的入口
     */
    private List<DiscoverEntrance> filterEntrances(List<DiscoverEntrance> list) {
        // Null or empty input is returned unchanged. A non-empty list is copied, keeping only
        // entrances whose type after fixEntrance lies in 1..12. Example: types [3, 0, 15, 11] with
        // an empty H5 URL become [3, 4].
        if (!CollectionUtils.isEmpty(list)) {
            List<DiscoverEntrance> filterList = new ArrayList<DiscoverEntrance>();
            for (DiscoverEntrance entrance : list) {
                DiscoverEntrance fixEntrance = fixEntrance(entrance);
                if (fixEntrance != null && fixEntrance.getEntrance() <= 12 && fixEntrance.getEntrance() > 0) {
                    filterList.add(fixEntrance);
                }
            }

            list = filterList;
        }
        return list;
    }

    /**
     * 替换入口内容
     */
    private DiscoverEntrance fixEntrance(DiscoverEntrance entrance) {
        // Type 11 needs API 21 or higher and a non-empty H5 URL. Otherwise it is rewritten in
        // place into type 4 with the judge title and subtitle, so it opens JudgesMainFragment
        // instead.
        if (entrance.getEntrance() == 11
                && (Build.VERSION.SDK_INT < 21 || StringUtils.isEmpty(entrance.getH5Url()))) {
            entrance.setEntrance(4);
            entrance.setTitle("大众评委");
            entrance.setSubTitle("挑好歌,当星探");
        }
        return entrance;
    }

    /**
     * 绑定入口文案
     */
    private void bindEntrances(DiscoverEntranceList list) {

        // Three outcomes: null from filterEntrances (no list) shows defaults; an empty result
        // hides the layout and returns before observeHeaderLayout; one or more entries fill that
        // many cards. Example: a list with 5 valid entries shows all three cards and binds only
        // the first three, because the loop below stops at discoverCards.size().
        List<DiscoverEntrance> filterList = filterEntrances(list != null ? list.getEntranceList() : null);
        if (filterList != null) {
            int total = filterList.size();
            if (total >= 3) {
                discoverCard1.setVisible(true);
                discoverCard2.setVisible(true);
                discoverCard3.setVisible(true);
            } else if (total == 2) {
                discoverCard1.setVisible(true);
                discoverCard2.setVisible(true);
                discoverCard3.setVisible(false);
            } else if (total == 1) {
                discoverCard1.setVisible(true);
                discoverCard2.setVisible(false);
                discoverCard3.setVisible(false);
            } else {
                // Returns early, so the entrance layout stays GONE and the header observer is not
                // registered for this bind.
                entranceLayout.setVisibility(View.GONE);
                return;
            }

            for (int i = 0; i < total; i++) {
                if(i>=discoverCards.size()) break;
                DiscoverEntranceCard discoverCard = discoverCards.get(i);

                final DiscoverEntrance entrance = filterList.get(i);
                discoverCard.setTitle(entrance.getTitle());
                discoverCard.setSubTitle(entrance.getSubTitle());

                int iconRes;
                // Fallback icon by entrance type. Any type without its own case, such as 9, gets
                // the ring icon.
                switch (entrance.getEntrance()) {
                    case 1:
                        iconRes = R.drawable.ktv_home_probe_enter_ring;
                        break;
                    case 2:
                        iconRes = R.drawable.ktv_discover_entrance_chrous_icon;
                        break;
                    case 3:
                        iconRes = R.drawable.ktv_discover_entrance_invite_icon;
                        break;
                    case 4:
                        iconRes = R.drawable.ktv_discover_entrance_judge_icon;
                        break;
                    case 5:
                        iconRes = R.drawable.ktv_discover_entrance_pk_icon;
                        break;
                    case 6:
                        iconRes = R.drawable.ktv_discover_entrance_live_icon;
                        break;
                    case 7:
                        iconRes = R.drawable.ktv_discover_entrance_kroom_icon;
                        break;
                    case 8:
                        iconRes = R.drawable.ktv_discover_entrance_video_icon;
                        break;
                    case 10:
                        iconRes = R.drawable.ktv_discover_entrance_rank_list_icon;
                        break;
                    case 11:
                        iconRes = R.drawable.ktv_discover_entrance_game_icon;
                        break;
                    case 12:
                        iconRes = R.drawable.ktv_discover_entrance_teach_icon;
                        break;
                    default:
                        iconRes = R.drawable.ktv_home_probe_enter_ring;
                        break;
                }

                // A non-empty server icon URL is loaded with Glide, using the local icon as
                // placeholder and error image; otherwise the local icon is set directly.
                if (!StringUtils.isEmpty(entrance.getIcon())) {
                    Glide.with(activity).load(entrance.getIcon()).placeholder(iconRes).error(iconRes)
                            .into(discoverCard.getIconView());
                } else {
                    discoverCard.setIcon(iconRes);
                }

                discoverCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            DataCollector.getInstance().trackClick(v);
                        } catch (Throwable t) {
                        }
                        // Clicks on server-provided entrances do nothing without a network. The
                        // default cards below skip this check.
                        if (NetworkUtils.isNetworkAvailable(getContext())) {
                            switch (entrance.getEntrance()) {
                                case 1:
                                    KtvStatistics.onEvent(activity, "ktv_click_find_maskedpk");
                                    startFragment(MatchMainFragment.class, null);
                                    break;
                                case 2:
                                    KtvStatistics.onEvent(activity, "ktv_click_find_chorus");
                                    startFragment(ChorusMainFragment.class, null);
                                    break;
                                case 3:
                                    KtvStatistics.onEvent(activity, "ktv_click_find_invitesong");
                                    startFragment(InviteNewSongMainFragment.class, null);
                                    break;
                                case 4:
                                    KtvStatistics.onEvent(activity, "ktv_click_find_judge");
                                    startFragment(JudgesMainFragment.class, null);
                                    break;
                                case 5:
                                    KtvStatistics.onEvent(activity, "ktv_click_find_grounppk");
                                    // This entrance opens its page by name through
                                    // FragmentStartHelper, and only after LoginLauncher runs the
                                    // Runnable for a logged-in user.
                                    LoginLauncher.runAfterLogin(activity, "KtvDiscoverFragment.ENTRANCE_AUDITION", new Runnable() {
                                        @Override
                                        public void run() {
                                            FragmentStartHelper.startFragment2("AuditionMainFragment", null);
                                        }
                                    });

                                    break;
                                case 6:
                                    KtvStatistics.onEvent(activity, "ktv_click_find_live");
                                    startFragment(LiveRoomRecommendNewestFragment.class, null);
                                    break;
                                case 7: {
                                    KtvStatistics.trackEventWithValue(activity, "ktv_kroom_enterKTV_click_v130", "7");
                                    Bundle bundle = new Bundle();
                                    bundle.putString("CENTER_SOURCE", "1");
                                    bundle.putInt("ktvSwipeTabCurrentIndex", 1);
                                    GotoLiveRoomHelper.openKtvCenter(bundle, activity, true);
                                    break;
                                }
                                case 8:
                                    KtvStatistics.onEvent(activity, "ktv_click_find_video");
                                    startFragment(VideoHotListFragment.class, null);
                                    break;
                                case 10: {
                                    Bundle data = new Bundle();
                                    data.putInt("flag_live_come_from", 1);
                                    startFragment(KtvDiscoverHotRankFragment.class, data);
                                    break;
                                }
                                case 11:
                                    // Type 11 reaches here only with API 21+ and a non-empty H5
                                    // URL, because fixEntrance rewrites the other cases to type 4.
                                    ActivityJumper.openUrl(entrance.getH5Url());
                                    break;
                                case 12:
                                    KtvStatistics.trackEventWithValue(activity, "ktv_click_video_tap_teach", "2");
                                    startFragment(VideoTeachMainFragment.class, null);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                });

            }
        }else
        {
            //列表填充兜底数据显示
            showDefaultEntrances();
        }

        // Reached both after binding server entrances and after showing defaults. The header
        // height is then measured to set the scroll limit.
        entranceLayout.setVisibility(View.VISIBLE);
        observeHeaderLayout();
    }

    /**
     * Each global layout either keeps the scroll limit at 0 while the entrance layout is GONE, or
     * sets it to the header height and stops observing. The observer is created again if null, so
     * a later bind measures the header anew.
     */
    public void observeHeaderLayout() {
        if (headerLayout != null) {
            if (layoutObserver == null) {
                layoutObserver = new ViewTreeObserverRegister();
            }
            layoutObserver.observe(headerLayout, new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (refreshLayout != null) {
                        if (entranceLayout != null && entranceLayout.getVisibility() == View.GONE) {
                            ((KtvScrollableLayout) refreshLayout.getRefreshableView()).setMaxY(0, true);
                        } else {
                            ((KtvScrollableLayout) refreshLayout.getRefreshableView())
                                    .setMaxY(headerLayout.getHeight(), true);
                            // Observation stops after the first measurement with entrances shown;
                            // later header size changes do not update maxY.
                            layoutObserver.destroy();
                            layoutObserver = null;
                        }
                    }
                }
            });
        }
    }

    /**
     * Used when no entrance list arrived: fills all three cards with a fixed PK, judge and
     * teaching entry, with the same click targets as entrance types 1, 4 and 12.
     */
    private void showDefaultEntrances()
    {
        //固定显示三个入口
        discoverCard1.setVisible(true);
        discoverCard2.setVisible(true);
        discoverCard3.setVisible(true);


        //-----------------第一个入口
        final int iconRes=R.drawable.ktv_discover_entrance_pk_icon;
        discoverCard1.setTitle("擂台赛");
        discoverCard1.setSubTitle("与高手蒙面PK");
        discoverCard1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable t) {
                }
                KtvStatistics.onEvent(activity, "ktv_click_find_maskedpk");
                startFragment(MatchMainFragment.class, null);
            }
        });
        discoverCard1.setIcon(iconRes);

        //-----------------第二个入口
        final int iconRes1=R.drawable.ktv_discover_entrance_judge_icon;
        discoverCard2.setTitle("大众评委");
        discoverCard2.setSubTitle("挑好歌,当星探");
        discoverCard2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable t) {
                }
                KtvStatistics.onEvent(activity, "ktv_click_find_judge");
                startFragment(JudgesMainFragment.class, null);
            }
        });
        discoverCard2.setIcon(iconRes1);


        //-----------------第三个入口
        final int iconRes2=R.drawable.ktv_discover_entrance_teach_icon;
        discoverCard3.setTitle("K歌教学");
        // The third default card deliberately shows no subtitle.
        discoverCard3.setSubTitle("");
        discoverCard3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable t) {
                }
                KtvStatistics.trackEventWithValue(activity, "ktv_click_video_tap_teach", "2");
                startFragment(VideoTeachMainFragment.class, null);
            }
        });
        discoverCard3.setIcon(iconRes2);
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    @Override
    public boolean hasKtvMiniBar() {
        return true;
    }

    /**
     * Updates the scroll helper before the superclass handles the tab change, so outer scrolling
     * follows the newly shown child.
     */
    public void onTabSelected(int pageNumber) {
        KtvSwipeBaseFragment child = getFragmentByPosition(pageNumber);
        if (child instanceof ScrollableHelper.ScrollableContainer && scrollableHelper != null) {
            scrollableHelper.setCurrentScrollableContainer((ScrollableHelper.ScrollableContainer) child);
        }
        if (pageNumber == 2) {
            // The record button shows on tab 2 only when DeviceUtils.isTeenMode reports false; on
            // every other tab it is hidden.
            boolean isRecordVideoEnable = !DeviceUtils.isTeenMode(activity, null, false);
            if (isRecordVideoEnable) {
                // 进入短视频Tab，开始显示录制视频的按钮
                videoRecordButton.setVisibility(View.VISIBLE);
            } else {
                videoRecordButton.setVisibility(View.GONE);
            }
        } else {
            videoRecordButton.setVisibility(View.GONE);
        }

        super.onTabSelected(pageNumber);
    }

    @Override
    public void finishRefresh() {
        // Called on a failed network check and by the child page when its refresh ends; closes the
        // pull-to-refresh spinner.
        if (refreshLayout != null) {
            refreshLayout.onRefreshComplete();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (refreshLayout != null) {
            // Listeners on the refresh layout and the header observer are released here so they no
            // longer hold this fragment.
            refreshLayout.cleanAllOnRefreshListener();
        }
        if (layoutObserver != null) {
            layoutObserver.destroy();
            layoutObserver = null;
        }
    }

    public void scrollToTop() {
        if (refreshLayout != null) {
            // Resets the outer header scroll first, then asks the current tab's child to scroll to
            // its own head.
            refreshLayout.getRefreshableView().scrollTo(0, 0);
        }
        if (getFragmentByPosition(currentTabIndex) != null) {
            getFragmentByPosition(currentTabIndex).scrollToHead();
        }
    }

    @Override
    public View getScrollableView() {
        // The KtvScrollableLayout inside the refresh layout; null before setupViews has run.
        return refreshLayout != null ? refreshLayout.getRefreshableView() : null;
    }

    public void onPageShown(int pageNumber) {
        // Page tracking is guarded so a collector failure does not prevent the tab handling that
        // follows.
        try {
            DataCollector.getInstance().page(this);
        } catch (Throwable t) {
        }

        onTabSelected(pageNumber);

    }


}
