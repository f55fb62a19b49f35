/*
 * Hosts a mixed recommendation feed: a RecyclerView with a loading header and footer, filled page
 * by page through RecPresenter, which calls back into onSongsLoaded, onEmptyResult, showEmpty and
 * appendItems. Requests start from requestData, loadMore or tryLoadMore. onSongsLoaded raises or
 * resets pageCount, and from 20 pages on, or when config switches say so, loading moves to
 * NewSongLoader. The header view sits at adapter position 0, so data index equals layout position
 * minus one; the scroll listener stores the visible data range, which card refresh, exposure and
 * song reporting reuse. Lifecycle and tab callbacks drive the lazily built MV player, exposure
 * trackers and TabListener delegates.
 */
package com.zaltatro.android.app.tabting.recommend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.android.app.common.comment.event.CommentEvent;
import com.zaltatro.android.app.fanxing.spv.bean.MvCardData;
import com.zaltatro.android.app.player.comment.event.MusicCommentEvent;
import com.zaltatro.android.app.process.EnvManager;
import com.zaltatro.android.app.tabting.RecFirstLoadEvent;
import com.zaltatro.android.app.tabting.TingMainFragment;
import com.zaltatro.android.app.tabting.recommend.view.RecAllHeadLoadFrameLayout;
import com.zaltatro.android.app.tabting.recommend.view.RecAllHeadLoadLinearLayout;
import com.zaltatro.android.app.tabting.x.RecExposureTracker;
import com.zaltatro.android.app.tabting.x.adapter.RecAdapter;
import com.zaltatro.android.app.tabting.x.adapter.RecHeaderItem;
import com.zaltatro.android.app.tabting.x.adapter.TabListener;
import com.zaltatro.android.app.tabting.x.bean.RecItem;
import com.zaltatro.android.app.tabting.x.bean.RecSongItem;
import com.zaltatro.android.app.tabting.x.bean.RecVideoItem;
import com.zaltatro.android.app.tabting.x.convert.MvBeanConverter;
import com.zaltatro.android.app.tabting.x.decoration.RecItemDecoration;
import com.zaltatro.android.app.tabting.x.helper.MvFollowHelper;
import com.zaltatro.android.app.tabting.x.helper.NewSongLoader;
import com.zaltatro.android.app.tabting.x.helper.RecPositionUtil;
import com.zaltatro.android.app.tabting.x.layout.RecLayoutUtil;
import com.zaltatro.android.app.tabting.x.rec.contract.RecDataView;
import com.zaltatro.android.app.tabting.x.rec.event.RecItemRemoveEvent;
import com.zaltatro.android.app.tabting.x.rec.event.RecItemUpdateEvent;
import com.zaltatro.android.app.tabting.x.rec.model.data.NewSongRecBean;
import com.zaltatro.android.app.tabting.x.rec.presenter.RecPresenter;
import com.zaltatro.android.app.tabting.x.rec.repository.RecRepository;
import com.zaltatro.android.app.tabting.x.view.RecScrollListener;
import com.zaltatro.android.app.tabting.x.view.ScrollableLinearLayoutManager;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.common.entity.MvAuthor;
import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.android.follow.report.FollowReporter;
import com.zaltatro.android.launcher.RecLoadedEvent;
import com.zaltatro.android.mv.delegate.MvItemWrapper;
import com.zaltatro.android.mv.dialog.singer.SingerListDialog;
import com.zaltatro.android.mv.event.MvFollowEvent;
import com.zaltatro.android.mv.event.MvLikeEvent;
import com.zaltatro.android.mv.event.MvStateEvent;
import com.zaltatro.android.netmusic.bills.newsongpublish.NewSongPublishManager;
import com.zaltatro.android.netmusic.bills.special.superior.event.SpecialCollectEvent;
import com.zaltatro.android.netmusic.discovery.expose.ExposureReporter;
import com.zaltatro.android.netmusic.discovery.flow.zone.model.VideoBean;
import com.zaltatro.android.netmusic.discovery.flow.zone.moments.contract.video.VideoPlayerBase;
import com.zaltatro.android.netmusic.discovery.flow.zone.moments.presenter.MomentsVideoPresenter;
import com.zaltatro.android.netmusic.discovery.flow.zone.moments.ui.player.BaseVideoPlayer;
import com.zaltatro.android.netmusic.discovery.flow.zone.moments.ui.player.MomentsVideoPlayer;
import com.zaltatro.android.netmusic.discovery.flow.zone.moments.ui.player.MomentsVideoView;
import com.zaltatro.android.netmusic.discovery.flow.zone.moments.ui.player.MvPlayController;
import com.zaltatro.android.app.NavigationUtils;
import com.zaltatro.common.base.maincontainer.MainContainerEvent;
import com.zaltatro.common.base.maincontainer.VideoPlayStateEvent;
import com.zaltatro.common.base.annotation.ModuleId;
import com.zaltatro.common.base.pagekey.PageKey;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.event.ExposeFlushEvent;
import com.zaltatro.common.loading.LoadingTask;
import com.zaltatro.common.loading.LoadingTaskBuilder;
import com.zaltatro.common.network.event.NetworkStateEvent;
import com.zaltatro.common.statistics.task.base.AbsTraceTask;
import com.zaltatro.common.statistics.tracker.StatisticsTracker;
import com.zaltatro.common.tip.RefreshTipHelper;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.ConfigSwitch;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.PlaylistReporter;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.XCommonLoadingLayout;
import com.zaltatro.common.widget.recyclerview.KGCommRecyclerView;
import com.zaltatro.framework.database.SongDbHelper;
import com.zaltatro.framework.netmusic.bills.entity.SingerInfo;
import com.zaltatro.framework.scan.ScanUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents;
import com.zaltatro.framework.statistics.easytrace.TraceEntity;
import com.zaltatro.framework.statistics.easytrace.task.TraceTask;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 推荐-全部
 */
@ModuleId(id = 337636512)
public class RecAllTabFragment extends BaseTabFrament implements View.OnClickListener, TabListener, RecDataView {
    /**
     * Static, so every instance shares it; set true only when a NewSongLoader callback delivers a
     * non-null first item, and false on an empty result or an error.
     */
    public static boolean hasNewSong;
    /**
     * Delegates that receive every notifyDelegates* and main container call; the current
     * RecHeaderItem is the only delegate this class adds.
     */
    private List<TabListener> listeners = new ArrayList<>();
    private RecPresenter presenter;
    private MomentsVideoPlayer momentsVideoPlayer;
    private VideoPlayerBase videoPresenter;
    /**
     * Lives as long as the fragment instance, so a song hash exposed once is skipped on later
     * scrolls and refreshes alike.
     */
    private NewSongExposeHelper exposeHelper = new NewSongExposeHelper();

    private KGCommRecyclerView recyclerView;
    private RecAdapter adapter;
    private NewSongLoader newSongLoader;
    /**
     * Guards against overlapping requests: requestData, loadMore and tryLoadMore do nothing while
     * it is true, and result and error paths clear it through setLoading(false).
     */
    private boolean loading;
    /**
     * Pages loaded since the last reset: type 2 results add one, types 5 to 8 set it to 1, new
     * song appends leave it alone, and at 20 loadMore stops paging.
     */
    private int pageCount = 0;
    private ExposureReporter exposureReporter;

    /**
     * Makes RecFirstLoadEvent go out only on the first onSongsLoaded call of this instance,
     * whether or not that result had items.
     */
    private boolean eventPosted = false;
    /**
     * True from showEmpty on an empty list until a non-empty result arrives; while set,
     * tryLoadMore returns before any request.
     */
    private boolean emptyPending = false;
    /**
     * Set once any page request has gone out; from then on tryLoadMore pages through loadMore and
     * requestData always takes the direct presenter.request path.
     */
    private boolean hasRequested;
    /**
     * Set by tryLoadMore, showEmpty and most results; while set, isLastRowVisible reports false
     * for overflowing content, and a loadMode 2 result may chain a spin load.
     */
    private boolean pendingAutoLoad;
    /**
     * Data indices (layout position minus one for the header) from the latest scroll callback;
     * both stay -1 until the list first scrolls, and scrollState keeps the last RecyclerView
     * scroll state.
     */
    private int firstVisiblePos = -1, lastVisiblePos = -1, scrollState = 0;
    /**
     * Passed to isNetworkReady in tryLoadMore; held false for 1000 ms after a failed network
     * check.
     */
    private boolean canRefresh = true;
    /**
     * Recreated in each onViewCreated, installed as the adapter header item and registered as a
     * delegate.
     */
    private RecHeaderItem headerItem;
    /**
     * Wrapper added as the RecyclerView header view; being VISIBLE marks a header refresh, and
     * onSongsLoaded shows a refresh tip only then.
     */
    private RecAllHeadLoadLinearLayout headLayout;
    /**
     * Tracks a header refresh of type 7 or 8; finished with the result in onSongsLoaded, cancelled
     * when replaced or when the view is destroyed.
     */
    private LoadingTask headLoadTask;
    /**
     * The footer's loading part; footerContainer holds it above bottomSpace.
     */
    private RecAllHeadLoadFrameLayout footerLayout;

    private MvFollowHelper mvFollowHelper;
    private MvPlayController mvPlayController;
    /**
     * The item whose card was last tapped to play; reportVideoStat reads its type and module name.
     */
    private RecVideoItem currentRecBean;

    /**
     * 横向滑动超过该阈值px时尝试加载
     */
    private int touchSlop;

    /**
     * At most one footer task is tracked, because startFootLoadTask cancels the previous one
     * before building a new one.
     */
    private LoadingTask footLoadTask;
    private LinearLayout footerContainer;

    /**
     * Blank view as tall as the common bottom bar, placed below the footer so the last card can
     * scroll above that bar.
     */
    private View bottomSpace;
    /**
     * Vertical gap between cards, used both by the item decoration and by isContentOverflow when
     * it sums heights.
     */
    private int itemSpacing;
    private View headerView;

    private RefreshTipHelper refreshTipHelper;

    private TextView refreshTipView;

    /**
     * Follows Fragment onResume/onPause, while isFragmentResumed follows
     * onFragmentResume/onFragmentPause; autoRefresh and updateExposure require both.
     */
    private boolean isResumed;

    private boolean isFragmentResumed;
    private RecExposureTracker exposureTracker;
    private XCommonLoadingLayout footerLoadingLayout, headerLoadingLayout;
    /**
     * Static and set on any instance's onFragmentResume; nothing in this class resets it.
     */
    public static boolean hasResumed = false;


    /**
     * Fixes the tab tag, index and page key at construction; getTabIndex returns the same
     * ConfigSwitch value.
     */
    public RecAllTabFragment() {
        tabTag = "RecAllTabFragment";
        tabIndex = ConfigSwitch.getTabIndex("a");
        pageKey = TraceEntity.REC_ALL_PAGE;
    }

    /**
     * Tab页被看到
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Becoming visible calls setMvPlaying(true), which stops a playing MV rather than resuming
        // it; becoming hidden leaves the player alone.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            setMvPlaying(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching; the fragment manager adds the returned view to the
        // container.
        View view = inflater.inflate(R.layout.kg_main_rec_all_tab, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated runs before onActivityCreated, so presenter and adapter already exist when
        // refreshData sends the first request.
        presenter = new RecPresenter(this);
        exposureTracker = new RecExposureTracker(this);
        // Drops the header item of an earlier view so only the current one stays registered; on
        // the first creation headerItem is null and nothing is removed.
        listeners.remove(headerItem);
        headerItem = new RecHeaderItem();
        initRecyclerView();
        TraceEntity traceEntity = new TraceEntity(12086, "发现-推荐-全部", "曝光", "歌单");
        // Built after initRecyclerView; the scroll listener only reaches it from later scroll
        // events, by which time it is set.
        exposureReporter = new ExposureReporter(1);
        exposureReporter.setTraceEntity(traceEntity);
        exposureReporter.setPage(getTracePage());
        exposureReporter.setSourcePath(getSourcePath());
        exposureReporter.setEnabled(true);
        // Added last, so the new header takes delegate calls only after the rest of the view is
        // set up.
        listeners.add(headerItem);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Paired with unregister in onDestroyView; each onEventMainThread method below is
        // delivered on the main thread by this EventBus.
        EventBus.getDefault().register(this);
        refreshData();
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        // isResumed is set first because autoRefresh refuses to run without it.
        autoRefresh();
        notifyDelegatesShow();
        updateExposure();
    }

    private void startHeadLoadTask(int type) {
        // Only one header task is tracked; the previous one is cancelled before the new one is
        // bound to headLayout and this page key.
        if (headLoadTask != null) {
            headLoadTask.cancel();
        }
        headLoadTask = LoadingTaskBuilder.newBuilder()
                .target(headLayout)
                .page(PageKey.of(this))
                .type(type)
                .build();
    }

    private void startFootLoadTask(int type) {
        // Same pattern as startHeadLoadTask, bound to footerLayout; type values come from the
        // callers (10, 20, 30).
        if (footLoadTask != null) {
            footLoadTask.cancel();
        }
        footLoadTask = LoadingTaskBuilder.newBuilder()
                .target(footerLayout)
                .page(PageKey.of(this))
                .type(type)
                .build();
    }

    private void refreshData() {
        // Shows the loading view and sends a type 5 request, which targets page 1.
        showLoadingView();
        requestData(5);
    }

    private void setLoading(boolean loading) {
        // Clearing the flag also stops the footer spinner; setting it leaves the footer to
        // callers, which show it themselves.
        this.loading = loading;
        if (!loading) {
            setFooterLoading(false);
        }
    }

    private void initVideoPlayer() {
        // Built lazily on the first cover click. The callback mirrors play state to the delegate
        // and as VideoPlayStateEvent, and reports a play stat when playback completes or fails.
        int[] size = RecLayoutUtil.getVideoSize();
        momentsVideoPlayer = new MomentsVideoPlayer(this, size[0], size[1]);
        momentsVideoPlayer.setPlayerCallback(new BaseVideoPlayer.MomentsPlayerCallback() {
            @Override
            public void onStart() {
                getDelegate().setVideoPlaying(true);
                EventBus.getDefault().post(new VideoPlayStateEvent(true));
            }

            @Override
            public void onPause() {
                getDelegate().setVideoPlaying(false);
                EventBus.getDefault().post(new VideoPlayStateEvent(false));
            }

            @Override
            public void onSeekBarChange(int progress, int secondProgress) {

            }

            @Override
            public void onPlayComplete() {
                reportVideoStat();
            }

            @Override
            public void onPlayErr() {
                reportVideoStat();
            }
        });

        mvPlayController = momentsVideoPlayer;

        // Needs three levels of parent fragments; the player is attached to the outermost one's
        // root view together with recyclerView.
        Fragment parentF = getParentFragment().getParentFragment().getParentFragment();
        mvPlayController.attach((ViewGroup) parentF.getView(), recyclerView);

        // The presenter wraps the same player object, so key handling and currentVideo refer to
        // what mvPlayController plays.
        videoPresenter = new MomentsVideoPresenter(new MomentsVideoView(this, getSourcePath() + "/视频"), momentsVideoPlayer);
        videoPresenter.setPlaySource(13);
    }

    private void reportVideoStat() {
        // Svar1 joins module name, page and index taken from the current item's type, e.g.
        // "name:2:3"; Ivar1 is set only when the presenter has a current video.
        TraceTask statEvent = new TraceTask(EasyTraceEvents.REC_VIDEO_PLAY);
        statEvent.setFt("全部");
        if (currentRecBean != null) {
            int base = RecPositionUtil.getPage(currentRecBean.getType());
            int type = RecPositionUtil.getIndex(currentRecBean.getType());
            statEvent.setSvar1(currentRecBean.getModuleName() + ":" + base + ":" + type);
            if (videoPresenter != null && videoPresenter.getCurrentVideo() != null) {
                statEvent.setIvar1(String.valueOf(videoPresenter.getCurrentVideo().videoId));
            }
        }
        StatisticsTracker.track((AbsTraceTask) statEvent);
    }

    @Override
    public void onTabUnselected(int previousTabIndex, boolean needLoginCheck) {
        super.onTabUnselected(previousTabIndex, needLoginCheck);
        // Flushes and resets exposure only when the tab being left is a different index from this
        // one.
        if (previousTabIndex != tabIndex && exposureTracker != null) {
            exposureTracker.flush();
            exposureTracker.reset();
        }
    }

    @Override
    public void onFragmentResume() {
        // Resumes playback, then checks for a refresh only when the network is ready; autoRefresh
        // now sees isFragmentResumed true and applies its own guards.
        super.onFragmentResume();
        notifyDelegatesResume();
        isFragmentResumed = true;
        if (mvPlayController != null) {
            mvPlayController.resumePlay();
        }
        hasResumed = true;
        if (isNetworkReady(false)) {
            presenter.checkRefresh();
        }
        autoRefresh();
        updateExposure();
    }

    @Override
    public void onFragmentPause() {
        // Stops playback; flushing before reset sends pending exposure before the tracker's state
        // is cleared.
        super.onFragmentPause();
        notifyDelegatesPause();
        isFragmentResumed = false;
        if (mvPlayController != null) {
            mvPlayController.stopPlay();
        }
        if (exposureTracker != null) {
            exposureTracker.flush();
            exposureTracker.reset();
        }
    }

    private void initRecyclerView() {
        // itemSpacing must be known before createItemDecoration reads it below.
        itemSpacing = DeviceUtils.dip2px(getContext(), 17.5f);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        recyclerView = $(R.id.comm_recycler_view);
        // Kept GONE until data arrives; updateEmptyState defers to the base class only while the
        // list is not VISIBLE.
        recyclerView.setVisibility(View.GONE);

        ScrollableLinearLayoutManager linearLayoutManager = new ScrollableLinearLayoutManager(getContext());
        // Scrolling is locked in new song publish mode.
        linearLayoutManager.setScrollLocked(ConfigSwitch.isNewSongPublishMode());
        if (getParentFragment() instanceof TingMainFragment) {
            // Links the parent's scrollableLayout only when this fragment sits directly in a
            // TingMainFragment.
            linearLayoutManager.setScrollableLayout((((TingMainFragment) getParentFragment()).scrollableLayout));
        }

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHorizontalFadingEdgeEnabled(true);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);

        recyclerView.addItemDecoration(createItemDecoration());

        adapter = new RecAdapter(this);
        mvFollowHelper = new MvFollowHelper(this, adapter);
        adapter.addItemDelegate(new MvItemWrapper(mvFollowHelper));

        adapter.setHeaderItem(headerItem);
        adapter.setOnItemClickListener(this);

        adapter.onAttachedToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);

        // The listener tracks the visible data range, feeds both exposure reporters and triggers
        // loadMore when it reports the end.
        recyclerView.setOnScrollListener(new RecScrollListener() {
            @Override
            public void onListScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The player overlay is told of every scroll so it can keep its position;
                // delegates are told too.
                super.onListScrolled(recyclerView, dx, dy);
                if (mvPlayController != null) {
                    mvPlayController.onScroll(0);
                }
                notifyDelegatesScrolled();

                LinearLayoutManager mLinearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                if (mLinearLayoutManager != null) {
                    // Subtracts one for the header view; e.g. layout positions 1 to 4 become data
                    // indices 0 to 3.
                    firstVisiblePos = mLinearLayoutManager.findFirstVisibleItemPosition() - 1;
                    lastVisiblePos = mLinearLayoutManager.findLastVisibleItemPosition() - 1;

                    // With indices 0 to 3 this gives 4 visible items, passed with the layout item
                    // count to the reporter.
                    int visibleCount = lastVisiblePos - firstVisiblePos + 1;
                    int itemCount = mLinearLayoutManager.getItemCount();
                    exposureReporter.onScrolled(adapter, firstVisiblePos, visibleCount, itemCount);
                }
            }

            @Override
            public void onListScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onListScrollStateChanged(recyclerView, newState);
                scrollState = newState;
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    Glide.with(RecAllTabFragment.this).pauseRequests();
                    Fragment parentFragment = getParentFragment();
                    // Tells the TingMainFragment parent that the list is being dragged.
                    if (parentFragment != null && parentFragment instanceof TingMainFragment) {
                        ((TingMainFragment) parentFragment).onRecListDragged();
                    }
                } else {
                    Glide.with(RecAllTabFragment.this).resumeRequests();
                }
                // Delegates and the optional scrollStateListener get true for dragging or
                // settling, false for idle.
                notifyDelegatesScrolling(newState != RecyclerView.SCROLL_STATE_IDLE);
                if (scrollStateListener != null) {
                    scrollStateListener.onScrollStateChanged(newState != RecyclerView.SCROLL_STATE_IDLE);
                }
                exposureReporter.onScrollStateChanged(adapter, newState);
                reportVisibleSongs();
            }

            @Override
            public void onLoadMore() {
                // Scrolling to the end always pages forward, never by spin.
                loadMore(false);
            }

            @Override
            public void onVisibleRangeChanged(int firstVisiblePosition, int lastVisiblePosition) {
                // Range changes report exposure and also update page exposure.
                reportExposure(firstVisiblePosition, lastVisiblePosition, true);
            }
        });

        initHeaderLayout();
        initFooterLayout();
        initRefreshTip();
        registerActionReceiver();
    }

    private void reportExposure(int firstVisiblePosition, int lastVisiblePosition, boolean updateExposure) {
        // Builds exposure entries for data indices first to last. Each item's viewType gives a
        // page through RecPositionUtil and a type as viewType % 25. Nothing happens while first is
        // negative, as before any item is laid out.
        if (firstVisiblePosition >= 0) {
            ArrayList<RecExposureTracker.ExposureItem> exposeItems = new ArrayList<>();
            for (int i = firstVisiblePosition; i < lastVisiblePosition + 1; i++) {
                int viewType = adapter.getDataViewType(i);
                int base = RecPositionUtil.getPage(viewType);
                int type = viewType % 25;
                RecItem xRecBean = (RecItem) adapter.getItem(i);
                // The view sits at i + 1 because of the header; if it is not laid out, location
                // stays {0, 0} and isAboveBottomBar receives a y of 0.
                View targetView = recyclerView.getLayoutManager().findViewByPosition(i + 1);
                int[] location = new int[2];
                if (targetView != null) {
                    targetView.getLocationInWindow(location);
                }
                // Only items whose window y passes isAboveBottomBar are reported, but markVisible
                // below runs for every index in the range.
                if (isAboveBottomBar(location[1])) {
                    LogUtils.debug("wwhRecAll", "viewType :" + viewType + " *** page :" + base + "  ** type :" + type + " ** xRecBean :" + (xRecBean != null ? (xRecBean.getClass().getName() + " **** type :" + xRecBean.getType()) : " is empty") + " ** firstVP:" + firstVisiblePosition + " *** lastVP :" + lastVisiblePosition);
                    exposeItems.add(new RecExposureTracker.ExposureItem(base, type, i, xRecBean));
                } else {
                    LogUtils.debug("wwhRecAll", "view盖在bar条底部，不上报。viewType :" + viewType + " *** page :" + base + "  ** type :" + type + " ** xRecBean :" + (xRecBean != null ? (xRecBean.getClass().getName() + " **** type :" + xRecBean.getType()) : " is empty") + " ** firstVP:" + firstVisiblePosition + " *** lastVP :" + lastVisiblePosition);
                }
                exposureTracker.markVisible(type, base);
            }
            exposureTracker.report(exposeItems);

            // onTouchScrolled passes false, so touch scrolls report items without updating page
            // exposure.
            if (updateExposure) {
                updatePageExposure();
            }
        }
    }

    /**
     * itemDecoration
     * header和footer间距为0，最后一项bottom为0
     */
    private RecyclerView.ItemDecoration createItemDecoration() {
        // The first item's top spacing depends on ConfigKey "a": 0 when open, itemSpacing
        // otherwise; isContentOverflow follows the same rule when it sums spacing.
        RecItemDecoration decoration = new RecItemDecoration(0, 0, itemSpacing, itemSpacing);
        decoration.setHasHeader(true)
                .setHasFooter(true)
                .setHeaderTop(0)
                .setHeaderBottom(0)
                .setFooterTop(0)
                .setFooterBottom(0)
                .setFirstItemTop(ConfigKey.isOpen("a") ? 0 : itemSpacing)
                .setFirstItemBottom(itemSpacing)
                .setLastItemTop(itemSpacing)
                .setLastItemBottom(0);
        return decoration;
    }

    /**
     * 是否内容溢出
     */
    private boolean isContentOverflow() {
        // Sums heights of laid-out rows between header (position 0) and footer (itemCount - 1)
        // plus decoration spacing, then compares with the list height; rows not attached add
        // nothing. Example: three rows of 300 px, itemSpacing 35, switch "a" closed: 900 + 35 + 70
        // + 70 = 1075, above a 1000 px list, so true.
        boolean isContentOverflow = false;
        //内容大于recyclerView的高度，判定为内容溢出
        if (recyclerView == null || recyclerView.getHeight() <= 0) {
            return isContentOverflow;
        }

        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return isContentOverflow;
        }

        //总item数
        int itemCount = layoutManager.getItemCount();
        // Two or fewer positions means only header and footer, so there is no content to measure.
        if (itemCount <= 2) {
            return isContentOverflow;
        }

        //所有item的高度+间距
        int contentHeight = 0;

        int spaceHeight = 0;
        //第一项仅在开关关闭时加一个间距，其余每项上下各一个间距
        for (int n = 1; n < itemCount - 1; n++) {
            View itemView = layoutManager.findViewByPosition(n);
            if (itemView != null) {
                contentHeight = contentHeight + itemView.getHeight();
                if (n == 1) {
                    if (!ConfigKey.isOpen("a")) {
                        spaceHeight = spaceHeight + itemSpacing;
                    }
                } else {
                    spaceHeight = spaceHeight + itemSpacing * 2;
                }
            }
        }

        contentHeight = contentHeight + spaceHeight;

        if (contentHeight > recyclerView.getHeight()) {
            isContentOverflow = true;
        }

        return isContentOverflow;
    }

    /**
     * 最后一行的可见比例是否达到top（百分比）
     *
     * @param top
     * @return
     */
    public boolean isLastRowVisible(int top) {
        // With an auto load pending and content already filling the list, the bottom is treated as
        // not reached.
        if (pendingAutoLoad && isContentOverflow()) {
            return false;
        }

        // Defaults to true, so a missing list, nothing fully visible, or a list of only header and
        // footer lets loading go ahead.
        boolean isLastRowVisible = true;
        if (recyclerView != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
            int itemCount = layoutManager.getItemCount();
            if (lastCompletelyVisibleItemPosition < 0 || itemCount == 2) {
                return isLastRowVisible;
            }

            if (lastCompletelyVisibleItemPosition < itemCount - 1) {
                //footer没有完全可见，最后一行一定不算可见
                isLastRowVisible = false;
            } else {
                // Even with the footer fully visible, overflowing content is treated as not at the
                // bottom.
                if (isContentOverflow()) {
                    return false;
                }
                // findLastVisibleItemPosition() - 1 is the row just above the footer, the last
                // data row.
                View targetView = layoutManager.findViewByPosition(layoutManager.findLastVisibleItemPosition() - 1);
                if (targetView == null) {
                    isLastRowVisible = false;
                } else {
                    Rect rvRect = new Rect();
                    recyclerView.getGlobalVisibleRect(rvRect);
                    Rect rowRect = new Rect();
                    targetView.getGlobalVisibleRect(rowRect);

                    if (LogUtils.isDebug) {
                        LogUtils.debug("RecAllTabFragment", "rowRect.bottom: " + rowRect.bottom + " rowRect.top: " + rowRect.top);
                        LogUtils.debug("RecAllTabFragment", "rvRect.bottom: " + rvRect.bottom + " rvRect.top: " + rvRect.top);
                        LogUtils.debug("RecAllTabFragment", "targetView.getHeight(): " + targetView.getHeight());
                    }

                    // A zero-height row counts as visible and also avoids dividing by zero below.
                    if (targetView.getHeight() == 0) {
                        return true;
                    }

                    int visibleHeight = 0;
                    int visiblePercent = 0;
                    // Example: row top 700, row bottom 1100, list bottom 1000, row height 400:
                    // visible 300, percent 75, below a threshold of 95, so false.
                    if (rowRect.bottom >= rvRect.bottom) {
                        //最后一行超出列表底部，可见范围 = rv.bottom - row.top
                        visibleHeight = Math.max(rvRect.bottom - rowRect.top, 0);
                        visiblePercent = visibleHeight * 100 / targetView.getHeight();

                        if (LogUtils.isDebug) {
                            LogUtils.debug("RecAllTabFragment", "visibleHeightFirst1: " + visibleHeight + " percentFirst1: " + visiblePercent);
                        }
                    } else {
                        //最后一行在列表范围内
                        visibleHeight = rowRect.bottom - rvRect.top;
                        // This measures from the list top to the row bottom, so a row well inside
                        // a tall list yields over 100 and is capped to 100 below.
                        visiblePercent = visibleHeight * 100 / targetView.getHeight();

                        if (LogUtils.isDebug) {
                            LogUtils.debug("RecAllTabFragment", "visibleHeightFirst2: " + visibleHeight + " percentFirst2: " + visiblePercent);
                        }
                    }
                    if (visiblePercent > 100) {
                        visiblePercent = 100;
                    }

                    // A negative percent, a row entirely above the list top, counts as visible.
                    if (visiblePercent < 0) {
                        return true;
                    }

                    // top is a percentage; tryLoadMore passes 95.
                    isLastRowVisible = visiblePercent >= top;
                }
            }
        }

        return isLastRowVisible;
    }

    public void onEventMainThread(CommentEvent event) {
        // Null events are ignored; the presenter decides which cards change.
        if (event != null) {
            presenter.onCommentEvent(event);
        }
    }

    public void onEventMainThread(MainContainerEvent e) {
        // Flushes pending exposure first, then fans the event out to delegates through
        // onMainContainerEvent.
        if (exposureReporter != null) {
            exposureReporter.flush();
        }
        onMainContainerEvent(e);
    }

    public void onEventMainThread(ExposeFlushEvent e) {
        if (exposureReporter != null) {
            exposureReporter.flush();
        }
    }

    public void onEventMainThread(MvLikeEvent event) {
        if (event != null) {
            // id and count are cast to long and int before the presenter call.
            presenter.onMvLikeChanged((long) event.id, (int) event.count);
        }
    }

    public void onEventMainThread(MvFollowEvent event) {
        if (event != null) {
            presenter.onFollowChanged(event.userId, event.isFollowed(), event.getSource());
        }
    }

    public void onEventMainThread(MusicCommentEvent event) {
        // Events without a comment are ignored.
        if (event != null && event.comment != null) {
            presenter.onMusicCommentEvent(event);
        }
    }

    public void onEventMainThread(SpecialCollectEvent event) {
        if (event != null) {
            presenter.onSpecialCollectEvent(event);
        }
    }

    public void onEventMainThread(RecItemUpdateEvent event) {
        if (event != null) {
            presenter.onRecItemEvent(event.data);
        }
    }

    public void onEventMainThread(RecItemRemoveEvent event) {
        if (event != null) {
            presenter.onRecItemRemoved(event.data);
        }
    }

    public void onEventMainThread(NetworkStateEvent event) {
        // Any network change asks to repaint visible new song cards; refreshByType2 and
        // refreshByType still require an idle list and ConfigKey "a" open.
        refreshByType2("newsong", null);
    }

    public void onEventMainThread(MvStateEvent event) {
        // Handled only when the adapter holds the event's data.
        if (event != null && adapter.contains(event.data)) {
            presenter.onMvEvent(event.data);
        }
    }

    private void initRefreshTip() {
        refreshTipView = $(R.id.rec_all_tab_refresh_tip);
        // The helper shows text such as the refresh result messages from onSongsLoaded.
        refreshTipHelper = new RefreshTipHelper(refreshTipView);
    }

    @Override
    protected String getFilterName() {
        // Label used as the filter value in refresh traces.
        return "全部";
    }

    public void handleClick(View view) {
        // Dispatches on the clicked view's id; card views carry their MvCardData as the view tag.
        int id = view.getId();
        if (id == R.id.mv_top_layout) {
            if (mvPlayController == null) {
                // First cover click creates the player; later clicks reuse it.
                initVideoPlayer();
            }
            if (view.getTag() instanceof MvCardData) {
                MvCardData data = (MvCardData) view.getTag();
                currentRecBean = data.getRecItem();
                VideoBean video = null;
                if (data.getVideoBean() != null) {
                    video = data.getVideoBean();
                } else {
                    // Cards without a ready VideoBean are converted by MvBeanConverter before
                    // playing in the card's parent view.
                    video = MvBeanConverter.toVideoBean(data);
                }
                mvPlayController.play(video, (ViewGroup) view.getParent());
                mvFollowHelper.bindContent(data.buildContent("/首页/全部/视频"));
                // Stores the started video id on the item; follow state is then loaded per card
                // kind, user or singer.
                data.getRecItem().playingId = video.videoId;

                if (data.isUserVideo) {
                    mvFollowHelper.loadUserFollowState(data);
                } else {
                    mvFollowHelper.loadSingerFollowState(data);
                }
                RecExposureTracker.traceClick(data.getRecItem(), "全部", "点击视频封面播放");
            }
        } else if (id == R.id.mv_comment_layout || id == R.id.mv_singer_layout) {
            // Nothing happens before the player exists. Playback stops when the presenter's
            // current video differs from the tapped card and continues otherwise.
            if (mvPlayController != null && view.getTag() instanceof MvCardData) {
                MvCardData mvCardData = (MvCardData) view.getTag();
                VideoBean videoBean = mvCardData.getVideoBean() != null ? mvCardData.getVideoBean() : MvBeanConverter.toVideoBean(mvCardData);
                if (videoPresenter != null && videoPresenter.getCurrentVideo() != null && videoPresenter.getCurrentVideo().videoId != videoBean.videoId) {
                    setMvPlaying(true);
                } else {
                    setMvPlaying(false);
                }
            }
        } else if (id == R.id.kg_mv_follow_btn) {
            if (view.getTag() instanceof MvCardData) {
                MvCardData data = (MvCardData) view.getTag();
                data.getRecItem().playingId = data.getVideoId();
                RecExposureTracker.traceClick(data.getRecItem(), "全部", "点击关注");
                // Without login the user is sent to the login page and no follow request or report
                // is made.
                if (!UserEnvironment.isLogin()) {
                    KGSystemUtil.startLoginFragment(hostContext, false, "关注");
                } else {
                    long singerId;
                    if (data.isUserVideo) {
                        mvFollowHelper.followUser(data, false);
                        singerId = data.getUserId();
                    } else {
                        mvFollowHelper.followSinger(data);
                        // The singer id comes from the first singer, so singer cards reaching this
                        // branch need a non-empty singer list.
                        singerId = ((MvAuthor) data.getSingers().get(0)).getId();
                    }
                    TraceTask event = new TraceTask(hostContext, EasyTraceEvents.MV_FOLLOW_CLICK);
                    event.setIvar1(String.valueOf(data.getVideoId()));
                    event.setIvarr2(String.valueOf(singerId));
                    event.setAbsSvar3(String.valueOf(data.getSourceType()));
                    event.setFo("/首页/全部/视频");
                    StatisticsTracker.track((AbsTraceTask) event);

                    // The video id is narrowed to int for this reporter.
                    FollowReporter.report(7, (int) data.getVideoId(), data.getVideoName(), getSourcePath());
                }
            }
        } else if (id == R.id.kg_mv_singer_name || id == R.id.kg_mv_singer_avatar) {
            // The tag is cast to MvCardData without a type check, so these views must always carry
            // one.
            MvCardData data = (MvCardData) view.getTag();
            data.getRecItem().playingId = data.getVideoId();
            RecExposureTracker.traceClick(data.getRecItem(), "全部", "点击进入歌手页");
            if (data.isUserVideo) {
                // User videos open the guest zone only with a positive user id, a network and the
                // online environment; otherwise a toast or offline tip is shown.
                if (data.getUserId() > 0L) {
                    if (!NetworkUtils.isNetworkAvailable(getContext())) {
                        ToastUtils.show(getContext(), R.string.no_network);
                    } else if (!EnvManager.isOnline()) {
                        DeviceUtils.showOfflineTip(getContext());
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putInt("guest_user_id", (int) data.getUserId());
                        bundle.putInt("source", 0);
                        bundle.putInt("extra_ucenter_jump_tab", 2);
                        bundle.putString("user_info_source_page", getSourcePath());
                        bundle.putBoolean("flag_new_instance", true);
                        NavigationUtils.startGuestUserZone(this, bundle);
                    }
                }
            } else {
                // More than one singer opens a chooser dialog, exactly one opens that singer's
                // page, and none or a null list does nothing.
                if (data.getSingers() != null && data.getSingers().size() > 1) {
                    new SingerListDialog(this, data.getSingers()).show();
                } else if (data.getSingers() != null && data.getSingers().size() == 1) {
                    MvAuthor singer = (MvAuthor) data.getSingers().get(0);
                    Bundle bundle = new Bundle();
                    bundle.putString("title_key", singer.getName());
                    bundle.putInt("title_type_key", 2);
                    SingerInfo info_ = new SingerInfo();
                    info_.singerName = singer.getName();
                    info_.singerId = singer.getId();
                    bundle.putParcelable("singer_info", info_);
                    bundle.putLong("singer_id", singer.getId());
                    bundle.putBoolean("singer_show_mv_tab", true);
                    NavigationUtils.openSingerPage(this, (int) singer.getId(), singer.getName(), null);
                }
            }
        }
    }

    private void setMvPlaying(boolean fromParentFragment) {
        // true stops playback and false continues it; a no-op until initVideoPlayer has run.
        if (mvPlayController != null) {
            if (fromParentFragment) {
                mvPlayController.stopPlay();
            } else {
                mvPlayController.continuePlay();
            }
        }
    }

    @Override
    public void onShow() {
        // Showing the tab resumes a paused player; onHide stops it and flushes exposure without
        // reset.
        super.onShow();
        if (mvPlayController != null) {
            mvPlayController.resumePlay();
        }
    }

    @Override
    public void onHide() {
        super.onHide();
        if (mvPlayController != null) {
            mvPlayController.stopPlay();
        }
        if (exposureTracker != null) {
            exposureTracker.flush();
        }
    }

    private void initHeaderLayout() {
        // Builds a vertical wrapper around the inflated refresh header and adds it as the
        // RecyclerView header, which is why data positions are shifted by one.
        headLayout = new RecAllHeadLoadLinearLayout(getContext());
        headLayout.setOrientation(LinearLayout.VERTICAL);
        headLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.kg_fragment_new_song_publish_refresh_header, null);
        headerLoadingLayout = (XCommonLoadingLayout) headerView.findViewById(R.id.x_comm_loading_bg);
        headLayout.addView(headerView);

        recyclerView.addHeaderView(headLayout);
        // The wrapper starts VISIBLE, so this call really changes it to GONE and also stops the
        // header animation.
        setHeadVisibility(View.GONE);
    }

    private void initFooterLayout() {
        // The footer container stacks the loading footer above bottomSpace and is added as the
        // RecyclerView footer view.
        footerContainer = new LinearLayout(getContext());
        footerContainer.setOrientation(LinearLayout.VERTICAL);
        footerContainer.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        footerLayout = (RecAllHeadLoadFrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.kg_fragment_new_song_publish_refresh_footer, null);
        footerLoadingLayout = (XCommonLoadingLayout) footerLayout.findViewById(R.id.x_comm_loading_bg);

        bottomSpace = new Space(getContext());
        int commonBottomBarHeight = getResources().getDimensionPixelSize(R.dimen.common_bottom_bar_height);
        bottomSpace.setLayoutParams(new ViewGroup.LayoutParams(-1, commonBottomBarHeight));

        footerContainer.addView(footerLayout);
        footerContainer.addView(bottomSpace);

        recyclerView.addFooterView(footerContainer);
        // Hides only footerLayout; bottomSpace stays, keeping room under the last card.
        setFooterVisibility(View.GONE);
    }

    private void setFooterVisibility(int visibility) {
        // Touches the view only on a real change; any state other than VISIBLE also stops the
        // spinner.
        if (footerLayout != null && footerLayout.getVisibility() != visibility) {
            footerLayout.setVisibility(visibility);
        }
        if (visibility != View.VISIBLE) {
            setFooterLoading(false);
        }
    }

    private void setFooterLoading(boolean loading) {
        // INVISIBLE rather than GONE keeps the spinner's space in the footer while stopped.
        if (loading) {
            footerLoadingLayout.setVisibility(View.VISIBLE);
            footerLoadingLayout.startLoading();
        } else {
            footerLoadingLayout.setVisibility(View.INVISIBLE);
            footerLoadingLayout.stopLoading();
        }
    }

    private void setHeadVisibility(int visibility) {
        // The animation starts or stops only on a real change, so repeated calls with the same
        // value do not restart it.
        if (headLayout != null && headLayout.getVisibility() != visibility) {
            headLayout.setVisibility(visibility);
            if (visibility == View.VISIBLE) {
                headerLoadingLayout.startLoading();
            } else {
                headerLoadingLayout.stopLoading();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Skipped on devices without rotation support. Landscape switches the player to landscape
        // mode; portrait rebinds all cards and resizes the player to RecLayoutUtil's size before
        // relayout.
        super.onConfigurationChanged(newConfig);

        if (!DeviceUtils.supportsRotation()) return;

        if (momentsVideoPlayer != null && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            momentsVideoPlayer.onLandscape();
        }

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            adapter.notifyDataSetChanged();
            if (momentsVideoPlayer != null) {
                int width = RecLayoutUtil.getVideoSize()[0];
                int height = RecLayoutUtil.getVideoSize()[1];
                momentsVideoPlayer.setVideoSize(width, height);
                momentsVideoPlayer.relayout();
            }
        }
    }

    /**
     * 加载新歌数据
     */
    private void loadNewSongs(boolean resetFooterStatus) {
        // Returns while a load runs or the loader reports finished; cancelNewSongLoad clears both
        // flags so this can run again.
        if (newSongLoader != null && (newSongLoader.isLoading() || newSongLoader.isFinished())) {
            return;
        }
        if (newSongLoader == null) {
            // Created once and reused, so its loading and finished flags persist between calls.
            newSongLoader = new NewSongLoader(this, true);
        }

        // A footer task of type 20 starts on every call, but the visible spinner only when
        // resetFooterStatus is true.
        startFootLoadTask(20);
        if (resetFooterStatus) {
            setFooterVisibility(View.VISIBLE);
            setFooterLoading(true);
        }

        // Results go to onSongsLoaded as type 2, loadMode 4, which appends without changing
        // pageCount; an empty result passes an empty list, so onSongsLoaded takes its no-data path
        // and, with data shown, stays silent.
        newSongLoader.load(new RecPositionUtil.LoadCallback() {
            @Override
            public void onLoaded(RecItem... items) {
                setFooterVisibility(View.GONE);
                if (items != null && items.length > 0 && items[0] != null) {
                    if (footLoadTask != null) {
                        footLoadTask.finish(true);
                        footLoadTask = null;
                    }
                    hasNewSong = true;
                    onSongsLoaded(Arrays.asList(items), 2, 4);
                } else {
                    if (footLoadTask != null) {
                        footLoadTask.finish(false);
                        footLoadTask = null;
                    }
                    hasNewSong = false;
                    onSongsLoaded(new ArrayList<RecItem>(), 2, 4);
                }
            }

            @Override
            public void onError(Object error) {
                if (footLoadTask != null) {
                    footLoadTask.finish(false);
                    footLoadTask = null;
                }
                hasNewSong = false;
                setFooterVisibility(View.GONE);
                setLoading(false);
                // Only an empty list falls back to the empty view; with data shown the error is
                // silent apart from hiding the footer.
                if (adapter.getDataCount() <= 0) {
                    showEmpty();
                }
            }
        }, true);
    }

    /**
     * 满足条件时回到顶部并刷新列表
     */
    public void autoRefresh() {
        // Every guard must pass: not in publish mode, "h" not closed, switch "a" enabled,
        // repository cache present, no load running, this tab current with both resume flags set,
        // network ready and some data shown. Then it shows the header spinner, stops any new song
        // load and requests type 7, which targets page 1.
        if (ConfigSwitch.isNewSongPublishMode()) return;
        if (ConfigKey.isClosed("h")) return;
        if (!ConfigSwitch.isEnabled("a")) return;
        if (!RecRepository.getInstance().hasCache()) return;
        if (loading) return;
        if (currentTabIndex != ConfigSwitch.getTabIndex("a") || !isResumed || !isFragmentResumed) return;
        if (!isNetworkReady(false)) return;
        if (adapter.getDataCount() <= 0) return;
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
        //显示头部
        setHeadVisibility(View.VISIBLE);
        cancelNewSongLoad();
        requestData(7);
    }

    /**
     * 加载下一页；超过20页后改为加载新歌
     *
     * @param isSpin 为true时按刷新方式请求
     */
    public void loadMore(boolean isSpin) {
        // Paging is off in publish mode, when "h" or "a" is closed, and when both are open.
        if (ConfigSwitch.isNewSongPublishMode()) return;
        if (ConfigKey.isClosed("h")) return;
        if (ConfigKey.isClosed("a")) return;
        if (ConfigKey.isAllOpen("a", "h")) return;

        // When isLoadMoreEnabled is false, the footer is hidden and any footer task is finished as
        // failed, cancelled and dropped.
        if (!isLoadMoreEnabled()) {
            setFooterVisibility(View.GONE);
            if (footLoadTask != null) {
                footLoadTask.finish(false);
                footLoadTask.cancel();
                footLoadTask = null;
            }
            return;
        }

        if (loading) return;

        // From 20 pages on, regular paging stops; new songs load only when "h" is open, otherwise
        // nothing happens.
        if (pageCount >= 20) {
            if (ConfigKey.isOpen("h")) {
                loadNewSongs(true);
            }
            return;
        }

        //显示Footer
        startFootLoadTask(10);
        setFooterVisibility(View.VISIBLE);
        setFooterLoading(true);
        setLoading(true);

        // One past the loaded count; e.g. after 3 pages it asks for page 4.
        int currentPage = pageCount + 1;

        // Casts the "newsong" module to NewSongRecBean to read its cache flag, so the repository
        // must hold that module here.
        NewSongRecBean newSongRecBean = (NewSongRecBean) RecRepository.getInstance().getModule("newsong");
        // A spin load asks for type 5, page 1 instead of the next page.
        if (!isSpin) {
            presenter.request(2, currentPage, false, newSongRecBean.isLoadFromCache());
        } else {
            presenter.requestPage(5, 1);
        }
        hasRequested = true;
    }

    /**
     * 滑到底部时尝试加载
     *
     * @param canUpdate 为true时不检查最后一行可见比例，内容溢出时不加载
     */
    public void tryLoadMore(boolean canUpdate, boolean tryGetData) {
        // Guards run in order: config switches, the bottom check, then alive and empty state,
        // network, loading, and finally either paging or a first request.
        if (ConfigSwitch.isNewSongPublishMode()) return;
        if (ConfigKey.isClosed("h")) return;
        if (ConfigKey.isClosed("a")) return;
        if (ConfigKey.isAllOpen("a", "h")) return;

        //非强制加载时，最后一行可见比例需达到95%
        if (!canUpdate && !isLastRowVisible(95)) return;
        // A forced attempt is dropped when the content already fills the list.
        if (canUpdate && isContentOverflow()) return;

        // Set before the alive and empty checks, so it stays set even when this call goes no
        // further.
        pendingAutoLoad = true;
        if (!isAlive() || emptyPending) return;

        if (!isNetworkReady(canRefresh)) {
            //1秒内不重复提示
            canRefresh = false;
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    canRefresh = true;
                }
            }, 1000L);
            // Without network, an empty list also switches to the empty view.
            if (adapter != null && adapter.getDataCount() <= 0) {
                showEmpty();
            }
            return;
        }

        if (loading) return;

        // After the first request later calls page forward; the first call sends type 5, page 1,
        // showing the footer spinner only when tryGetData is true.
        if (hasRequested) {
            loadMore(false);
            reportVisibleSongs();
        } else {
            if (tryGetData) {
                startFootLoadTask(30);
                setFooterVisibility(View.VISIBLE);
                setFooterLoading(true);
            }
            setLoading(true);
            presenter.requestPage(5, 1);
            hasRequested = true;
            reportVisibleSongs();
            if (canUpdate && LogUtils.isDebug) {
                LogUtils.info("RecAllTabFragment", "请求新歌失败，重新请求其他数据！");
            }
        }
    }

    @Override
    protected void updateEmptyState() {
        // The base empty handling runs only while the list is not VISIBLE.
        if (recyclerView.getVisibility() != View.VISIBLE) {
            super.updateEmptyState();
        }
    }

    @Override
    public void onSkinAllChanged() {
        // A skin change rebinds every card.
        super.onSkinAllChanged();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPageScrolled(int position, int positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        if (mvPlayController != null) {
            mvPlayController.onScroll(0);
        }

        if (recyclerView != null && position == 0) {
            recyclerView.scrollToPosition(0);
        }
        // A load attempt follows when the pixel offset passes touchSlop or position is at least
        // positionOffset; canUpdate is true only when they are equal, e.g. position 0 with offset
        // 0, which skips the 95% row check.
        if ((positionOffsetPixels > 0
                && positionOffsetPixels > touchSlop)
                || position >= positionOffset) {
            tryLoadMore(position == positionOffset, true);
        }
    }

    @Override
    public void onTouchScrolled(MotionEvent event, int scrollX, int scrollY, int tabChanged) {
        // Touch scrolls report the visible range, shifted by one for the header, without updating
        // page exposure.
        super.onTouchScrolled(event, scrollX, scrollY, tabChanged);
        if (recyclerView != null) {

            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int firstVisible = layoutManager.findFirstVisibleItemPosition() - 1;
            int lastVisible = layoutManager.findLastVisibleItemPosition() - 1;

            reportExposure(firstVisible, lastVisible, false);
        }
    }

    @Override
    protected void onRefreshRequested() {
        // Without network the pull-to-refresh gesture is finished at once and nothing is
        // requested.
        if (isNetworkReady(true)) {
            showLoadingView();
            requestData(5);
        } else if (pullRefreshHelper != null) {
            pullRefreshHelper.finishRefresh();
        }
    }

    @Override
    protected View getScrollableContent() {
        return recyclerView;
    }

    @Override
    protected void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    protected int getSkeletonLayoutId() {
        return R.layout.main_recommend_new_song_list_item_skeleton;
    }

    @Override
    public void onDataLoaded(boolean loadNew, boolean isHada, String template, String cid, boolean singleRequest) {
        // Stops and resets the player and jumps to the top, then refreshes unless in publish mode
        // or with "h" closed; isNetworkReady gets !loadNew as its argument.
        stopMvPlayer();
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
        if (isNetworkReady(!loadNew) && !ConfigSwitch.isNewSongPublishMode() && !ConfigKey.isClosed("h")) {
            // loadNew requests type 6 with no header; otherwise the header spinner shows and type
            // 8 is requested, whose result can show a refresh tip.
            if (loadNew) {
                cancelNewSongLoad();
                requestData(6);
            } else {
                setHeadVisibility(View.VISIBLE);
                cancelNewSongLoad();
                requestData(8);
            }
        }
    }

    /**
     * 停止MV视频播放
     */
    private void stopMvPlayer() {
        if (mvPlayController != null) {
            // Stops then resets, so the next play starts from a fresh player state.
            mvPlayController.stopPlay();
            //重置播放器
            mvPlayController.reset();
        }
    }

    /**
     * 取消新歌加载
     */
    private void cancelNewSongLoad() {
        // Clears the loader's loading and finished flags so loadNewSongs' early return no longer
        // blocks it.
        if (newSongLoader != null) {
            newSongLoader.setLoading(false);
            newSongLoader.setFinished(false);
        }
    }

    @Override
    public void onScrollTop(boolean smooth) {
        // Repositions the player overlay, scrolls, then rebinds every card through refreshAdapter.
        if (mvPlayController != null) {
            mvPlayController.onScroll(0);
        }
        if (smooth) {
            recyclerView.smoothScrollToPosition(0);
        } else {
            recyclerView.scrollToPosition(0);
        }
        refreshAdapter();
    }

    @Override
    public int getTabIndex() {
        // Same ConfigSwitch lookup the constructor used for tabIndex.
        return ConfigSwitch.getTabIndex("a");
    }

    @Override
    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onTabSelected(int previous_tab, boolean needLoginCheck) {
        // Stops playback on any selection. Reselecting this tab with needLoginCheck jumps to the
        // top, and any reselection tries a load that needs the 95% last-row check; autoRefresh and
        // updateExposure then apply their own guards.
        super.onTabSelected(previous_tab, needLoginCheck);
        notifyDelegatesTabSelected(previous_tab, needLoginCheck);
        if (mvPlayController != null) {
            mvPlayController.stopPlay();
        }
        if (tabIndex == previous_tab && needLoginCheck && recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
        if (tabIndex == previous_tab) {
            tryLoadMore(false, true);
        }
        autoRefresh();
        updateExposure();
    }

    @Override
    public boolean isScrollIntercepted() {
        return false;
    }

    @Override
    public boolean isFlingIntercepted() {
        return false;
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    @Override
    public void onPause() {
        // Clears isResumed so autoRefresh and updateExposure stop acting, and flushes exposure
        // without reset.
        super.onPause();
        notifyDelegatesHide();
        isResumed = false;
        if (exposureTracker != null) {
            exposureTracker.flush();
        }
    }

    @Override
    public void onDestroyView() {
        // Undoes view setup: EventBus registration, player presenter, follow helper, reporter,
        // presenter, the broadcast receiver and both load tasks.
        super.onDestroyView();
        EventBus.getDefault().unregister(this);

        if (videoPresenter != null) {
            videoPresenter.destroy();
        }

        if (mvFollowHelper != null) {
            mvFollowHelper.release();
        }

        if (exposureReporter != null) {
            exposureReporter.release();
        }

        if (presenter != null) {
            presenter.destroy();
        }

        IntentBroadcaster.unregisterReceiver(actionReceiver);

        if (footLoadTask != null) {
            footLoadTask.cancel();
        }

        if (headLoadTask != null) {
            headLoadTask.cancel();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The video presenter sees keys first; the base class gets them only when there is no
        // presenter or it does not consume the key.
        boolean keyDown = (videoPresenter != null && videoPresenter.onKeyDown(keyCode, event));

        return keyDown || super.onKeyDown(keyCode, event);
    }

    /**
     * 是否可以加载更多
     */
    public boolean canLoadMore() {
        // With ConfigKey "e" not open this returns true. Otherwise it needs network, no load
        // running, a presenter, data and a prior request; the presenter then decides from the
        // content count and pageCount capped at 20, e.g. 25 pages pass 20.
        boolean isCanLoadMore = false;
        if (!ConfigKey.isOpen("e")) {
            isCanLoadMore = true;
        } else {
            boolean canRefresh = isNetworkReady(false) && !loading;
            boolean hasData = presenter != null && adapter != null && adapter.getDataCount() > 0 && hasRequested;
            if (canRefresh && hasData) {
                int total = adapter.getContentCount();
                if (total > 0) {
                    int fromIndex = pageCount;
                    fromIndex = Math.min(fromIndex, 20);
                    isCanLoadMore = presenter.canLoadMore(total, fromIndex);
                }
            }
        }
        return isCanLoadMore;
    }

    public void requestData(int type) {
        // In publish mode or with "h" closed, only new songs load and type is ignored.
        if (ConfigSwitch.isNewSongPublishMode()) {
            loadNewSongs(false);
        } else if (ConfigKey.isClosed("h")) {
            loadNewSongs(false);
        } else {
            // Type 2 targets the next page and types 5 to 8 target page 1; any other type uses
            // pageCount as the page.
            int page = pageCount;
            switch (type) {
                case 2:
                    page++;
                    break;
                case 8:
                case 7:
                case 5:
                case 6:
                    page = 1;
                    break;
            }
            // A call made while loading is dropped, not queued.
            if (!loading) {
                // Only types 7 and 8 get a header task.
                if (type == 8 || type == 7) {
                    startHeadLoadTask(type);
                }
                setLoading(true);
                setFooterVisibility(View.VISIBLE);
                // Goes straight to the network when an auto load is pending, a request was already
                // sent, or a type 8 refresh has its header showing. The very first request
                // otherwise tries the cache when "a" is open, or falls back to type 5, page 1.
                boolean isDirectRefresh = this.pendingAutoLoad || hasRequested || (type == 8 && headLayout.getVisibility() == View.VISIBLE);
                if (isDirectRefresh) {
                    presenter.request(type, page, true, false);
                    hasRequested = true;
                } else {
                    if (ConfigKey.isOpen("a")) {
                        presenter.requestWithCache(type, page, true, false, true);
                    } else {
                        presenter.requestPage(5, 1);
                        hasRequested = true;
                    }
                }
            }
        }
    }

    /**
     * 显示空界面
     */
    @Override
    public void showEmpty() {
        // Stops loading and the header; only with no data shown does it mark the pending states
        // and post showEmptyView to the list's queue, so it runs after the current call returns.
        setLoading(false);
        setHeadVisibility(View.GONE);
        if (adapter != null && adapter.getDataCount() <= 0) {
            pendingAutoLoad = true;
            emptyPending = true;
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    showEmptyView();
                }
            });
        }
    }

    @Override
    public void appendItems(List<RecItem> items) {
        // Adds items without changing pageCount or their page; null or empty input does nothing.
        if (items != null && items.size() > 0) {
            for (RecItem item : items) {
                adapter.addItem(item);
            }
            updateEmptyState();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 数据请求完成
     */
    @Override
    public void onSongsLoaded(List<RecItem> items, int type, int loadMode) {
        // Central result handler. type decides clearing and page counting, and loadMode decides
        // follow-up loading: 4 appends new songs without paging, 2 may chain a spin load, and the
        // others arm pendingAutoLoad.
        if (!eventPosted) {
            eventPosted = true;
            EventBus.getDefault().post(new RecFirstLoadEvent());
        }

        //刷新时头部加载动画可见，才提示刷新结果
        boolean success = (type == 8 || type == 7) && headLayout.getVisibility() == View.VISIBLE;

        // Header and footer spinners stop on every result, success or not.
        setHeadVisibility(View.GONE);
        setFooterLoading(false);

        if (items != null && items.size() > 0) {
            emptyPending = false;
            // New song results (loadMode 4) first call clearFooterItems before appending.
            if (loadMode == 4) {
                adapter.clearFooterItems();
            }
            // Types 6, 7 and 8 replace the list; types 2 and 5 append.
            if (type == 8 || type == 7 || type == 6) {
                adapter.clear();
            }
            // pageCount rises for type 2 and restarts at 1 for types 5 to 8; e.g. page 3 followed
            // by a type 7 refresh gives 1. Each new item is stamped with that page.
            if (loadMode != 4) {
                if (type == 2) {
                    pageCount++;
                } else if (type == 8 || type == 7 || type == 5 || type == 6) {
                    pageCount = 0;
                    pageCount++;
                }
            }
            int preCount = adapter.getItemCount();
            for (RecItem item : items) {
                item.setPage(pageCount);
                adapter.addItem(item);
            }

            updateEmptyState();
            if (type == 2) {
                if (footLoadTask != null) {
                    footLoadTask.finish(true);
                    footLoadTask = null;
                }
                // Paged results notify only the inserted range, starting at preCount - 2 and never
                // below 0; e.g. preCount 12 announces new items from index 10. Other types rebind
                // everything.
                adapter.notifyItemRangeInserted(Math.max(0, preCount - 2), items.size());
            } else {
                adapter.notifyDataSetChanged();
            }

            if (success) {
                refreshTipHelper.show("为你推荐了新的个性化内容");
            }
            // The header task is closed as success only for refresh types that started one.
            if ((type == 8 || type == 7) && headLoadTask != null) {
                headLoadTask.finish(true);
                headLoadTask = null;
            }
            setLoading(false);

            // Outside new song appends: with "a" not closed and not both open, other loadModes arm
            // pendingAutoLoad, while loadMode 2 calls loadMore(true) only when already armed and
            // TingMainFragment's header is collapsed. Otherwise new songs load next.
            if (loadMode != 4) {
                if (!ConfigKey.isClosed("a") && !ConfigKey.isAllOpen("a", "h")) {
                    if (loadMode != 2) {
                        pendingAutoLoad = true;
                    } else if (pendingAutoLoad && getParentFragment() instanceof TingMainFragment
                            && !((TingMainFragment) getParentFragment()).isHeaderExpanded()
                            && !ConfigKey.isAllOpen("a", "h")) {
                        loadMore(true);
                    }
                } else {
                    loadNewSongs(false);
                }
            } else if (ConfigSwitch.isNewSongPublishMode()) {
                EventBus.getDefault().post(new RecLoadedEvent());
            }
            if (type == 8) {
                // Type 8 refreshes trace "1" on success here and "0" on an empty result below.
                StatisticsTracker.track((AbsTraceTask) new TraceTask(EasyTraceEvents.REC_REFRESH_RESULT)
                        .setSvar1(getFilterName())
                        .setIvarr2("1"));
            }
        } else {
            // An empty or null result first releases loading. With nothing shown, loadMode 2 with
            // "a" not closed goes to onEmptyResult, anything else to showEmpty.
            setLoading(false);
            if (adapter.getDataCount() <= 0) {
                if (loadMode == 2 && !ConfigKey.isClosed("a")) {
                    onEmptyResult(type);
                } else {
                    showEmpty();
                }
            } else {
                // With data shown and outside new song appends, a visible-header refresh shows a
                // no-new-content tip; a type 2 page, or type 5 with loadMode 3, shows a toast and
                // closes a type 2 footer task as failed.
                if (loadMode != 4) {
                    if (success) {
                        refreshTipHelper.show("暂时没有新内容了");
                    } else if (type == 2 || (type == 5 && loadMode == 3)) {
                        if (items != null) {//没有数据
                            ToastUtils.show(getContext(), R.string.x_rec_refresh_updata_no_data_tips);
                        } else {//网络异常
                            ToastUtils.show(getContext(), R.string.x_rec_weak_network);
                        }
                        if (type == 2 && footLoadTask != null) {
                            footLoadTask.finish(false);
                            footLoadTask = null;
                        }
                    }
                }
                // Header tasks of types 7 and 8 close as failed when the result had no items.
                if ((type == 7 || type == 8) && headLoadTask != null) {
                    headLoadTask.finish(false);
                    headLoadTask = null;
                }
            }
            if (type == 8) {
                StatisticsTracker.track((AbsTraceTask) new TraceTask(EasyTraceEvents.REC_REFRESH_RESULT)
                        .setSvar1(getFilterName())
                        .setIvarr2("0"));
            }
        }
    }

    /**
     * 请求结果为空且列表无数据时调用
     *
     * @param requestType 请求类型
     */
    @Override
    public void onEmptyResult(int requestType) {
        // Only type 5 retries, through tryLoadMore(true, false): no 95% check and no footer
        // spinner.
        if (requestType == 5) {
            tryLoadMore(true, false);
        }
    }

    /**
     * 刷新可见区域内指定类型的卡片
     *
     * @param type
     */
    @Override
    public void refreshByType2(String type, Object changed) {
        if (LogUtils.isDebug) {
            LogUtils.info("RecAllTabFragment", "当前刷新类型：" + type);
        }
        // Repaints only when the list is idle.
        if (scrollState != RecyclerView.SCROLL_STATE_IDLE) {
            if (LogUtils.isDebug) {
                LogUtils.info("RecAllTabFragment", "列表在滑动不刷新！");
            }
            return;
        }
        // A lower index above the upper is skipped; the -1/-1 state before any scroll refreshes
        // adapter position 1, the first data row, instead of a range.
        if (!(firstVisiblePos > lastVisiblePos) && adapter.getDataCount() > 0) {
            if (firstVisiblePos == -1 && lastVisiblePos == -1) {
                adapter.notifyItemChanged(1);
            } else {
                //只刷新可见区域UI
                refreshByType(type, changed);
            }
        }
    }

    /**
     * 按类型刷新可见区域的子View卡片
     *
     * @param type
     * @param changed
     */
    private void refreshByType(String type, Object changed) {
        // Walks the stored visible data indices and notifies position i + 1 for cards whose kind
        // matches type and whose ConfigKey switch is open; nothing runs in publish mode.
        if (!ConfigSwitch.isNewSongPublishMode()) {
            for (int i = firstVisiblePos; i <= lastVisiblePos; i++) {
                int itemViewType = adapter.getDataViewType(i);
                if (adapter.isNewSongType(itemViewType) && "newsong".equals(type)
                        && ConfigKey.isOpen("a")) {
                    notifyItemChanged(i + 1);
                } else if (adapter.isSpecialType(itemViewType) && "special".equals(type)
                        && ConfigKey.isOpen("b")) {
                    notifyItemChanged(i + 1);
                } else if (adapter.isFxShowType(itemViewType) && "fx_show".equals(type)
                        && ConfigKey.isOpen("e")) {
                    notifyItemChanged(i + 1);
                } else if (adapter.isVideoType(itemViewType) && "video".equals(type)
                        && ConfigKey.isOpen("c")) {
                    // Video cards with a change object are narrowed by refreshVideoItems to those
                    // holding a changed video.
                    if (changed == null) {
                        notifyItemChanged(i + 1);
                    } else {
                        refreshVideoItems(changed, i);
                    }
                } else if (adapter.isCommentType(itemViewType) && "comment".equals(type)
                        && ConfigKey.isOpen("d")) {
                    notifyItemChanged(i + 1);
                } else if (adapter.isShortVideoType(itemViewType) && "short_video".equals(type)
                        && ConfigKey.isOpen("g")) {
                    notifyItemChanged(i + 1);
                } else if (adapter.isKugroupType(itemViewType) && "kugroup".equals(type)
                        && ConfigKey.isOpen("f")) {
                    notifyItemChanged(i + 1);
                } else if (adapter.isLongAudioType(itemViewType) && "longaudio".equals(type)
                        && ConfigKey.isOpen("i")) {
                    notifyItemChanged(i + 1);
                }
            }
        }
    }

    /**
     * 刷新包含指定视频的卡片
     *
     * @param changed
     * @param dataIndex
     */
    private void refreshVideoItems(Object changed, int dataIndex) {
        // changed may be one MvCardData or a list of them; a card is notified when any of its MV
        // cards shares a video id. Other kinds of object are ignored.
        if (!(changed instanceof List)) {
            if (changed instanceof MvCardData) {
                MvCardData mv = (MvCardData) changed;
                RecItem item = (RecItem) adapter.getItem(dataIndex);
                if (item != null && item instanceof RecVideoItem) {
                    List<MvCardData> mvList = ((RecVideoItem) item).mvCards;
                    for (int j = 0; j < mvList.size(); j++) {
                        if (mvList.get(j) != null && mv.getVideoId() == mvList.get(j).getVideoId()) {
                            notifyItemChanged(dataIndex + 1);
                        }
                    }
                }
            }
            return;
        }
        List datas = (List) changed;
        RecItem item = (RecItem) adapter.getItem(dataIndex);
        if (item != null && item instanceof RecVideoItem && datas.size() > 0) {
            List<MvCardData> mvList = ((RecVideoItem) item).mvCards;
            if (mvList.size() > 0) {
                for (int j = 0; j < mvList.size(); j++) {
                    if (mvList.get(j) != null) {
                        for (int k = 0; k < datas.size(); k++) {
                            // List entries are cast to MvCardData, so a list passed here must hold
                            // only those.
                            if (datas.get(k) != null && mvList.get(j).getVideoId() == ((MvCardData) datas.get(k)).getVideoId()) {
                                notifyItemChanged(dataIndex + 1);
                            }
                        }
                    }
                }
            }
        }
    }

    private void notifyItemChanged(int position) {
        // Null-safe wrapper taking an adapter position, so callers add one for the header.
        if (adapter != null) {
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public int getThisPage() {
        return 119;
    }

    private void registerActionReceiver() {
        // Listens for four actions through IntentBroadcaster; unregistered in onDestroyView.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("kugoudouge.com.kugou.android.action.download_complete");
        intentFilter.addAction("kugoudouge.com.kugou.android.action.cache_complete");
        intentFilter.addAction("kugoudouge.com.kugou.android.clear_song_cache");
        intentFilter.addAction("kugoudouge.com.kugou.android.music.playstatechanged");
        IntentBroadcaster.registerReceiver(actionReceiver, intentFilter);
    }

    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The download, cache and cache-clear actions rescan new songs; the play state action
            // repaints visible comment cards.
            if ("kugoudouge.com.kugou.android.action.download_complete".equals(action) ||
                    "kugoudouge.com.kugou.android.action.cache_complete".equals(action) ||
                    "kugoudouge.com.kugou.android.clear_song_cache".equals(action)) {
                scanNewSongs();
            } else if ("kugoudouge.com.kugou.android.music.playstatechanged".equals(action)) {
                refreshByType2("comment", null);
            }
        }
    };

    private void scanNewSongs() {
        // Runs only outside publish mode, with "a" open, data shown and songs in the "newsong"
        // module.
        if (ConfigSwitch.isNewSongPublishMode()) return;
        if (!ConfigKey.isOpen("a")) return;
        if (adapter.getDataCount() <= 0) return;

        final NewSongRecBean recBean = (NewSongRecBean) RecRepository.getInstance().getModule("newsong");
        if (recBean.getSongs() == null || recBean.getSongs().size() <= 0) return;
        // ScanUtil.a runs on the io scheduler, skipped once the fragment is no longer alive; the
        // adapter then rebinds on the main thread and any error is dropped.
        rx.Observable.just("").map(new Func1<String, Object>() {
            @Override
            public Object call(String s) {
                if (isAlive())
                    ScanUtil.a(recBean.getSongs(), false);
                return null;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                adapter.notifyDataSetChanged();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
    }

    /**
     * 上报当前可见区域的新歌曝光
     */
    private void reportVisibleSongs() {
        // Runs only when idle and once a visible range has been stored; for each visible new song
        // card it gathers the songs counted as seen and hands them to exposeHelper.
        if (scrollState != RecyclerView.SCROLL_STATE_IDLE) {
            if (LogUtils.isDebug) {
                LogUtils.info("RecAllTabFragment", "列表在滑动不刷新！");
            }
            return;
        }
        if (firstVisiblePos != -1 || lastVisiblePos != -1) {
            for (int i = firstVisiblePos; i <= lastVisiblePos; i++) {
                int itemViewType = adapter.getDataViewType(i);
                if (adapter.isNewSongType(itemViewType) && "newsong".equals("newsong")) {
                    //当前新歌模块可见
                    try {
                        List<KGSong> songs = collectExposedSongs(i + 1, (RecItem) adapter.getItem(i));
                        addExposedSongs(songs);
                    } catch (Exception e) {
                        // An exception for one card is printed and the loop moves on to the next.
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private List<KGSong> collectExposedSongs(int itemPosition, RecItem itemBean) {
        // Estimates which songs of a card are on screen from how much of the card is visible.
        // Returns null for non-song items, no content, a missing view, zero height or nothing
        // visible, and an empty list when recyclerView is null.
        List<KGSong> exposeSongs = null;
        if (itemBean instanceof RecSongItem && ((RecSongItem) itemBean).songs != null
                && ((RecSongItem) itemBean).songs.size() > 0) {
            List newSongList = new ArrayList<>();
            newSongList.addAll(((RecSongItem) itemBean).songs);

            exposeSongs = new ArrayList<>();

            if (recyclerView == null) {
                return exposeSongs;
            }
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            //除了header和footer外没有其他View
            if (layoutManager.getItemCount() <= 2) {
                return null;
            }

            View targetView = layoutManager.findViewByPosition(itemPosition);
            if (targetView == null) {
                return null;
            }

            Rect rvRect = new Rect();
            recyclerView.getGlobalVisibleRect(rvRect);
            Rect rowRect = new Rect();
            targetView.getGlobalVisibleRect(rowRect);

            if (LogUtils.isDebug) {
                LogUtils.debug("RecAllTabFragment", "rowRect.bottom: " + rowRect.bottom + " rowRect.top: " + rowRect.top);
                LogUtils.debug("RecAllTabFragment", "rvRect.bottom: " + rvRect.bottom + " rvRect.top: " + rvRect.top);
                LogUtils.debug("RecAllTabFragment", "targetView.getHeight(): " + targetView.getHeight());
            }

            if (targetView.getHeight() == 0) {
                return null;
            }

            int visibleHeight = 0;
            int visiblePercent = 0;
            boolean isFirstPartVisible;
            // A card cut off at the list bottom shows its top, so songs are taken from the start;
            // otherwise from the end.
            if (rowRect.bottom >= rvRect.bottom) {
                //卡片超出列表底部，可见范围 = rv.bottom - row.top
                visibleHeight = rvRect.bottom - rowRect.top;
                visiblePercent = visibleHeight * 100 / targetView.getHeight();
                isFirstPartVisible = true;//上半部分可见
                if (LogUtils.isDebug) {
                    LogUtils.debug("RecAllTabFragment", "visibleHeightFirst1: " + visibleHeight + " percentFirst1: " + visiblePercent);
                }
            } else {
                //卡片底部在列表范围内
                visibleHeight = rowRect.bottom - rvRect.top;
                visiblePercent = visibleHeight * 100 / targetView.getHeight();
                isFirstPartVisible = false;//下半部分可见
                if (LogUtils.isDebug) {
                    LogUtils.debug("RecAllTabFragment", "visibleHeightFirst2: " + visibleHeight + " percentFirst2: " + visiblePercent);
                }
            }
            if (visiblePercent > 100) {
                visiblePercent = 100;
            }

            if (visiblePercent <= 0) {
                return null;
            }

            //每20%的可见比例多算一首歌，至少一首
            int size = visiblePercent / 20 + 1;

            //按可见部分取前几首或后几首
            if (isFirstPartVisible) {
                // Example: 45% visible gives 45 / 20 + 1 = 3 songs; with 6 songs the top case
                // takes indices 0 to 2, the bottom case 3 to 5, and 100% takes all 6.
                exposeSongs.addAll(newSongList.subList(0, Math.min(newSongList.size(), size)));
            } else {
                exposeSongs.addAll(newSongList.subList(Math.max(0, newSongList.size() - size), newSongList.size()));
            }

            if (LogUtils.isDebug) {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < exposeSongs.size(); i++) {
                    if (exposeSongs.get(i) != null) {
                        builder.append("歌曲").append(i).append(":").append(exposeSongs.get(i).getName()).append(" ; ");
                    }
                }
                LogUtils.info("RecAllTabFragment", "新歌曝光：" + (isFirstPartVisible ? "上部分" : "下部分") + " ; 歌曲：" + builder.toString());
            }
        }
        return exposeSongs;
    }

    private void addExposedSongs(List<KGSong> exposeSongs) {
        // Exposure dedup and reporting happen in the helper.
        exposeHelper.expose(exposeSongs);
    }

    /**
     * 标记当前可见卡片的曝光
     */
    private void updateExposure() {
        // Acts only with "e" open, this tab current, both resume flags set and the presenter's
        // exposure enabled; it marks every visible data index in the tracker with the same page
        // and type split as reportExposure, without reporting.
        if (ConfigKey.isOpen("e")) {
            if (currentTabIndex == ConfigSwitch.getTabIndex("a") && isFragmentResumed && isResumed) {
                if (recyclerView != null && adapter != null && presenter != null && presenter.isExposureEnabled()) {
                    LinearLayoutManager layoutManager =
                            (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (layoutManager != null) {
                        int first = layoutManager.findFirstVisibleItemPosition() - 1;
                        int last = layoutManager.findLastVisibleItemPosition() - 1;
                        if (first >= 0) {
                            for (int i = first; i < last + 1; i++) {
                                int viewType = adapter.getDataViewType(i);
                                int base = RecPositionUtil.getPage(viewType);
                                int type = viewType % 25;
                                exposureTracker.markVisible(type, base);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onInvisible() {
        // Going invisible cancels any pending NewSongPublishManager request.
        super.onInvisible();
        if (LogUtils.isDebug) {
            LogUtils.info("lzm-rec-all", "onInvisible");
        }
        NewSongPublishManager.getInstance().cancelRequest();
    }

    @Override
    public void onMainContainerEvent(MainContainerEvent type) {
        // Fans out to each delegate; a null event is ignored.
        if (type != null && listeners != null) {
            for (TabListener delegate : listeners) {
                delegate.onMainContainerEvent(type);
            }
        }
    }

    @Override
    public void notifyDelegatesScrolling(boolean show) {
        // Each notifyDelegates method below forwards the same call to every listener in list
        // order.
        if (listeners != null) {
            for (TabListener delegate : listeners) {
                delegate.notifyDelegatesScrolling(show);
            }
        }
    }

    @Override
    public void notifyDelegatesScrolled() {
        if (listeners != null) {
            for (TabListener delegate : listeners) {
                delegate.notifyDelegatesScrolled();
            }
        }
    }

    @Override
    public void notifyDelegatesTabSelected(int oldPosition, boolean needLoginCheck) {
        if (listeners != null) {
            for (TabListener delegate : listeners) {
                delegate.notifyDelegatesTabSelected(oldPosition, needLoginCheck);
            }
        }
    }

    @Override
    public void notifyDelegatesResume() {
        if (listeners != null) {
            for (TabListener delegate : listeners) {
                delegate.notifyDelegatesResume();
            }
        }
    }

    @Override
    public void notifyDelegatesShow() {
        if (listeners != null) {
            for (TabListener delegate : listeners) {
                delegate.notifyDelegatesShow();
            }
        }
    }

    @Override
    public void notifyDelegatesPause() {
        if (listeners != null) {
            for (TabListener delegate : listeners) {
                delegate.notifyDelegatesPause();
            }
        }
    }

    @Override
    public void notifyDelegatesHide() {
        if (listeners != null) {
            for (TabListener delegate : listeners) {
                delegate.notifyDelegatesHide();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Click tracking failures are swallowed so they never keep handleClick from running.
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {

        }

        handleClick(v);
    }

    /**
     * Deduplicates song exposure by hash for the life of the helper and hands new mix ids to
     * NewSongPublishManager.
     */
    private static class NewSongExposeHelper {
        private Set<String> exposedIds = new HashSet<>();

        public void expose(final List<KGSong> songs) {
            // Null or empty input does nothing.
            if (CollectionUtils.isEmpty((Collection) songs)) return;
            int exposedCount = 0;
            for (KGSong song : songs) {
                // Null songs and hashes already seen are skipped; each new hash is remembered and
                // its mix id registered.
                if (song == null || exposedIds.contains(song.getHash())) continue;
                exposedIds.add(song.getHash());
                NewSongPublishManager.getInstance().addExposedSong(song.getMixId());
                exposedCount++;
            }
            // Runs the background task only when at least one song was new; that task reports and
            // stores the whole list it was given, already-seen songs included.
            if (exposedCount > 0) {
                BackgroundExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        PlaylistReporter.report("首页/发现/推荐/瀑布流/全部/新歌", 4, songs);
                        SongDbHelper.insertSongs((Collection) songs, SongDbHelper.buildSource("首页/发现/推荐/瀑布流/全部/新歌"));
                        if (LogUtils.isDebug) {
                            LogUtils.info("RecAllTabFragment-NewSongExposeHelper", "handle:\n" + describeSongs(songs));
                        }
                    }
                });
            }
        }

        private static String describeSong(KGSong song) {
            // Formats one song as hash, mix id and name for debug logs; null prints "null".
            if (song == null) {
                return "null";
            } else {
                return song.getHash() + " " + song.getMixId() + " " + song.getName();
            }
        }

        private static String describeSongs(List<KGSong> songs) {
            // Joins one line per song for the debug log.
            return CollectionUtils.join("\n", songs, new CollectionUtils.Mapper<KGSong>() {
                @Override
                public Object map(KGSong song) {
                    return describeSong(song);
                }
            });
        }
    }
}
