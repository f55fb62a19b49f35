/*
 * Shows one live-room ranking list as a pull-to-refresh list that switches between two rank types.
 * It keeps a cached player list and a next-page number for each type, so switching tabs restores
 * the earlier state. requestRank sends the request, and its callbacks post what=17 or what=34
 * messages to dispatchMessage, which passes them to handleRankInfo or handleError. A loading flag
 * and a request sequence number make sure only the newest request's result is applied. When
 * dataType is 3, the list is a single page with a countdown header; it reloads on resume, every 30
 * seconds of countdown and when the countdown ends, and for rank type 1 its top entries are posted
 * on EventBus.
 */
package com.zaltatro.ktv.android.live.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.userCenter.chat.FollowUserProtocol;
import com.zaltatro.common.userCenter.chat.UnfollowUserProtocol;
import com.zaltatro.common.userCenter.FollowResult;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.CountDownHelper;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.decoration.DecorationManager;
import com.zaltatro.ktv.android.decoration.DecorationUtils;
import com.zaltatro.ktv.android.decoration.UserIdentity;
import com.zaltatro.ktv.android.dynamic.KtvSwipeBaseFragment;
import com.zaltatro.ktv.android.live.adapter.LiveRankAdapter;
import com.zaltatro.ktv.android.live.enitity.LiveRankInfo;
import com.zaltatro.ktv.android.live.enitity.LiveRankPlayer;
import com.zaltatro.ktv.android.live.event.LiveRoomEvent;
import com.zaltatro.ktv.android.live.helper.GotoLiveRoomHelper;
import com.zaltatro.ktv.android.live.protocol.LiveRankProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 直播间-榜单列表
 */
@FragmentId(241532862)
public class LiveRankListFragment extends KtvSwipeBaseFragment implements LiveRankFragment.OnRankTypeChangeListener {

    private KtvPullToRefreshListView listView;
    private LiveRankAdapter adapter;
    private KtvEmptyView emptyView;

    /**
     * Read from the DataType argument. 3 selects the single-page list with the countdown header
     * and 10 rows per request; any other value pages 35 rows at a time.
     */
    private int dataType; //榜单类型，1,2,3
    /**
     * Chooses the active cache and page slot: 1 uses famousPlayers and pageNumbers[0], 2 uses
     * richPlayers and pageNumbers[1].
     */
    private int rankType; //榜单类型，1,2
    /**
     * Rows asked for per request, reset in onViewCreated. Paged lists also use it to spot the last
     * page: a shorter response ends load-more.
     */
    private int pageSize = 35;
    /**
     * Cached rows per rank type, so onRankTypeChanged can show a tab again without a request;
     * replaced on page 1 and appended on later pages.
     */
    private List<LiveRankPlayer> richPlayers = new ArrayList<>();
    private List<LiveRankPlayer> famousPlayers = new ArrayList<>();
    /**
     * True while a request is in flight, and requestRank returns early while it is set. The
     * callbacks, pull-down and onRankTypeChanged clear it.
     */
    private boolean loading;
    private CountDownHelper countDownHelper;
    private TextView timerTextView;
    /**
     * Remaining milliseconds at the last periodic refresh, the baseline for measuring 30 seconds
     * of countdown.
     */
    private long leaveTime;
    private View rankHeaderView;

    private int[] pageNumbers = new int[]{1, 1};//两种类型前下一页请求的参数
    private int page = 1;//当前榜单请求的下一页
    private int requestSeq;//最近一次榜单请求的序号，只处理该序号的回调

    /**
     * Set once the hourly exposure event has been sent for that rank type, so each is reported at
     * most once per fragment instance.
     */
    boolean famousExposed = false;
    boolean richExposed = false;

    /**
     * Decides the source value passed when a ranked player's live room is opened from the list.
     */
    private int fromType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_common_recylerview_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Missing keys default to the hourly list (3) and rank type 1. With no arguments at
            // all, both stay at 0.
            dataType = args.getInt("DataType", 3);
            rankType = args.getInt("RankType", 1);
            fromType = args.getInt("fromType", LiveRoomFragment.defaultFromType);
        }
        if (dataType == 3) {
            pageSize = 10;
        } else {
            pageSize = 35;
        }
        // initViews must come first, because getPosition7 attaches listeners to the list, empty
        // view and adapter it creates.
        initViews(view);
        getPosition7();
    }

    @Override
    public void onFragmentResume() {
        // Reloading on every resume keeps the hourly list current; findApmDelegate does nothing
        // for other data types.
        super.onFragmentResume();

        findApmDelegate();
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        // Stops the timer so it cannot trigger reloads while paused; a new first-page hourly
        // response started by the resume reload restarts it.
        if (countDownHelper != null) {
            countDownHelper.cancel();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the timer and drops pending follow results so their callbacks no longer update
        // this fragment's list and toasts after its views are gone.
        if (countDownHelper != null) {
            countDownHelper.cancel();
        }
        if (followSubscription != null) {
            followSubscription.unsubscribe();
        }
        if (unfollowSubscription != null) {
            unfollowSubscription.unsubscribe();
        }
    }

    private void findApmDelegate() {
        // Only the hourly list reloads here. Paged lists load through pull gestures, the empty and
        // error views, and onStatusChanged.
        if (dataType == 3) {
            requestRank(rankType);
        }
    }

    private void getPosition7() {
        // The empty and error views both act as retry buttons for the current rank type, but only
        // when the network is available.
        emptyView.setEmptyViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable ignored) {}
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    ToastUtils.show(activity, getString(R.string.ktv_no_network));
                    return;
                }
                requestRank(rankType);
            }
        });
        emptyView.setErrorViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable ignored) {}
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    ToastUtils.show(activity, getString(R.string.ktv_no_network));
                    return;
                }
                requestRank(rankType);
            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    ToastUtils.show(activity, getString(R.string.ktv_no_network));
                    listView.onRefreshComplete();
                    return;
                }
                // Pull-down goes back to page 1 and clears loading so the refresh goes out even
                // while another request is pending. requestRank then bumps the sequence, so the
                // older response is ignored.
                updatePage(1);
                loading = false;
                requestRank(rankType);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    ToastUtils.show(activity, getString(R.string.ktv_no_network));
                    listView.hiddenFootLoading();
                    return;
                }
                // Pull-up asks for the page stored in page, and only when no request is in flight.
                if (!loading) {
                    requestRank(rankType);
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    DataCollector.getInstance().trackItemClick(parent, view, position, id);
                } catch (Throwable ignored) {}
                // The hourly list has a header row at position 0, so row positions shift down by
                // one; tapping the header gives -1 and is ignored.
                if (dataType == 3) {
                    position -= 1;
                }
                if (position < 0) {
                    return;
                }
                LiveRankPlayer data = adapter.getItemT(position);
                if (data != null && data.getPlayer() != null) {
                    // Players who are live open their room, with source 16 when this list was
                    // opened from a personal card and 14 otherwise; the rest open their zone page.
                    if (data.getIsLive() == 1) {
                        GotoLiveRoomHelper.enterLiveRoom(activity, data.getPlayer().getPlayerId(),
                                data.getPlayer().getPlayerId(),
                                fromType == LiveRoomFragment.personalCardFromType ? 16 : 14);
                    } else {
                        FragmentStartHelper.openZonePage(data.getPlayer().getPlayerId());
                    }
                }

                // Daily and weekly lists send one click event per rank type; hourly clicks send
                // none here.
                if (dataType == 1) {
                    if (rankType == 1) {
                        UmsAgent.trackEvent(activity, "ktv_live_daily_famous_click");
                    } else if (rankType == 2) {
                        UmsAgent.trackEvent(activity, "ktv_live_daily_rich_click");
                    }
                } else if (dataType == 2) {
                    if (rankType == 1) {
                        UmsAgent.trackEvent(activity, "ktv_live_weekly_famous_click");
                    } else if (rankType == 2) {
                        UmsAgent.trackEvent(activity, "ktv_live_weekly_rich_click");
                    }
                } else if (dataType == 3) {
                }

            }
        });

        // The follow button toggles: a row with isFocus 1 is unfollowed, any other is followed.
        // The row position is kept so the result can update the same row.
        adapter.setOnFollowClickListener(new LiveRankAdapter.OnFollowClickListener() {
            @Override
            public void onFollowClick(int position) {
                UmsAgent.trackEvent(activity, "ktv_click_live_hour_list_follow");
                LiveRankPlayer data = (LiveRankPlayer) adapter.getItem(position);
                if (data == null || data.getPlayer() == null) return;
                if (data.getIsFocus() == 1) {
                    unfollowPlayer(position, data.getPlayer());
                } else {
                    followPlayer(position, data.getPlayer());
                }
            }
        });
    }

    @Override
    protected void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);

        if (msg == null) {
            return;
        }

        // what=17 carries a successful response, with arg1 as the page it was requested for and
        // arg2 as the rank type at send time. what=34 carries the failure message.
        if (msg.what == 17) {
            if (msg.obj != null) {
                LiveRankInfo info = (LiveRankInfo) msg.obj;
                handleRankInfo(info, msg.arg1);

                // This checks the current rankType, not arg2. It posts the first three players of
                // the hourly famous list, or the whole list when it has three or fewer.
                if (dataType == 3 && rankType == 1) {
                    List<LiveRankPlayer> playerBaseList = info.getPlayerBaseList();
                    if (playerBaseList != null && playerBaseList.size() > 3) {
                        EventBus.getDefault().post(new LiveRoomEvent(playerBaseList.subList(0, 3),
                                msg.arg2));
                    } else {
                        EventBus.getDefault().post(new LiveRoomEvent(playerBaseList, msg.arg2));
                    }
                }
            } else {
                // A success with no body only matters when nothing is shown yet: the empty state
                // appears and loading ends. Rows already shown stay untouched.
                if (adapter != null && adapter.isEmpty()) {
                    emptyView.showEmpty();

                    listView.loadFinish(true);
                    listView.onRefreshComplete();
                }
            }
        } else if (msg.what == 34) {
            handleError((String) msg.obj);
        }
    }

    private void reportPlayers(List<LiveRankPlayer> players) {
        // Takes the PlayerBase of each rank entry and asks DecorationManager to load decorations
        // for those players, with no callback.
        List<PlayerBase> converted = DecorationUtils.convertList(players, true, false, new DecorationUtils.Converter<LiveRankPlayer, PlayerBase>() {
            @Override
            public void convert(LiveRankPlayer orgItem, List<PlayerBase> output) {
                output.add(orgItem.getPlayer());
            }
        });
        DecorationManager.getInstance().loadWithCallback(UserIdentity.ofPlayers(converted), (DecorationManager.Callback2) null);
    }

    private void handleRankInfo(LiveRankInfo info, int requestPage) {
        // Only the first page of the hourly list starts the countdown. A leaveTime of 0 leaves the
        // header hidden and any running timer untouched.
        if (dataType == 3 && requestPage == 1) {
            if (info.getLeaveTime() != 0) {
                startCountdown(info.getLeaveTime());
                rankHeaderView.setVisibility(View.VISIBLE);
            }
        }

        List<LiveRankPlayer> data = info.getPlayerBaseList();
        reportPlayers(data);
        listView.onRefreshComplete();
        if (CollectionUtils.isNotEmpty(data)) {
            // Page 1 replaces both the adapter rows and the cache for the current rank type; later
            // pages append to both.
            if (requestPage == 1) {
                adapter.setList(data);

                if (rankType == 1) {
                    famousPlayers = data;
                } else {
                    richPlayers = data;
                }
            } else {
                adapter.addData(data);

                if (rankType == 1) {
                    famousPlayers.addAll(data);
                } else {
                    richPlayers.addAll(data);
                }
            }
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

            // The hourly list is never paged, so load-more always ends. Paged lists end on a short
            // page: 20 rows with pageSize 35 gives true, while 35 rows gives false and keeps
            // pull-up available.
            if (dataType == 3) {
                listView.loadFinish(true);
            } else {
                listView.loadFinish(data.size() < pageSize);
            }
            emptyView.hideAllView();

        } else {
            // An empty first page clears the list and cache for this rank type; an empty later
            // page only ends paging.
            if (requestPage == 1) {
                adapter.setList(data);
                if (rankType == 1) {
                    famousPlayers = data;
                } else {
                    richPlayers = data;
                }
            }
            listView.loadFinish(true);
            if (adapter != null && adapter.isEmpty()) {
                emptyView.showEmpty();
            }

        }
    }

    private void handleError(String error) {
        // All loading indicators are reset first, whether or not rows are already shown.
        listView.loadFinish(false);
        listView.onRefreshComplete();
        listView.hiddenFootLoading();
        // With nothing shown, a full-page error appears. Otherwise the rows stay and a toast
        // explains the failure.
        if (adapter != null && adapter.isEmpty()) {
            showErrorState(error);
        } else {
            // A blank message falls back to the generic service error, and having no network
            // overrides either message.
            if (TextUtils.isEmpty(error)) {
                error = getString(R.string.ktv_service_error);
            }
            if (!NetworkUtils.isNetworkAvailable(activity)) {
                error = getString(R.string.ktv_no_network);
            }
            ToastUtils.show(activity, error);
        }
    }

    private void showErrorState(String message) {
        if (TextUtils.isEmpty(message)) {
            message = getString(R.string.ktv_service_error);
        }
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            message = getString(R.string.ktv_no_network);
        }
        // With pull disabled, the error view's click listener is the only way to retry.
        // handleRankInfo turns pull-from-start back on when data arrives.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        emptyView.setErrorMessage(message);
        emptyView.showError();
    }

    private void initViews(View view) {
        listView = view.findViewById(R.id.ktv_list_view);
        // The adapter starts on the richPlayers list; handleRankInfo and showRankList later swap
        // rows in with setList.
        adapter = new LiveRankAdapter(activity, richPlayers, this);
        adapter.setRankType(rankType);
        listView.setAdapter(adapter);
        listView.setLoadMoreEnable(true);
        listView.setScrollingWhileRefreshingEnabled(true);
        listView.hiddenFootLoading();
        // The hourly header is added before any data and stays hidden until a first page reports a
        // nonzero leaveTime. Its presence is why item clicks shift positions by one.
        if (dataType == 3) {
            rankHeaderView = View.inflate(activity, R.layout.ktv_live_hour_rank_header, null);
            timerTextView = rankHeaderView.findViewById(R.id.ktv_timer_tv);
            listView.addHeaderView(rankHeaderView);
            rankHeaderView.setVisibility(View.GONE);
        }

        emptyView = view.findViewById(R.id.ktv_empty_view);
        // The loading state shows until the first response replaces it with rows, the empty view
        // or an error.
        emptyView.showLoading();
    }

    private void startCountdown(long countdownInterval) {
        // Any earlier timer is cancelled so only one countdown ticks at a time.
        if (countDownHelper != null) {
            countDownHelper.cancel();
        }

        leaveTime = countdownInterval;
        // Ticks every 1000 ms with the remaining time, which updates the header text.
        countDownHelper = new CountDownHelper(countdownInterval, 1000) {
            @Override
            public void onInterval(long remainMillis) {
            }

            @Override
            public void onTick(long remainMillis) {
                if (timerTextView != null) {
                    timerTextView.setText(formatTime(remainMillis, false));
                }

                // 每过30秒刷新一次小时榜
                if (leaveTime - remainMillis >= 30000) {
                    // Example: with leaveTime 600000, a tick at 569000 remaining gives 31000
                    // elapsed, at least 30000, so the list reloads (skipped while paused) and the
                    // baseline becomes 569000; the next reload comes near 539000.
                    if (!paused) {
                        findApmDelegate();
                    }
                    leaveTime = remainMillis;
                }
            }

            @Override
            public void onFinish() {
                // When the countdown ends the list reloads, and a nonzero leaveTime in that
                // response starts a new countdown.
                findApmDelegate();
            }
        };

        // paused comes from the base fragment. While paused, the timer is created but not started.
        if (!paused) countDownHelper.start();
    }

    private void requestRank(final int requestTag) {
        // Only one request runs at a time. Callers that must override this clear loading first.
        if (loading) {
            return;
        }
        loading = true;
        // Each callback keeps its own sequence number and ignores itself if a newer request or a
        // tab switch has moved requestSeq on.
        final int seq = ++requestSeq;
        LiveRankProtocol delegate = new LiveRankProtocol(activity);
        LiveRankProtocol.LiveRankCallback callback = new LiveRankProtocol.LiveRankCallback() {
            @Override
            public void onSuccess(LiveRankInfo msg) {
                if (seq != requestSeq) {
                    return;
                }
                loading = false;
                Message message = new Message();
                message.what = 17;
                message.obj = msg;
                // arg1 records the page this response was for; page then moves forward. For
                // example, a page 2 response sends arg1 2 and stores 3 in page and the current
                // type's slot.
                message.arg1 = page;//当前请求所处于页数
                message.arg2 = requestTag;//当前成功请求所属的榜单类型
                updatePage(++page);

                // The message goes through the base fragment's helper to this fragment's handler,
                // which passes it to dispatchMessage.
                sendMessageExcuteAfterFirstStart(getHandler(), message);
            }

            @Override
            public void onFailure(int code, String msg, ProtocolError error) {
                if (seq != requestSeq) {
                    return;
                }
                loading = false;
                Message message = new Message();
                message.what = 34;
                message.obj = msg;
                sendMessageExcuteAfterFirstStart(getHandler(), message);
            }
        };

        // The hourly list always asks for page 1, whatever page the counter holds.
        if (dataType == 3) {
            page = 1;
        }
        // The request uses the rankType field; requestTag only labels the result message, and
        // every caller passes the current rankType.
        delegate.requestLiveRank(GlobalUser.getUserId(), page, pageSize, rankType, dataType, callback);
    }

    @Override
    public void onLazyLoad() {
        // Scrolls back to the top when rows exist; showRankList also calls this after a tab
        // switch.
        if (adapter != null && !adapter.isEmpty()) {
            if (listView != null) {
                listView.setSelection(0);
            }
        }
    }

    @Override
    public void reportPageSelected(boolean selected) {
        // Page tracking failures are swallowed so they cannot stop the selection from being
        // handled.
        try {
            DataCollector.getInstance().page(this);
        } catch (Throwable ignored) {}
        onStatusChanged(selected);
    }

    public void onStatusChanged(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            setUserVisibleHint(true);
            reportExposure();

            // Becoming visible with an empty list triggers the first load for the current rank
            // type.
            if (adapter != null && adapter.isEmpty()) {
                requestRank(rankType);
            }
        } else {
            setUserVisibleHint(false);
        }
    }

    private void reportExposure() {
        // Nothing is reported while the page is hidden or the fragment is not alive.
        if (!getUserVisibleHint() || !isAlive()) {
            return;
        }
        if (dataType == 1) {
            if (rankType == 1) {
                UmsAgent.trackEvent(activity, "ktv_live_daily_famous_expose");
            } else if (rankType == 2) {
                UmsAgent.trackEvent(activity, "ktv_live_daily_rich_expose");
            }
        } else if (dataType == 2) {
            if (rankType == 1) {
                UmsAgent.trackEvent(activity, "ktv_live_weekly_famous_expose");
            } else if (rankType == 2) {
                UmsAgent.trackEvent(activity, "ktv_live_weekly_rich_expose");
            }
        } else if (dataType == 3) {
            // Hourly exposure is sent once per rank type per instance, with value 1 for famous and
            // 0 for rich. Daily and weekly exposures are sent every time.
            if (rankType == 1 && !famousExposed) {
                famousExposed = true;
                UmsAgent.trackEventWithValue(activity, "ktv_exposure_live_hour_list", String.valueOf(1));
            } else if (rankType == 2 && !richExposed) {
                richExposed = true;
                UmsAgent.trackEventWithValue(activity, "ktv_exposure_live_hour_list", String.valueOf(0));
            }
        }
    }

    /**
     * 更新下拉加载榜单的页数
     */
    private void updatePage(int currentPage) {
        // Stores the next page both as the live counter and in the current rank type's slot. Rank
        // types other than 1 and 2 update only the counter.
        page = currentPage;
        if (pageNumbers == null) {
            pageNumbers = new int[]{1, 1};
        }
        if (rankType == 1) {
            pageNumbers[0] = page;
        } else if (rankType == 2) {
            pageNumbers[1] = page;
        }
    }

    @Override
    public void onRankTypeChanged(int rankType) {
        this.rankType = rankType;
        // Clearing loading and bumping the sequence drops any in-flight response for the old type
        // and lets the new tab request at once.
        loading = false;
        requestSeq++;
        if (adapter != null) {
            adapter.setRankType(rankType);
        }
        // Each tab restores its own cached rows and the page number it had reached.
        if (rankType == 1 && adapter != null) {
            showRankList(rankType, famousPlayers, pageNumbers[0]);
        } else if (rankType == 2 && adapter != null) {
            showRankList(rankType, richPlayers, pageNumbers[1]);
        }
        reportExposure();
    }

    /**
     * 改变榜单类型tab时，若缓存列表为空，则重新请求刷新
     */
    private void showRankList(int rankType, List<LiveRankPlayer> players, int page) {
        // An empty cache means this tab has not loaded yet, so it shows loading and requests page
        // 1.
        if (CollectionUtils.isEmpty(players)) {
            //首次进入,还未请求榜单缓存之前，可将请求的列表分页重置为1
            if (adapter != null && emptyView != null) {
                adapter.clear();
                emptyView.showLoading();
            }
            updatePage(1);
            requestRank(rankType);
        } else {
            // A cached tab restores its saved page and rows, and loadFinish(false) reopens
            // load-more.
            updatePage(page);
            emptyView.hideAllView();
            adapter.setList(players);
            if (listView != null) {
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                listView.loadFinish(false);
            }
        }
        // The footer is hidden and the list scrolls to the top on every tab switch.
        if (listView != null) {
            listView.hiddenFootLoading();
            onLazyLoad();
        }
    }

    /**
     * Kept so onDestroyView can unsubscribe; each new follow or unfollow replaces the previous
     * reference.
     */
    protected Subscription followSubscription;
    protected Subscription unfollowSubscription;

    protected void followPlayer(final int position, PlayerBase data) {
        // The follow request runs on the io scheduler and its result is handled on the main
        // thread.
        followSubscription = Observable.just(data.getPlayerId()).subscribeOn(Schedulers.io()).map(new Func1<Long, FollowResult>() {

            @Override
            public FollowResult call(Long value) {
                FollowUserProtocol protocol = new FollowUserProtocol();
                return protocol.request(13, value);
            }

        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<FollowResult>() {
            @Override
            public void call(FollowResult result) {
                // Success marks the tapped row as followed. Failures pick a toast from the status
                // and error code, with a generic failure message for any code not listed.
                if (result.isSuccess()) {
                    updateFollowState(position, true);

                } else {
                    if (result.getStatus() == 1 || result.getStatus() == 3) {
                        if (result.getErrorCode() == 20001) {
                            ToastUtils.show(activity, "网络繁忙, 请重试");
                        } else {
                            ToastUtils.show(activity, "取消关注失败");
                        }
                    } else if (result.getErrorCode() == 31701) {
                        ToastUtils.show(activity, "由于对方设置，你无法对ta进行关注");
                    } else if (result.getErrorCode() == 31704) {
                        ToastUtils.show(activity, "你已经拉黑ta了，无法再关注");
                    } else if (result.getErrorCode() == 31703) {
                        ToastUtils.show(activity, "你关注的用户数已超过上限");
                    } else if (result.getErrorCode() == 31712) {
                        ToastUtils.show(activity, "对方的粉丝数已超过上限");
                    } else if (result.getErrorCode() == 20001) {
                        ToastUtils.show(activity, "网络繁忙, 请重试");
                    } else if (result.getErrorCode() == 31702) {
                        ToastUtils.show(activity, "你已关注ta了，不需要再关注");
                    } else {
                        ToastUtils.show(activity, "关注失败");
                    }
                }
            }

        });
    }

    private void updateFollowState(int position, boolean showFollowed) {
        if (adapter != null) {
            // A row that no longer exists at that position is skipped; otherwise its focus flag is
            // set and the whole list redraws.
            if (adapter.getItemT(position) != null) {
                adapter.getItemT(position).setIsFocus(showFollowed ? 1 : 0);
                adapter.notifyDataSetChanged();
            }
        }
    }

    protected void unfollowPlayer(final int position, PlayerBase data) {
        // Follows the same thread pattern as followPlayer; success clears the row's focus flag.
        unfollowSubscription = Observable.just(data.getPlayerId()).subscribeOn(Schedulers.io()).map(new Func1<Long, FollowResult>() {
            @Override
            public FollowResult call(Long id) {
                UnfollowUserProtocol protocol = new UnfollowUserProtocol();
                return protocol.request(13, id);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<FollowResult>() {
            @Override
            public void call(FollowResult followResult) {
                if (followResult.isSuccess()) {
                    updateFollowState(position, false);
                } else {
                    if (followResult.getErrorCode() == 31702) {
                        ToastUtils.show(activity, "您已经关注对方了");
                    } else {
                        ToastUtils.show(activity, "取消关注失败");
                    }
                }
            }
        });
    }
}
