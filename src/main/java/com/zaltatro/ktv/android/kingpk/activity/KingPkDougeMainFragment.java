/*
 * Runs the main lobby page of the king PK feature: a pull-to-refresh staggered grid whose header
 * holds the match, cash, chat room, room PK and sing entrances, while most content loading is
 * handed to delegate objects built in onViewCreated. onViewCreated binds the views, builds the
 * delegates in a fixed order and calls onStatusChanged. That level-config request sets the cash
 * entrance and, for a logged-in user, can start a chain of award, sign-guide and sign-dialog
 * requests that usually ends by posting DougeMainPopGuideEvent. Methods named onEventMainThread,
 * the greenrobot EventBus callback convention, react to PK, notice, login, setting and position
 * events, and the lifecycle overrides refresh, pause or resume the delegates. The fields
 * cashAreaShown, requestingAward, pendingRefresh and signTaskDialog stop these asynchronous flows
 * from repeating, or defer them while the page is hidden.
 */
package com.zaltatro.ktv.android.kingpk.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ad.init.RewardAdManager;
import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.android.app.setting.KugouSettingEvent;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.TimeUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.common.youngmode.YoungModeManager;
import com.zaltatro.dto.sing.kingpk.DougeNewSignTaskInfo;
import com.zaltatro.dto.sing.kingpk.DougeSignTaskInfo;
import com.zaltatro.dto.sing.kingpk.DougeTodaySignCoin;
import com.zaltatro.dto.sing.kingpk.FirstBonusInfo;
import com.zaltatro.dto.sing.kingpk.KingPkCompetitorLevel;
import com.zaltatro.dto.sing.kingpk.KingPkInviteMsg;
import com.zaltatro.dto.sing.kingpk.KingPkInviteMsgExtra;
import com.zaltatro.dto.sing.kingpk.KingPkLevelConfigList;
import com.zaltatro.dto.sing.kingpk.KingPkRankList;
import com.zaltatro.dto.sing.main.FreeFlowerEntity;
import com.zaltatro.ktv.android.common.activity.KingPkRankListener;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfig;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.delegate.AppStoreScoreGuideDelegate;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.FastCommentCache;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.common.widget.ScrollableHelper;
import com.zaltatro.ktv.android.dynamic.feed.SignedGiftDelegate;
import com.zaltatro.ktv.android.events.ActionInfo;
import com.zaltatro.ktv.android.events.LoadEvent;
import com.zaltatro.ktv.android.events.PositionEvent;
import com.zaltatro.ktv.android.events.Toggle;
import com.zaltatro.ktv.android.event.notice.ContestNoticeEvent;
import com.zaltatro.ktv.android.event.notice.LoginNoticeEvent;
import com.zaltatro.ktv.android.event.notice.NoticeCodeEvent;
import com.zaltatro.ktv.android.event.notice.ReplyNoticeEvent;
import com.zaltatro.ktv.android.kingpk.KingPkFlags;
import com.zaltatro.ktv.android.kingpk.KingPkInviteView;
import com.zaltatro.ktv.android.kingpk.KingPkPresenter;
import com.zaltatro.ktv.android.kingpk.delegate2.BannerDelegate;
import com.zaltatro.ktv.android.kingpk.delegate2.BattleInviteManager;
import com.zaltatro.ktv.android.kingpk.delegate2.DougeMasonryDelegate;
import com.zaltatro.ktv.android.kingpk.delegate2.KingPkFlowerDelegate;
import com.zaltatro.ktv.android.kingpk.delegate2.KingPkJumpDelegate;
import com.zaltatro.ktv.android.kingpk.delegate2.KingPkMainDelegate;
import com.zaltatro.ktv.android.kingpk.delegate2.KingPkPopGuideDelegate;
import com.zaltatro.ktv.android.kingpk.delegate2.LocationDelegate;
import com.zaltatro.ktv.android.kingpk.delegate2.PendingTaskDelegate;
import com.zaltatro.ktv.android.kingpk.delegate2.PkConfigStore;
import com.zaltatro.ktv.android.kingpk.delegate2.RecPlayerDelegate;
import com.zaltatro.ktv.android.kingpk.delegate2.RobotInviteDelegate;
import com.zaltatro.ktv.android.kingpk.delegate2.TimedGuideDelegate;
import com.zaltatro.ktv.android.kingpk.dialog.DougeNewSignTaskDialog;
import com.zaltatro.ktv.android.kingpk.dialog.DougeSignTaskDialog;
import com.zaltatro.ktv.android.kingpk.dialog.KingPkAwardDialog;
import com.zaltatro.ktv.android.kingpk.event.DougeMainPopGuideEvent;
import com.zaltatro.ktv.android.kingpk.event.MoreRecPlayerEvent;
import com.zaltatro.ktv.android.kingpk.event.ShowDougeGuideEvent;
import com.zaltatro.ktv.android.kingpk.game.KingPkHelper;
import com.zaltatro.ktv.android.kingpk.event2.KingPkEvent;
import com.zaltatro.ktv.android.kingpk.request.DougeNewSignTaskProtocol;
import com.zaltatro.ktv.android.kingpk.request.DougeSignTaskProtocol;
import com.zaltatro.ktv.android.kingpk.request.FirstBonusRequest;
import com.zaltatro.ktv.android.kingpk.request.KingPkLevelConfigRequest;
import com.zaltatro.ktv.android.kingpk.request.TodaySignCoinRequest;
import com.zaltatro.ktv.android.kingpk.util.KingPkChatConfigManager;
import com.zaltatro.ktv.android.kingpk.util.KingPkStateManager;
import com.zaltatro.ktv.android.kingpk.util.TourRankHelper;
import com.zaltatro.ktv.android.kingpk.view.KtvDougeMainPullToRefreshRecyclerView;
import com.zaltatro.ktv.android.kroom.activity.RoomLauncher;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.flower.FreeFlowerRequest;
import com.zaltatro.ktv.framework.common.util.ActivityJumper;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.stat.UmsAgent;
import com.zaltatro.ktv.analytics.AppStatHelper;
import com.zaltatro.ktvsecond.plugin.KtvSecondModuleImpl;

import de.greenrobot.event.EventBus;

/**
 * Douge Tab大厅
 */
@FragmentId(id = 398665558)
public class KingPkDougeMainFragment extends KtvBaseTitleFragment implements View.OnClickListener,
        KingPkRankListener, ScrollableHelper.ScrollableContainer, KingPkInviteView {
    /**
     * Clickable entrances, all looked up in bindViews and sent through onClick to handleClick.
     */
    private View cashArea;
    private View definiteMatchView;
    private View moneyPkMatchView;
    private View dougeSingButton;
    private View chatRoomView;
    private View kroomPkView;

    /**
     * Shows today's sign coin as "+N". It stays hidden by default, on logout, after a
     * ContestNoticeEvent and when the old sign dialog opens.
     */
    private TextView cashText;

    /**
     * Copied from the level config response in onStatusChanged.
     */
    private int timeLimitPkSwitch = 0;
    /**
     * Starts at 1, so the cash entrance counts as enabled until the level config says otherwise. A
     * value of 0 hides the cash area and replaces the sign guide with DougeMainPopGuideEvent(30).
     * The value is cached in preferences so a failed config request can fall back to the last
     * known value.
     */
    private int cashEntranceSwitch = 1;
    /**
     * Once true, updateCashEntrance and Toggle events no longer call requestAwardInfo. Logout
     * resets it so the next login runs the award flow again.
     */
    private boolean cashAreaShown = false;
    /**
     * Stops a second FirstBonusRequest from starting while one is in flight. Both callbacks clear
     * it.
     */
    private boolean requestingAward = false;

    /**
     * Rating-guide delegate, created on first need in onFragmentResume and hidden in
     * onDestroyView.
     */
    private AppStoreScoreGuideDelegate delegate;


    /**
     * Guide bubble anchored on definiteMatchView. Its GuideCondition suppresses it once the list
     * has been scrolled away from the top.
     */
    private KingPkPopGuideDelegate matchController;
    /** the battle-invite presenter the module hands to this page (KingPkInviteView) */
    private KingPkPresenter presenter;
    private LocationDelegate popupController;
    /**
     * Task fetcher, refreshed on resume and on KingPkEvent code 1.
     */
    private KingPkFlowerDelegate pkStatusController;
    /**
     * Performs the navigation for the match, star-zone and more-players entrances.
     */
    private KingPkJumpDelegate starZoneController;
    private DougeMasonryDelegate headController; //流式列表HeaderView
    private RobotInviteDelegate roomController;
    private PendingTaskDelegate guideController;
    private BannerDelegate taskController;
    /**
     * Sign and free-flower widget. It is never passed to addDelegate, so this fragment drives it
     * directly on login, logout, activity creation and free-flower refreshes.
     */
    private SignedGiftDelegate pollingHelper;

    /**
     * Holds the header data that handleClick reads: competitor level, bounty status, open hours,
     * chat room status and room id.
     */
    private KingPkMainDelegate headerController;
    /**
     * Recommended-player list. Events, resumes and invite responses refresh it with
     * scheduleRefresh at different delays.
     */
    private RecPlayerDelegate inviteListController;

    /**
     * Handles battle invites and exits the room. It shares pkFlags and is built before any
     * delegate.
     */
    private BattleInviteManager inviteController;

    protected KingPkFlags pkFlags;

    private KtvDougeMainPullToRefreshRecyclerView refreshView;

    /**
     * Running sum of vertical scroll deltas, so it returns to 0 only when the downward and upward
     * scrolls cancel out. For example, +300 then -300 gives 0. matchController's guide is
     * suppressed whenever it is not 0.
     */
    private int scrollOffset;

    /**
     * Set when KingPkEvent code 1 arrives while the page is hidden or paused. onFragmentResume
     * consumes it and performs the deferred refreshList.
     */
    private boolean pendingRefresh;
    /**
     * Assigned only in showNewSignDialog, which returns early once it is non-null, so each
     * fragment instance creates at most one new-sign dialog.
     */
    private DougeNewSignTaskDialog signTaskDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return inflater.inflate(R.layout.ktv_kingpk_douge_main_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The header is inflated without a parent and is only attached when
        // headController.addHeaderView runs. That is why bindViews searches both the root and this
        // header.
        View head = View.inflate(activity, R.layout.douge_main_head_layout, null);
        bindViews(view, head);

        // The flags are set to accepted, started and not finished before BattleInviteManager
        // receives them.
        pkFlags = new KingPkFlags();
        pkFlags.setInviteAccepted(true);
        pkFlags.setPkFinished(false);
        pkFlags.setPkStarted(true);

        inviteController = new BattleInviteManager(this, pkFlags);

        //流式列表HeaderView
        headController = new DougeMasonryDelegate(this, refreshView, getHandler());
        // The header is added before the first refresh, and the delegate is then registered with
        // the fragment.
        headController.addHeaderView(head);
        headController.refresh();
        addDelegate(headController);

        // Tracks the scroll offset, shows the sing button once the user is deep enough into the
        // grid, and asks the masonry delegate to load more near the end.
        refreshView.getRefreshableView().addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The offset is updated before the layout-manager check, so it keeps counting even
                // when the check returns early.
                scrollOffset += dy;
                if (recyclerView.getLayoutManager() == null || !(recyclerView.getLayoutManager()
                                                                         instanceof StaggeredGridLayoutManager)) {
                    return;
                }

                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) recyclerView
                        .getLayoutManager();
                // Holds one entry per span, giving the last visible adapter position in each
                // column.
                int[] lastVisibles = staggeredGridLayoutManager.findLastVisibleItemPositions(null);
                if (lastVisibles == null) {
                    return;
                }
                boolean visible = false;
                for (int lastVisible : lastVisibles) {
                    // The button shows as soon as any column reaches position 6. For example, [7,
                    // 3] shows it, while [4, 5] sets it INVISIBLE. INVISIBLE keeps its layout
                    // space, unlike GONE.
                    if (lastVisible >= 6) {
                        visible = true;
                        break;
                    }
                }
                dougeSingButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                if (headController != null) {
                    headController.loadMoreIfNearEnd(lastVisibles);
                }

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (recyclerView.getLayoutManager() == null || !(recyclerView.getLayoutManager()
                                                                         instanceof StaggeredGridLayoutManager)) {
                    return;
                }
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) recyclerView
                        .getLayoutManager();
                // Holds one entry per span, giving the first visible position in each column.
                int[] firstItems = staggeredGridLayoutManager.findFirstVisibleItemPositions(null);


                // When scrolling stops with position 1 at the top of either of the first two
                // spans, span assignments are invalidated so the staggered grid re-lays out the
                // items near the top. The length check guards the index access.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && firstItems != null && firstItems.length >= 2
                        && (firstItems[0] == 1 || firstItems[1] == 1)) {
                    staggeredGridLayoutManager.invalidateSpanAssignments();
                }

                // Only on idle: the near-end check runs again and video autoplay is scheduled, so
                // playback does not start mid-fling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int[] items = staggeredGridLayoutManager.findLastVisibleItemPositions(null);
                    if (headController != null && items != null) {
                        headController.loadMoreIfNearEnd(items);
                    }

                    if (headController != null) {
                        headController.scheduleAutoPlay();
                    }
                }
            }

        });

        //里面都是头部的内容
        headerController = new KingPkMainDelegate(this);
        // Binds against both the root and the not-yet-attached header, like bindViews.
        headerController.bindViews(view, head);
        addDelegate(headerController);

        starZoneController = new KingPkJumpDelegate(this);
        addDelegate(starZoneController);

        pkStatusController = new KingPkFlowerDelegate(this);
        addDelegate(pkStatusController);

        inviteListController = new RecPlayerDelegate(this);
        // Also binds to the header, where the recommended-player list lives.
        inviteListController.setView(head);
        addDelegate(inviteListController);

        // Location is first requested in onFragmentFirstStart and is retried on resume only after
        // a failure.
        popupController = new LocationDelegate(this, true, true, false);
        addDelegate(popupController);
        // Wired after headerController exists, because the player list reads the competitor level
        // from it.
        inviteListController.setCompetitorLevelProvider(headerController);

        taskController = new BannerDelegate(this, 12);
        taskController.setView(head); // binds the banner list (initBannerView) and its click handler
        addDelegate(taskController);

        // The guide is allowed only while scrollOffset is exactly 0, that is, while the list has
        // not moved away from its starting position.
        matchController = new KingPkPopGuideDelegate(this,
                                                     new TimedGuideDelegate.GuideCondition() {
                                                         @Override
                                                         public boolean isSuppressed() {
                                                             return scrollOffset != 0;
                                                         }
                                                     }, 6);
        matchController.setView(definiteMatchView); // the guide's hole is cut around its content view
        addDelegate(matchController);

        // Also synced on every onFragmentResume, so the tour rank state is current when the page
        // returns.
        TourRankHelper.syncTourRankState();

        roomController = new RobotInviteDelegate(this);
        addDelegate(roomController);

        guideController = new PendingTaskDelegate(this);
        addDelegate(guideController);

        pollingHelper = new SignedGiftDelegate(this);
        // The sign entry stays hidden until login is known. onActivityCreated and onUserLogin make
        // it visible for logged-in users.
        pollingHelper.setGiftMode(1);
        pollingHelper.bindViews(view);
        pollingHelper.setSignVisible(false);

        // Warms Glide's cache with two bitmaps before the page needs them.
        preloadImages();

        // force=true fetches the level config even for a logged-out user, so the cash entrance
        // switch is known from the start.
        onStatusChanged(true);
        KingPkChatConfigManager.getInstance().requestChatConfig();
        // Starts the chat config and fast-comment fetches once per view creation.
        FastCommentCache.getInstance().fetch();

        // Banners load here once and again on each pull-down refresh.
        taskController.loadBanners();

        // Reports the force-login preference as "1" or "0".
        UmsAgent.onEventValue(activity, "ktv_is_force_login_in_douge_page",
                   KtvPreferences.getBoolean("isForceLogin", false) ? "1" : "0");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the rating guide and detaches the sign dialog's click listener. Otherwise a tap on
        // a dialog that outlives the view would still call requestNewSignTask on this fragment.
        if (delegate != null) {
            delegate.hide();
        }
        if (signTaskDialog != null) {
            signTaskDialog.setTaskClickListener(null);
        }
    }

    /**
     * 预加载图片
     */
    private void preloadImages() {
        Glide.with(activity).load("https://images.example/45d98c469eb096060184a06727a6c5ec.png").asBitmap().preload();
        Glide.with(activity).load("http://static.example/v2/sing_img/20200328135552140193.png").asBitmap().preload();
    }

    private void bindViews(View view, View head) {
        // Pull-to-refresh stays disabled until onFragmentFirstStart switches it to
        // PULL_FROM_START.
        refreshView = (KtvDougeMainPullToRefreshRecyclerView) ViewUtils.findView(view, R.id.ktv_list_view);
        refreshView.setMode(PullToRefreshBase.Mode.DISABLED);

        // The entrances may sit in the header, which is not yet attached to the root, so each
        // lookup is given both views.
        cashArea = ViewUtils.findViewWithFallback(view, head, R.id.ktv_kingpk_main_cash_area);
        definiteMatchView = ViewUtils.findViewWithFallback(view, head, R.id.ktv_kingpk_definite_match);
        cashText = (TextView) ViewUtils.findViewWithFallback(view, head, R.id.ktv_kingpk_cash_text);
        cashText.setVisibility(View.GONE);
        moneyPkMatchView = ViewUtils.findViewWithFallback(view, head, R.id.ktv_kingpk_money_pk_match);
        dougeSingButton = ViewUtils.findViewWithFallback(view, head, R.id.douge_main_sing_btn);
        // Starts INVISIBLE. The scroll listener shows it once position 6 or later is visible.
        dougeSingButton.setVisibility(View.INVISIBLE);
        chatRoomView = ViewUtils.findViewWithFallback(view, head, R.id.ktv_kingpk_chat_room);
        kroomPkView = ViewUtils.findViewWithFallback(view, head, R.id.ktv_kingpk_kroom_pk);
        cashArea.setOnClickListener(this);
        definiteMatchView.setOnClickListener(this);
        moneyPkMatchView.setOnClickListener(this);
        dougeSingButton.setOnClickListener(this);
        chatRoomView.setOnClickListener(this);
        kroomPkView.setOnClickListener(this);

        setupRefreshListener();
    }

    @Override
    public void onLazyLoad() {
        if (refreshView != null) {
            refreshView.getRefreshableView();
        }
    }

    /**
     * Pull-down handler. Without network it only ends the indicator. Otherwise it restarts the
     * header, player list, masonry grid and banner loads, ends the indicator, and refetches the
     * level config.
     */
    private void setupRefreshListener() {
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    // The outer refreshView is used because the callback parameter of the same
                    // name shadows the field.
                    KingPkDougeMainFragment.this.refreshView.onRefreshComplete();
                    return;
                }
                if (headerController != null) {
                    headerController.scheduleRefresh();
                    headerController.refreshCompetitor(false);
                    headerController.refreshPeriodic();
                }
                if (inviteListController != null) {
                    inviteListController.loadRecPlayers();
                }
                if (headController != null) {
                    headController.refresh();
                }
                if (taskController != null) {
                    taskController.loadBanners();
                }
                // Ends the indicator right away instead of waiting for the asynchronous loads
                // started above.
                KingPkDougeMainFragment.this.refreshView.onRefreshComplete();
                onStatusChanged(true);
            }


            // Left empty because the mode is only ever DISABLED or PULL_FROM_START. Loading more
            // is driven by the scroll listener instead.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
            }
        });
    }

    @Override
    public void onUserLogin(Intent intent) {
        super.onUserLogin(intent);
        onStatusChanged(true);
        if (null != pollingHelper) {
            pollingHelper.setSignVisible(true);
            pollingHelper.requestFreeFlower();
        }
        if (refreshView != null && refreshView.getRefreshableView() != null) {
            refreshView.getRefreshableView().scrollToPosition(0);
        }
        if (inviteController != null) {
            inviteController.refreshLevel();
        }

    }

    @Override
    public void onUserLogout() {
        super.onUserLogout();
        cashAreaShown = false;
        if (cashText != null) {
            cashText.setVisibility(View.GONE);
        }
        if (null != pollingHelper) {
            pollingHelper.clearBadge();
            pollingHelper.setSignVisible(false);
        }
        if (inviteController != null) {
            inviteController.reset();
        }
    }

    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
        if (refreshView != null) {
            refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
        if (null != popupController && !popupController.isLocating()) {
            popupController.requestLocation(false);
        }
    }

    @Override
    public View getScrollableView() {
        return refreshView != null ? refreshView.getRefreshableView() : null;
    }

    /**
     * Every branch needs network. Without it the click is silently dropped.
     */
    public void handleClick(View v) {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            return;
        }
        int id = v.getId();
        // Logged-out users are sent to login. Logged-in users only produce a stat event.
        if (id == R.id.ktv_head_img) {
            if (!GlobalUser.isLoggedIn()) {
                UmsAgent.onEventValue(activity, "ktv_singerpk_homepage_login_click", "2");
                LoginLauncher.runAfterLogin(activity, "KingPkDougeMainFragment.onClick", null);
            } else {
                UmsAgent.onEvent(activity, "ktv_singerpk_homepage_myhead_click");
            }
        } else if (id == R.id.ktv_kingpk_definite_match) {
            //点击事件要关闭当前弹窗
            if (matchController != null) {
                // The open guide is cancelled first, so the tap closes it.
                matchController.cancelGuide();
                // The computed mode is stored in KingPkStateManager and read again below for the
                // visitor stat.
                boolean isInRoom = matchController.isRankEnabled(); // visitor tour mode: rank open to a logged-out user, match mode off
                KingPkStateManager.getInstance().setInRoom(isInRoom);
                // Login is required unless tour mode is on and match mode is off. For example,
                // isInRoom=true with match mode off lets a logged-out user continue to
                // jumpToMatch.
                if (!isInRoom || KingPkHelper.isMatchModeEnabled()) {
                    if (ensureLoggedIn()) {
                        return;
                    }
                }
            }
            //根据竞技状态跳转匹配页面
            if (starZoneController != null) {
                starZoneController.setMatchType(5);
                // The competitor level is null when the header delegate is absent.
                starZoneController.jumpToMatch(headerController != null ? headerController.getCompetitorLevel() : null);
            }

            if (!GlobalUser.isLoggedIn()) {
                // The last value is "1" when the visitor is in tour mode and "2" otherwise.
                UmsAgent.onEventWithValue(activity, "ktv_singerpk_visitor_idolarea_click", "2",
                           !KingPkStateManager.getInstance().isInRoom() ? "2" : "1");
            }
        } else if (id == R.id.ktv_kingpk_main_cash_area) {
            // Needs login and ignores rapid repeat taps, so the web page is not opened twice.
            if (ensureLoggedIn() || AppStatHelper.isRapidRepeat()) {
                return;
            }
            UmsAgent.onEvent(activity, "ktv_coin_task_entrance_click");
            openCashArea();
        } else if (id == R.id.ktv_kingpk_money_pk_match) {
            if (ensureLoggedIn()) {
                return;
            }
            Bundle data = new Bundle();
            String source = "";
            // A nonzero bounty status reports source "1". Otherwise source "2" is reported and the
            // open hours are passed to MainGoldChangeFragment.
            if (headerController != null && headerController.getBountyStatus() != 0) {
                source = "1";
            } else {
                source = "2";
                data.putString("pk_open_time", headerController.getOpenHours());
            }
            UmsAgent.onEventValue(activity, "ktv_singerpk_mainpage_challenge_entrance_click", source);
            startFragment(MainGoldChangeFragment.class, data);
        } else if (id == R.id.douge_main_sing_btn) {
            // Shows the main container and posts ActionInfo(2) for whatever listens there.
            FragmentLauncher.showFragment(MainFragmentContainer.class, null);
            EventBus.getDefault().post(new ActionInfo(2));
        } else if (id == R.id.ktv_kingpk_chat_room) {
            // Opens the singer list only when the chat room status is 1, passing the competitor
            // level as a parcelable. Any other status shows a "not open yet" toast.
            if (headerController != null && headerController.getChatRoomOpenStatus() == 1) {
                KingPkCompetitorLevel myCompetitorLevel = headerController != null ? headerController.getCompetitorLevel() : null;
                Bundle bundle = new Bundle();
                bundle.putParcelable("competitorLevel", myCompetitorLevel);
                startFragment(KingPkStarZoneSingerListFragment.class, bundle);
            } else {
                ToastUtils.show(activity, "聊天室暂未开放");
            }
        } else if (id == R.id.ktv_kingpk_kroom_pk) {
            // Rapid repeat taps are ignored here without a login check.
            if (AppStatHelper.isRapidRepeat()) {
                return;
            }
            // A positive room id opens that room. Otherwise a room is quick-started. Both paths
            // use room source "30", and the stat value is "1" or "2" to match.
            if (headerController != null && headerController.getKroomId() > 0) {
                UmsAgent.onEventValue(activity, "ktv_homepage_kroom_singerpk_click", "1");
                RoomLauncher.openLoopLiveRoomDefault(this, headerController.getKroomId(), "", "", 0, "30");
            } else {
                UmsAgent.onEventValue(activity, "ktv_homepage_kroom_singerpk_click", "2");
                Bundle bundle = new Bundle();
                bundle.putString("room_source", "30");
                KtvSecondModuleImpl.getInstance().quickStartKroom(activity, 6, 3, this, bundle);
            }
        }

    }

    /**
     * Opens the configured cash entrance URL as a full-screen web page with no title bar and no
     * back arrow.
     */
    private void openCashArea() {
        String cashEntranceUrl = ConfigUrls.getUrl(KtvUrlConfigKeys.cashEntranceUrl);
        Bundle bundle = new Bundle();
        bundle.putString("web_url", cashEntranceUrl);
        bundle.putBoolean("is_hide_titlebar", true);
        bundle.putBoolean("is_show_title_back_arrow", false);
        ActivityJumper.openUrl(cashEntranceUrl, bundle);
    }

    /**
     * Marks the refresh time on the player list, scrolls the grid to the top, and puts the list
     * into its refreshing state.
     */
    private void refreshList() {
        if (inviteListController != null) {
            inviteListController.markRefreshTime();
        }
        if (refreshView != null) {
            if (refreshView.getRefreshableView() != null && refreshView.getRefreshableView().getLayoutManager() != null) {
                refreshView.getRefreshableView().getLayoutManager().scrollToPosition(0);
            }
            refreshView.onRefreshing();
        }

    }


    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
    }


    @Override
    public void onFragmentResume() {
        // Synced on every resume, as in onViewCreated.
        TourRankHelper.syncTourRankState();
        // The refresh time is marked before super.onFragmentResume, while the deferred refreshList
        // runs after it.
        if (pendingRefresh && inviteListController != null) {
            inviteListController.markRefreshTime();
        }

        super.onFragmentResume();
        if (pendingRefresh) {
            // The flag is cleared before refreshing, so a new KingPkEvent arriving during the
            // refresh can set it again.
            pendingRefresh = false;
            refreshList();
        }

        if (pkStatusController != null) {
            pkStatusController.fetchTask(false, resumed);
        }

        // Location is retried only after a failed attempt and only when no request is running.
        if (null != popupController && popupController.isLocationFailed() && !popupController.isLocating()) {
            popupController.requestLocation(false);
        }
        // Each PK win recorded in the store schedules the rating guide once. The delegate is
        // reused on later wins.
        if (PkConfigStore.getInstance().consumeLastPkWin()) {
            if (delegate == null) {
                delegate = new AppStoreScoreGuideDelegate(this);
            }
            delegate.schedule();
        }

        refreshFreeFlower();
        if (null != inviteListController) {
            // onResume schedules the same 250 refresh, so both resume paths refresh the player
            // list.
            inviteListController.scheduleRefresh(250L, true);
        }

    }

    /**
     * 擂台赛相关的消息实现
     */
    public void onEventMainThread(KingPkEvent event) {
        if (event == null) {
            return;
        }

        if (event.event == 1) {
            if (!isAlive()) {
                return;
            }
            if (pkStatusController != null) {
                pkStatusController.fetchTask(false, resumed);
            }

            // The list is refreshed now only when the page is visible and not paused. Otherwise
            // the refresh waits for onFragmentResume through pendingRefresh.
            if (getUserVisibleHint() && !paused) {
                pendingRefresh = false;
                refreshList();
            } else {
                pendingRefresh = true;
            }
        } else if (event.event == 21 && !pendingRefresh) {
            if (LogUtils.isDebug()) {
                LogUtils.debug("dev 退出好友邀请页的时候立即刷新邀请在线");
            }
            if (inviteListController != null) {
                inviteListController.loadRecPlayers();
            }
        } else if (event.event == 22 && event.obj instanceof KingPkInviteMsgExtra) {
            if (inviteController != null) {
                inviteController.handleInviteMsg((KingPkInviteMsgExtra) event.obj, this);
            }
        } else if (event.event == 10 && !paused) {
            if (inviteListController != null) {
                inviteListController.scheduleRefresh(120L, false);
            }
        } else if (event.event == 17 && event.type == 1) {
            // Clears the pending invites first, so the refresh after 60 no longer shows those
            // players as invited.
            if (inviteListController != null) {
                BattleInviteManager.clearPendingInvites();
                inviteListController.scheduleRefresh(60L, false);
            }
        }
    }

    /**
     * Returns true after launching login, which tells callers to stop. Returns false when the user
     * is already logged in.
     */
    private boolean ensureLoggedIn() {
        if (!GlobalUser.isLoggedIn()) {
            LoginLauncher.runAfterLogin(activity, "KingPkDougeMainFragment.onClick", null);
            return true;

        }
        return false;
    }

    @Override
    public void onRankListLoaded(KingPkRankList list, int scope) {
    }

    @Override
    public void onRankListRefresh() {
        if (headerController != null) {
            headerController.onRankListRefresh();
        }
    }

    /**
     * Only position 0 triggers refreshList, and only when a refresh is not already running.
     */
    public void onEventMainThread(PositionEvent positionEvent) {
        if (refreshView != null && isAlive() && positionEvent != null
                && !refreshView.isRefreshing() && positionEvent.position == 0) {
            refreshList();
        }
    }

    public void onEventMainThread(ReplyNoticeEvent event) {
        if (null == event || !isAlive()) {
            return;
        }
        // Exceptions from the ad manager are caught and printed, so an ad failure does not escape
        // this event handler.
        try {
            RewardAdManager.getInstance().showRewardAd(activity, GlobalUser.getUserId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(LoginNoticeEvent event) {
        if (event == null || !isAlive()) {
            return;
        }
        // The login notice triggers the old sign-task request, which may show DougeSignTaskDialog.
        requestSignTask();
    }

    /**
     * Opens the battle page at index 2 after a login check, passing the event type. Type 7 also
     * selects swipe tab 1.
     */
    public void onEventMainThread(MoreRecPlayerEvent event) {
        if (event != null && isAlive()) {
            if (ensureLoggedIn()) {
                return;
            }
            if (starZoneController != null) {
                Bundle bundle = new Bundle();
                bundle.putInt(" king_friend_pk_from_type", event.type);
                if (7 == event.type) {
                    bundle.putInt("ktvSwipeTabCurrentIndex", 1);
                }
                starZoneController.jumpToBattleWithBundle(2, bundle);
            }
        }
    }

    /**
     * Posted by requestNewSignTask after a successful sign. The handler refreshes the free flowers
     * and hides the stale cash text.
     */
    public void onEventMainThread(ContestNoticeEvent event) {
        if (event == null) {
            return;
        }
        refreshFreeFlower();

        if (cashText != null) {
            cashText.setVisibility(View.GONE);
        }
    }

    /**
     * Runs once per user at most, keyed by the user id. After the first answer it goes straight to
     * the sign guide, or stops when the cash switch is 0. A first bonus above 0 shows the award
     * dialog when the switch is on, then posts ShowDougeGuideEvent. Otherwise the flow falls
     * through to the sign guide or DougeMainPopGuideEvent(30).
     */
    private void requestAwardInfo() {
        if (GlobalUser.getUserId() > 0 && !requestingAward) {
            boolean hasRequested = KtvPreferences
                    .getBoolean("hasRequestKingpkAwardInfo" + GlobalUser.getUserId(), false);
            if (hasRequested) {
                if (cashEntranceSwitch != 0) {
                    this.showSignGuideIfNeeded();
                }
                return;
            }
            requestingAward = true;

            FirstBonusRequest request = new FirstBonusRequest(activity);
            request.requestFirstBonus(new FirstBonusRequest.FirstBonusCallback() {
                @Override
                public void onSuccess(FirstBonusInfo result) {
                    // The flag is stored before the result is checked, so a zero bonus is never
                    // requested again for this user.
                    KtvPreferences.putBoolean("hasRequestKingpkAwardInfo" + GlobalUser.getUserId(), true);
                    if (result != null && result.getFirstBonus() > 0) {
                        if (cashEntranceSwitch != 0) {
                            KingPkAwardDialog awardDialog =
                                    new KingPkAwardDialog(activity, result.getFirstBonus());
                            awardDialog.showDialog();
                            UmsAgent.onEvent(activity, "ktv_coin_task_newuser_popup_view");
                        }
                        // Captured as a final local so the Runnable posts the switch value seen
                        // when the response arrived.
                        final boolean showSignGuide = cashEntranceSwitch != 0;
                        if (guideController != null) {
                            // When a PendingTaskDelegate exists, the guide event goes through
                            // runTask instead of being posted directly.
                            guideController.runTask(new Runnable() {
                                @Override
                                public void run() {
                                    EventBus.getDefault().post(new ShowDougeGuideEvent(showSignGuide));
                                }
                            });
                        } else {
                            EventBus.getDefault().post(new ShowDougeGuideEvent(showSignGuide));
                        }
                    } else if (cashEntranceSwitch != 0) {
                        showSignGuideIfNeeded();
                    } else {
                        EventBus.getDefault().post(
                                new DougeMainPopGuideEvent(30));
                    }
                    requestingAward = false;
                }

                @Override
                public void onFailure(int errorCode, String msg, ProtocolError error) {
                    // The flag is cleared first, so a failure still allows a later retry.
                    requestingAward = false;

                    if (cashEntranceSwitch != 0) {
                        showSignGuideIfNeeded();
                    } else {
                        EventBus.getDefault().post(
                                new DougeMainPopGuideEvent(30));
                    }
                }
            });
        }
    }

    /**
     * Skips logged-out users only when force is false. Every call here passes true.
     */
    private void onStatusChanged(boolean force) {
        if (!GlobalUser.isLoggedIn() && !force) {
            return;
        }
        KingPkLevelConfigRequest request = new KingPkLevelConfigRequest(activity);
        request.fetchLevelConfig(GlobalUser.getUserId(),
                new KingPkLevelConfigRequest.KingPkLevelConfigCallback() {

                    @Override
                    public void onSuccess(KingPkLevelConfigList result) {
                        if (result != null) {
                            // getIsGoToEarn supplies the switch. It is saved so a later failed
                            // request can reuse it.
                            cashEntranceSwitch = result.getIsGoToEarn();
                            updateCashEntrance();
                            KtvPreferences.putInt("cashEntranceSwitch", cashEntranceSwitch);
                            timeLimitPkSwitch = result.getTimeLimitPkSwitch();
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String msg, ProtocolError error) {
                        // The fallback defaults to 1, so with no cached value the cash entrance is
                        // shown.
                        cashEntranceSwitch = KtvPreferences.getInt("cashEntranceSwitch", 1);
                        updateCashEntrance();
                    }
                });
    }

    /**
     * Starts the award flow while cashAreaShown is false for a logged-in user, unless the cash
     * task is hidden by config. For example, user 5 with switch 1 requests the award, shows the
     * area and sets cashAreaShown, so later config responses skip the request. Switch 0 sets
     * cashAreaShown and hides the area even when logged out.
     */
    private void updateCashEntrance() {
        if (cashArea == null) {
            return;
        }
        if (!cashAreaShown && GlobalUser.getUserId() > 0 && !KtvConfig.hideCashTask) {
            requestAwardInfo();
        }
        if (cashEntranceSwitch == 0) {
            cashAreaShown = true;
            cashArea.setVisibility(View.GONE);
        } else {
            cashArea.setVisibility(View.VISIBLE);
            if (!cashAreaShown && GlobalUser.getUserId() > 0 && !KtvConfig.hideCashTask) {
                cashAreaShown = true;
            }
        }
    }

    public void onEventMainThread(Toggle event) {
        // Posted before the null check, so every Toggle triggers guide 10, even when no award
        // request follows.
        EventBus.getDefault().post(
                new DougeMainPopGuideEvent(10));
        if (event == null || cashAreaShown) {
            return;
        }
        requestAwardInfo();
    }

    /**
     * Shows "+N" only when the coin count is above 0 and the cash area is visible. For example, 20
     * shows "+20", and 0 hides the text. Failures leave the text unchanged.
     */
    private void requestTodaySignCoin() {
        if (GlobalUser.getUserId() <= 0) return;
        new TodaySignCoinRequest(activity).requestTodaySignCoin(new TodaySignCoinRequest.TodaySignCoinCallback() {
            @Override
            public void onSuccess(DougeTodaySignCoin result) {
                if (result == null) {
                    return;
                }
                if (result.getTodaySignCoin() > 0 && cashArea.getVisibility() == View.VISIBLE) {
                    cashText.setText("+" + result.getTodaySignCoin());
                    cashText.setVisibility(View.VISIBLE);
                } else {
                    cashText.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg, ProtocolError error) {

            }
        });
    }

    /**
     * Reads the last sign time for this user. The default 0 is not today, so a user who never
     * signed gets the sign reward request. A sign today, or a logged-out user, posts guide 30
     * instead.
     */
    private void showSignGuideIfNeeded() {
        final long signTime = KtvPreferences.getLong("dougeSignTime"
                        + GlobalUser.getUserId(),
                0L);
        if (GlobalUser.getUserId() > 0 && !TimeUtils.isToday(signTime)) {
            requestSignReward();
        } else {
            EventBus.getDefault().post(
                    new DougeMainPopGuideEvent(30));
        }
    }

    /**
     * Results 1 and 2 show the old sign dialog, and 0 shows a failure toast. NoticeCodeEvent
     * carries 0 only for result 0 or a failed request, and 1 for every other result.
     */
    private void requestSignTask() {

        DougeSignTaskProtocol protocol = new DougeSignTaskProtocol(activity);
        protocol.fetchSignTask(new DougeSignTaskProtocol.Callback2() {
            @Override
            public void onSuccess(DougeSignTaskInfo result) {
                if (result != null) {
                    if (result.getResult() == 1 || result.getResult() == 2) {
                        showSignDialog(result);
                        if (cashText != null) {
                            cashText.setVisibility(View.GONE);
                        }
                    }
                    if (result.getResult() == 0) {
                        ToastUtils.show(activity, "签到失败");
                    }
                    EventBus.getDefault().post(new NoticeCodeEvent(result.getResult() == 0 ? 0 : 1));
                }
            }

            @Override
            public void onFailure(int errorCode, String msg, ProtocolError error) {
                ToastUtils.show(activity, "签到失败");
                EventBus.getDefault().post(new NoticeCodeEvent(0));
            }
        });
    }

    /**
     * The new-sign dialog opens only when signExt exists with result 0, isNew 0 and a positive
     * coin count. Any other response, or a failure, posts no guide event from here.
     */
    private void requestSignReward() {
        FreeFlowerRequest request = new FreeFlowerRequest(activity);
        request.request(GlobalUser.getUserId(), new FreeFlowerRequest.FreeFlowerCallback() {
            @Override
            public void onSuccess(FreeFlowerEntity entity) {
                if (entity != null && entity.getSignExt() != null && entity.getSignExt().getResult() == 0
                        && entity.getSignExt().getIsNew() == 0 && entity.getSignExt().getGoldCoinNum() > 0) {
                    showNewSignDialog(entity.getSignExt());
                }
            }

            @Override
            public void onFailure(int errorCode, String msg, ProtocolError error) {
            }
        });
    }

    /**
     * Result 1 shows the success state, posts the award event and sends ContestNoticeEvent. Result
     * 2 shows success, closes the dialog and toasts "already signed". Other results toast a retry
     * message. All non-1 results re-read today's coin. Guide 30 is posted afterwards on every
     * path, including a null result and a failure.
     */
    private void requestNewSignTask() {
        showProgressDialog();
        DougeNewSignTaskProtocol protocol = new DougeNewSignTaskProtocol(activity);
        protocol.fetchNewSignTask(new DougeNewSignTaskProtocol.Callback2() {
            @Override
            public void onSuccess(DougeNewSignTaskInfo result) {
                dismissProgressDialog();
                if (result != null) {
                    if (result.getResult() == 1) { //签到成功
                        if (signTaskDialog != null) {
                            signTaskDialog.showSignSuccess(result);
                        }
                        if (signTaskDialog != null) {
                            signTaskDialog.postAwardEvent();
                        }

                        EventBus.getDefault().post(new ContestNoticeEvent());
                    } else {
                        if (result.getResult() == 2) {//今天已经签到过了
                            if (signTaskDialog != null)
                                signTaskDialog.showSignSuccess(result);
                            dismissSignDialog();
                            ToastUtils.show(activity, "已签到");
                        } else {
                            ToastUtils.show(activity, "签到失败，请重试");
                        }
                        requestTodaySignCoin();
                    }
                }
                EventBus.getDefault().post(
                        new DougeMainPopGuideEvent(30));
            }

            @Override
            public void onFailure(int errorCode, String msg, ProtocolError error) {
                dismissProgressDialog();
                ToastUtils.show(activity, msg);
                EventBus.getDefault().post(
                        new DougeMainPopGuideEvent(30));
            }
        });
    }

    /**
     * Dismisses only a dialog that is showing. The reference is kept, so showNewSignDialog will
     * not create another.
     */
    private void dismissSignDialog() {
        if (signTaskDialog != null && signTaskDialog.isShowing()) {
            signTaskDialog.dismiss();
        }
    }

    /**
     * Returns when a dialog was already created. While MainGoldChangeFragment is current, matched
     * by simple class name, it posts guide 30 instead. Tapping the task runs requestNewSignTask.
     * The sign time is saved so showSignGuideIfNeeded skips the rest of the day.
     */
    private void showNewSignDialog(DougeNewSignTaskInfo info) {
        if (signTaskDialog != null) {
            return;
        }

        if (getCurrentFragment() != null &&
                ("MainGoldChangeFragment").equals(getCurrentFragment().getClass().getSimpleName())) {
            EventBus.getDefault().post(
                    new DougeMainPopGuideEvent(30));
            return;
        }
        UmsAgent.onEventValue(activity, "ktv_coin_task_sign_popup_view", "1");
        signTaskDialog = new DougeNewSignTaskDialog(activity, info);
        signTaskDialog.setTaskClickListener(new DougeNewSignTaskDialog.TaskClickListener() {
            @Override
            public void onTaskClick() {
                requestNewSignTask();
            }
        });
        signTaskDialog.showDialog();
        KtvPreferences.putLong("dougeSignTime"
                        + GlobalUser.getUserId(),
                System.currentTimeMillis());
    }

    /**
     * Also saves today's sign time. No reference is kept, so dismissSignDialog and the young-mode
     * handler cannot close this dialog.
     */
    private void showSignDialog(DougeSignTaskInfo info) {
        UmsAgent.onEventValue(activity, "ktv_coin_task_sign_popup_view", "2");
        DougeSignTaskDialog signDialog = new DougeSignTaskDialog(activity,
                info, true);
        signDialog.showDialog();
        KtvPreferences.putLong("dougeSignTime"
                        + GlobalUser.getUserId(),
                System.currentTimeMillis());

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The guide sees the key first. The base class still decides the return value.
        if (matchController != null) {
            matchController.onBackKey(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onInviteResponse(boolean accept, int result, String msg, KingPkInviteMsg response) {
        // An accepted invite marks that list position as invited and records the target with the
        // current time. The list then refreshes after 15 * 1000, which is 15000 in the same unit
        // as the other scheduleRefresh delays. A rejection clears the mark, but only when the
        // message carries a position.
        if (accept && inviteListController != null) {
            if (response instanceof KingPkInviteMsgExtra) {
                inviteListController.updateInviteState(response.getTargetPlayerId(), ((KingPkInviteMsgExtra) response).getPosition(), true);
            }
            BattleInviteManager.addPendingInvite(response.getTargetPlayerId(), System.currentTimeMillis());
            inviteListController.scheduleRefresh(15 * 1000, true);
        } else if (!accept && inviteListController != null && response instanceof KingPkInviteMsgExtra) {
            inviteListController.updateInviteState(response.getTargetPlayerId(), ((KingPkInviteMsgExtra) response).getPosition(), false);
        }
    }

    @Override
    public void onInviteResult(int code, int type, String text) {
    }

    @Override
    public void onMessage(MsgEntity msg) {
    }

    public void onStateChanged(boolean state) {
    }

    @Override
    public void setLoading(boolean isLoading) {
        // true shows the loading dialog, and false dismisses the progress dialog.
        if (isLoading) {
            showLoadingDialog(true);
        } else {
            dismissProgressDialog();
        }
    }

    @Override
    public void setPresenter(KingPkPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 青少年模式下关闭签到弹窗
     */
    public void onEventMainThread(KugouSettingEvent event) {
        if (YoungModeManager.isYoungModeEnabled()) {
            dismissSignDialog();
        }
    }


    /**
     * Restores the guide dialog, resumes video autoplay and refreshes the player list after 250.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (headerController != null) {
            headerController.showGuideDialog();
        }

        if (headController != null) {
            headController.resumeAutoPlay();
        }

        if (null != inviteListController) {
            inviteListController.scheduleRefresh(250L, true);
        }

    }

    /**
     * Mirrors onResume: hides the guide dialog, pauses videos and lets the match guide pause.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (headerController != null) {
            headerController.hideGuideDialog();
        }
        if (headController != null) {
            headController.pauseVideos();
        }
        if (matchController != null) {
            matchController.onPause();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so pollingHelper exists for a user who is already logged in.
        if (GlobalUser.isLoggedIn()) {
            if (null != pollingHelper) {
                pollingHelper.setSignVisible(true);
                pollingHelper.requestFreeFlower();
            }
        }
    }

    /**
     * Skipped once the fragment is no longer alive, so late events do not start requests.
     */
    private void refreshFreeFlower() {
        if (!isAlive()) {
            return;
        }
        if (null != pollingHelper) {
            pollingHelper.requestFreeFlower();
        }
    }

    /**
     * A LoadEvent makes the invite manager exit its room.
     */
    public void onEventMainThread(LoadEvent event) {
        if (event == null || !isAlive()) {
            return;
        }

        if (inviteController != null) {
            inviteController.exitRoom();
        }
    }

    @Override
    public void onClick(View v) {
        // Click tracking failures are swallowed, including Throwable, so handleClick always runs.
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {
        }
        handleClick(v);
    }
}
