/*
 * Shows a player's feed of events in a pull-to-refresh list, paging through the server feed with a
 * cursor made of the last feed id and creation time. loadDynamics fetches 20 events, and
 * handleFetched filters hidden events into cachedEvents. It requests further pages until at least
 * five events remain or the feed runs out. fetchExtras then requests comment and gift details in
 * parallel, joined through the commentLoaded and giftLoaded flags. Results, including failures,
 * pass through the replaying dataSubject to handleResult, which replaces or appends rows, drives
 * the empty and error views, and clears cachedEvents. Login, logout, visibility changes and
 * event-bus requests reset the cursor or reload from the top.
 */
package com.zaltatro.ktv.android.zone.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zaltatro.android.R;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.utils.ListViewUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.dto.sing.event.EventCommentInfo;
import com.zaltatro.dto.sing.event.EventInfo;
import com.zaltatro.dto.sing.event.EventInfoList;
import com.zaltatro.dto.sing.event.EventSendGiftInfo;
import com.zaltatro.dto.sing.event.VideoInfo;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.ScrollableHelper;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.dynamic.adapter.DynamicAdapter;
import com.zaltatro.ktv.android.dynamic.feed.DynamicFeedResult;
import com.zaltatro.ktv.android.dynamic.feed.EventListFilter;
import com.zaltatro.ktv.android.events.ActionInfo;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.event.CommentInfoProtocol;
import com.zaltatro.ktv.android.protocol.event.FriendDynamicProtocol;
import com.zaltatro.ktv.android.protocol.event.GiftInfoProtocol;
import com.zaltatro.ktv.android.song.activity.MyOpusMainFragment;
import com.zaltatro.ktv.android.song.helper.SongHelper;
import com.zaltatro.ktv.android.zone.events.PlayerInfoRequest;
import com.zaltatro.ktv.android.zone.events.ZoneRefreshRequest;
import com.zaltatro.ktv.android.zone.events.ZoneUserRequest;
import com.zaltatro.ktv.android.zone.events.ZoneFeedRequest;
import com.zaltatro.ktv.avatar.KRoomUserStatusDelegate;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.FormatUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@FragmentId(value = 782563767)
public class ZoneHomeDynamicFragment extends KtvZoneBaseFragment implements
        ScrollableHelper.ScrollableContainer {
    private KtvEmptyView emptyView;
    private KtvPullToRefreshListView listView;
    private DynamicAdapter adapter;
    /**
     * The player whose feed is shown. It is read from the arguments only while still zero and is
     * also set by onTimeUpdated; zero or less blocks every load.
     */
    private long playerId;
    /**
     * Never changed in this class, so every request passes 1 and paging rests on lastCreateTime
     * and lastFeedId.
     */
    private int pageIndex = 1;
    /**
     * Carries each finished load to handleResult. As a ReplaySubject, it replays results emitted
     * before onResume or onFragmentFirstStart subscribes.
     */
    private rx.subjects.ReplaySubject<DynamicFeedResult> dataSubject;
    private SongHelper songHelper;
    /**
     * The total event count from the latest response, before filtering; handleFetched compares it
     * with the rows shown plus the rows fetched to decide noMore.
     */
    private int totalCount;
    /**
     * Feed id of the last raw event fetched. Zero means load from the top, and onHiddenChanged and
     * onTimeUpdated also read zero as nothing fetched yet.
     */
    private long lastFeedId = 0;
    /**
     * Creation time of that same last event, sent with lastFeedId as the page cursor; every reset
     * zeroes both together.
     */
    private long lastCreateTime = 0;
    /**
     * Set while a feed request is in flight so that loadDynamics drops overlapping calls; each
     * feed callback path clears it again.
     */
    private boolean loading = false;
    /**
     * Only tab 0 starts a load in onViewCreated; other tabs wait for a visibility change or a
     * timing update.
     */
    private int selectedTab = 0;
    /**
     * Filtered events gathered across the chained page requests of one load; handleResult clears
     * it after each emitted result.
     */
    private List<EventInfo> cachedEvents = new ArrayList<EventInfo>();
    /**
     * Join flags for the parallel comment and gift requests. Whichever callback finishes second
     * emits the merged result, or fetchExtras emits directly when neither request was needed.
     */
    private boolean commentLoaded = false;
    private boolean giftLoaded = false;
    /**
     * Latest comment and gift details received, matched to events by feed id in mergeExtras.
     */
    private List<EventCommentInfo> commentInfos = new ArrayList<EventCommentInfo>();
    private List<EventSendGiftInfo> giftInfos = new ArrayList<EventSendGiftInfo>();
    /**
     * 0 picks adapter mode 2 and any other value picks mode 10. Value 1 also restyles the empty
     * view and, with no player, shows the empty state instead of the login prompt.
     */
    private int opusType = 0;
    private KRoomUserStatusDelegate playHelper;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_zone_dynamic_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run first: it reads the arguments and creates the adapter and the list
        // and empty views that the helpers and listeners below use.
        initViews(view);
        songHelper = new SongHelper(activity);
        if (adapter != null) {
            adapter.setSongHelper(songHelper);
        }
        // The status delegate is given the adapter and then set back on it, so the rows and the
        // delegate can reach each other.
        playHelper = new KRoomUserStatusDelegate(activity,adapter);
        playHelper.initWithFragment(this);
        playHelper.setRoomType(1);
        adapter.setUserStatusDelegate(playHelper);

        initListeners();
        // A re-created view gets a fresh subject with no subscriber until onResume or
        // onFragmentFirstStart attaches one; anything emitted before then is replayed.
        dataSubject = rx.subjects.ReplaySubject.create(2);
        if (selectedTab == 0) {
            loadDynamics(1);
        }
        LogUtils.info("ZoneHomeDynamicFragment", "onViewCreated");
    }

    @Override
    public void onUserLogout() {
        // Drops all rows and swaps the list for the login prompt; the cursor is left as it is
        // until onLoginSuccess resets it.
        super.onUserLogout();
        if (adapter != null) {
            adapter.clear();
        }
        showNotLoggedIn();
    }


    /**
     * With isEvent true it shows the no-data state. Only when the shown player is the logged-in
     * user does it add the icon and a button that opens the main container and posts
     * ActionInfo(2). With false it shows the login prompt with the button hidden. It does nothing
     * before initViews has run.
     */
    private void updateEmptyView(boolean isEvent) {
        if (emptyView != null) {
            if (isEvent) {
                if (playerId == GlobalUser.getUserId()) {
                    emptyView.setIconVisible(true);
                    emptyView.setEmptyMessage(getResources().getString(R.string.ktv_home_mysong_empty));
                    emptyView.getEmptyButton().setVisibility(View.VISIBLE);
                    emptyView.getEmptyButton().setText(R.string.ktv_go_selectsong);
                    emptyView.getEmptyButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Click tracking is best effort; any Throwable is swallowed so the
                            // navigation below still happens.
                            try {
                                DataCollector.getInstance().trackClick(v);
                            } catch (Throwable e) {
                            }
                            startFragmentFromRecent(MainFragmentContainer.class, null);
                            EventBus.getDefault().post(new ActionInfo(2));
                        }
                    });
                } else {
                    emptyView.getEmptyButton().setVisibility(View.GONE);
                    emptyView.setEmptyMessage("暂时没有数据");
                }
            } else {
                emptyView.setIconVisible(false);
                emptyView.getEmptyButton().setVisibility(View.GONE);
                emptyView.getEmptyMessageView().setTextColor(SkinManager2.getInstance().getColor(SkinColorType.SECONDARY_TEXT));
                emptyView.setEmptyMessage("登录后查看动态");

            }
            emptyView.showEmpty();
        }
    }

    @Override
    public void onLoginSuccess() {
        super.onLoginSuccess();
        // Zero the cursor so that the new session loads from the first page instead of continuing
        // after old events.
        lastCreateTime = 0;
        lastFeedId = 0;
        loadDynamics(1);
    }

    public void onStatusChanged(boolean showing) {
        // Maps the pager's showing flag onto onHiddenChanged, so becoming visible can start the
        // first load.
        onHiddenChanged(!showing);
    }

    @Override
    public void onLazyLoad() {
        // Only scrolls back to the top; loading is driven by onViewCreated and visibility changes.
        if (listView != null) {
            listView.setSelection(0);
        }
    }

    @Override
    public View getScrollableView() {
        // Null before initViews has created the list.
        return listView != null ? listView.getRefreshableView() : null;
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        LogUtils.info("ZoneHomeDynamicFragment", "onFragmentResume");
        if (adapter != null) {
            adapter.onPageVisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (LogUtils.isDebug())
            LogUtils.info("ZoneHomeDynamicFragment", "onResume");
        // Subscribes only when no subscriber exists, because both onResume and
        // onFragmentFirstStart try. A second subscriber would run handleResult twice for each
        // result.
        if (dataSubject != null && !dataSubject.hasObservers()) {
            dataSubject.subscribe(new rx.functions.Action1() {
                @Override
                public void call(Object result) {
                    handleResult((DynamicFeedResult) result);
                }
            });
        }
        if (adapter != null) {
            adapter.onPageVisible();
        }
    }

    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
        LogUtils.info("ZoneHomeDynamicFragment", "onFragmentFirstStart");
        // Same single-subscriber rule as onResume: whichever runs first attaches, and buffered
        // results are replayed at that moment.
        if (dataSubject != null && !dataSubject.hasObservers()) {
            dataSubject.subscribe(new rx.functions.Action1() {
                @Override
                public void call(Object result) {
                    handleResult((DynamicFeedResult) result);
                }
            });
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        if (!hidden && activity != null && listView != null) {
            // Loads page one only when nothing has been fetched yet: an empty adapter, a known
            // player and a zero cursor. Once rows are listed, showing the page again only notifies
            // the adapter.
            if (adapter != null && adapter.isEmpty() && playerId > 0 && lastFeedId == 0) {
                loadDynamics(1);
            } else if (adapter != null) {
                adapter.onPageVisible();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Releases the adapter and song helper; onViewCreated builds new ones if the view is
        // created again.
        super.onDestroyView();
        if (adapter != null) {
            adapter.release();
        }
        if (songHelper != null) {
            songHelper.release();
        }
    }

    @Override
    public void onTimeUpdated(long playerId) {
        // Takes the id as the shown player and loads if nothing has been fetched. Before initViews
        // the adapter is null, so no load starts here.
        this.playerId = playerId;
        if (adapter != null && adapter.isEmpty() && this.playerId > 0 && lastFeedId == 0) {
            loadDynamics(1);
        }
    }

    private void initViews(View view) {
        if (getArguments() != null) {
            this.selectedTab = getArguments().getInt(
                    "key_selected_tab", 0);
            // Keeps a player id already set by onTimeUpdated before the view existed.
            if (playerId == 0) {
                this.playerId = getArguments().getLong(
                        "zone_player_id", 0);
            }
            opusType = getArguments().getInt("KEY_OPUS_TYPE", 0);
        }
        listView = (KtvPullToRefreshListView) view
                .findViewById(R.id.ktv_zone_dynamic_list);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setLoadMoreEnable(true);
        ListViewUtils.setupListView(listView.getRefreshableView());
        if (opusType == 0) {
            adapter = new DynamicAdapter(this, 2, listView);
        } else {
            adapter = new DynamicAdapter(this, 10, listView);
        }
        listView.setAdapter(adapter);
        emptyView = (KtvEmptyView) view.findViewById(R.id.ktv_zone_dynamic_emptyview);
        // Opus mode sets up the empty view in advance: centred, with the select-song button,
        // message and drawable set here.
        if (opusType == 1) {
            android.widget.RelativeLayout.LayoutParams lp = new android.widget.RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            emptyView.setLayoutParams(lp);
            emptyView.getEmptyButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        DataCollector.getInstance().trackClick(v);
                    } catch (Throwable e) {
                    }
                    startFragmentFromRecent(MainFragmentContainer.class, null);
                    EventBus.getDefault().post(new ActionInfo(2));
                }
            });
            emptyView.getEmptyButton().setVisibility(View.VISIBLE);
            emptyView.getEmptyButton().setText(getString(R.string.ktv_go_selectsong));
            emptyView.setEmptyMessage(getString(R.string.ktv_my_opus_empty_txt));
            emptyView.setEmptyViewDrawable(0, R.drawable.ktv_my_opus_empty_view, 0, 0);
        }
        // The empty view shows the loading state until the first result reaches handleResult.
        emptyView.showLoading();
    }

    private void initListeners() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts from the top; without zeroing the cursor first, the request
                // would continue after the last fetched event.
                lastCreateTime = 0;
                lastFeedId = 0;
                loadDynamics(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up keeps the cursor, so the request continues after the last event fetched,
                // and handleResult appends the result.
                loadDynamics(2);
            }
        });
        emptyView.setErrorViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                // Without network it shows a toast and leaves the error view as is. Otherwise it
                // retries with type 1, which replaces the rows, but this path does not reset the
                // cursor.
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    ToastUtils.show(activity, "似乎没有网络哦");
                } else {
                    emptyView.showLoading();
                    loadDynamics(1);
                }
            }
        });
    }

    /**
     * Runs for every emitted result. It stops the refresh and footer indicators, then shows an
     * empty, error or toast state when there are no events, and otherwise replaces or appends
     * rows.
     */
    private void handleResult(DynamicFeedResult result) {
        List<EventInfo> events = result.eventList;
        int dataType = result.loadType;
        listView.onRefreshComplete();
        listView.loadFinish(result.loadFinished);
        listView.setVisibility(View.VISIBLE);
        if (CollectionUtils.isEmpty(events)) {
            // Nothing is listed yet, so an error message, if any, takes precedence over the plain
            // empty state.
            if (adapter.isEmpty()) {
                if (!FormatUtil.isEmptyOrNull(result.errorMessage)) {
                    String message = result.errorMessage;
                    emptyView.setErrorMessage(message);
                    emptyView.showError();
                } else {
                    updateEmptyView(true);
                }
                // When hosted in MyOpusMainFragment, it posts a PlayerInfoRequest for this player
                // on the event bus.
                if (getParentFragment() instanceof MyOpusMainFragment) {
                    PlayerInfoRequest request = new PlayerInfoRequest(playerId, 4, 0, "");
                    EventBus.getDefault().post(request);
                }
            } else {
                // Rows are already listed: keep them, drop the footer spinner and report any error
                // only as a toast.
                emptyView.hideAllView();
                listView.hiddenFootLoading();
                if (!FormatUtil.isEmptyOrNull(result.errorMessage)) {
                    ToastUtils.show(activity, result.errorMessage);
                }
            }
        } else {
            emptyView.hideAllView();
            // A refresh, or any load into an empty list, replaces the rows, and helper state tied
            // to the old rows is cleared first; otherwise the events are appended as the next
            // page.
            if (dataType == 1 || adapter.isEmpty()) {
                if (playHelper != null) {
                    playHelper.clear();
                }
                if (songHelper != null) {
                    songHelper.release();
                }
                adapter.setList(events);
            } else {
                adapter.addData(events);
            }

            // Both helpers are given only the new events, not the whole adapter list.
            if (songHelper != null) {
                songHelper.updateData(events);
            }
            if (playHelper != null) {
                playHelper.collectUsers(events);
                playHelper.queryUserStatus(events);
            }
        }
        // Ends the gathering for this load, so the next loadDynamics starts with an empty
        // cachedEvents.
        cachedEvents.clear();
    }

    private void showNotLoggedIn() {
        updateEmptyView(false);
        if (listView != null) {
            listView.setVisibility(View.GONE);
        }
    }

    /**
     * type 1 replaces the rows and type 2 appends, and the type is carried through to
     * handleResult. The method does not move the cursor itself, so callers that want page one zero
     * it first.
     */
    private void loadDynamics(final int type) {
        if (loading) {
            LogUtils.debug("ZoneHomeDynamicFragment", "getZoneOpusDynamic 1");
            return;
        }
        // No player: opus mode shows the empty state if nothing is listed, and other modes show
        // the login prompt.
        if (playerId <= 0) {
            if (opusType == 1) {
                if (adapter != null && adapter.isEmpty()) {
                    updateEmptyView(true);
                }
            } else {
                showNotLoggedIn();
            }
            return;
        }
        long userId = GlobalUser.getUserId();
        loading = true;
        FriendDynamicProtocol protocol = new FriendDynamicProtocol(activity);
        // Requests up to 20 events after the cursor, passing the logged-in user's id along with
        // the shown player's id.
        protocol.loadFriendDynamic(pageIndex, 20, lastCreateTime, userId, lastFeedId, playerId,
                new FriendDynamicProtocol.FriendDynamicCallback() {
                    @Override
                    public void onSuccess(EventInfoList result) {
                        // Late responses after the fragment has died, or after the player has been
                        // cleared, are dropped without emitting anything.
                        if (!isAlive() || playerId <= 0) {
                            loading = false;
                            return;
                        }
                        final List<EventInfo> list = result.getEventOpusInfo();
                        int total = result.getCount();
                        totalCount = total;
                        loading = false;
                        handleFetched(list, type);
                    }

                    @Override
                    public void onFailure(final int error, final String msg, ProtocolError errorCode) {
                        if (!isAlive()) {
                            loading = false;
                            return;
                        }
                        LogUtils.info("ZoneHomeDynamicFragment", "getOpusDynamic.fail");
                        loading = false;
                        // Emits cachedEvents with the error text. If it is empty, handleResult
                        // shows msg as an error view when no rows are listed, otherwise as a
                        // toast. Events gathered from earlier chained pages are still shown.
                        boolean isEmpty = adapter == null || adapter.isEmpty();
                        dataSubject.onNext(new DynamicFeedResult(cachedEvents, false, type, isEmpty, msg));
                    }
                });
    }

    /**
     * Works out which events need comment or gift details and starts those requests; when none are
     * needed, it emits the events at once.
     */
    private void fetchExtras(final List<EventInfo> eventInfos, final boolean isPatchAll, final int type, final boolean noMore) {
        List<Long> gopusIdList = new ArrayList<Long>();
        List<Long> gfeedIdList = new ArrayList<Long>();
        List<Long> cvideoIdList = new ArrayList<Long>();
        List<Long> cfeedIdList = new ArrayList<Long>();
        cfeedIdList.clear();
        cvideoIdList.clear();
        gfeedIdList.clear();
        gopusIdList.clear();
        for (int position = 0; position < eventInfos.size(); ++position) {
            EventInfo eventInfo = eventInfos.get(position);
            if (eventInfo != null) {
                // Type 108 events need comments when their video info reports any; the video id
                // goes into the same id list that opus events fill with opus ids.
                if (eventInfo.getEventType() == 108) {
                    if (eventInfo.getExtra() != null && eventInfo.getExtra().getPbVideoInfo() != null) {
                        VideoInfo videoInfo = eventInfo.getExtra().getPbVideoInfo();
                        if (videoInfo.getCommentNum() > 0) {
                            cvideoIdList.add((long) videoInfo.getVideoId());
                            cfeedIdList.add(eventInfo.getFeedId());
                        }
                    }
                } else if (eventInfo.getOpusBaseInfo() != null) {
                    long opusId = eventInfo.getOpusBaseInfo().getOpusId();
                    if (eventInfo.getSendGiftNum() > 0 && eventInfo.getEventType() == 0) {
                        gopusIdList.add(opusId);
                        gfeedIdList.add(eventInfo.getFeedId());
                    }
                    if (eventInfo.getCommentNum() > 0 && eventInfo.getEventType() == 0) {
                        cvideoIdList.add(opusId);
                        cfeedIdList.add(eventInfo.getFeedId());
                    }
                }
            }
        }

        // Gifts are requested regardless of login, comments only for a logged-in user. Example: A
        // (type 0, 2 gifts, 0 comments) and B (type 108, video with 3 comments) put A in the gift
        // lists and B's video and feed ids in the comment lists.
        if (gfeedIdList.size() > 0) {
            fetchGifts(type, gfeedIdList, gopusIdList, eventInfos, isPatchAll, noMore);
        } else {
            giftLoaded = true;
        }
        if (cfeedIdList.size() > 0 && GlobalUser.isLoggedIn()) {
            fetchComments(type, cfeedIdList, cvideoIdList, eventInfos, isPatchAll, noMore);
        } else {
            commentLoaded = true;
        }

        // Both flags are true here when neither request was started, since each fetch method
        // clears its flag before requesting; otherwise the later callback emits.
        if (giftLoaded && commentLoaded) {
            final List<EventInfo> tmp = mergeExtras(eventInfos, null, null);
            dataSubject.onNext(new DynamicFeedResult(tmp, isPatchAll, type, noMore, ""));
        }
    }

    /**
     * Success and failure both mark comments done. The merged result is emitted only when gifts
     * are done too, so the later of the two callbacks emits it.
     */
    private void fetchComments(final int type, List<Long> idList, List<Long> opusFeedIdList, final List<EventInfo> events, final boolean isPatchAll, final boolean noMore) {
        commentLoaded = false;
        CommentInfoProtocol protocol = new CommentInfoProtocol(activity);
        CommentInfoProtocol.CommentInfoCallback callback = new CommentInfoProtocol.CommentInfoCallback() {
            @Override
            public void onSuccess(List<EventCommentInfo> result) {
                if (!isAlive()) {
                    return;
                }
                commentLoaded = true;
                commentInfos = result;
                if (giftLoaded) {
                    List<EventInfo> tmp = mergeExtras(events, commentInfos, giftInfos);
                    dataSubject.onNext(new DynamicFeedResult(tmp, isPatchAll, type, noMore, ""));
                }
            }

            @Override
            public void onFailure(int error, String message, ProtocolError errorCode) {
                if (!isAlive()) {
                    return;
                }
                commentLoaded = true;
                if (giftLoaded) {
                    List<EventInfo> tmp = mergeExtras(events, commentInfos, giftInfos);
                    dataSubject.onNext(new DynamicFeedResult(tmp, isPatchAll, type, noMore, ""));
                }
            }
        };
        // isPatchAll chooses requestAll over request; fetchExtras, the only caller here, is always
        // called with false in this class.
        if (isPatchAll) {
            protocol.requestAll(GlobalUser.getUserId(), idList, opusFeedIdList, 3, callback);
        } else {
            protocol.request(GlobalUser.getUserId(), idList, opusFeedIdList, 3, callback);
        }
    }

    /**
     * Works like fetchComments but for gift senders: giftLoaded is cleared before the request, and
     * the callback that completes second of the pair emits the merged result.
     */
    private void fetchGifts(final int type, List<Long> idList, List<Long> opusFeedIdList, final List<EventInfo> events, final boolean isPatchAll, final boolean noMore) {
        giftLoaded = false;
        GiftInfoProtocol protocol = new GiftInfoProtocol(activity);
        GiftInfoProtocol.GiftInfoCallback callback = new GiftInfoProtocol.GiftInfoCallback() {
            @Override
            public void onSuccess(List<EventSendGiftInfo> result) {
                if (!isAlive()) {
                    return;
                }
                giftLoaded = true;
                giftInfos = result;
                if (commentLoaded) {
                    List<EventInfo> tmp = mergeExtras(events, commentInfos, giftInfos);
                    dataSubject.onNext(new DynamicFeedResult(tmp, isPatchAll, type, noMore, ""));
                }
            }

            @Override
            public void onFailure(int error, String message, ProtocolError errorCode) {
                if (!isAlive()) {
                    return;
                }
                giftLoaded = true;
                if (commentLoaded) {
                    List<EventInfo> tmp = mergeExtras(events, commentInfos, giftInfos);
                    dataSubject.onNext(new DynamicFeedResult(tmp, isPatchAll, type, noMore, ""));
                }
            }
        };
        if (isPatchAll) {
            protocol.requestAll(GlobalUser.getUserId(), idList, opusFeedIdList, 5, callback);
        } else {
            protocol.request(GlobalUser.getUserId(), idList, opusFeedIdList, 5, callback);
        }
    }

    /**
     * After each page response, decides whether to emit, fetch extras or request another page. An
     * empty page ends the load: with nothing gathered it emits an empty finished result, and
     * otherwise the gathered events go to fetchExtras with noMore true.
     */
    private void handleFetched(List<EventInfo> list, int type) {
        if (CollectionUtils.isEmpty(list)) {
            if (cachedEvents.size() == 0) {
                dataSubject.onNext(new DynamicFeedResult(cachedEvents, false, type, true, ""));
            } else {
                fetchExtras(cachedEvents, false, type, true);
            }
        } else {
            // noMore compares against the raw page size, before hidden events are filtered out.
            // For a next-page load with totalCount 40, 20 rows in the adapter and 20 fetched, it is
            // true. A refresh from the top does not count the rows it replaces.
            boolean noMore = totalCount == (type == 1 ? 0 : adapter.getCount()) + list.size();
            // The cursor comes from the raw page before filtering, so hidden events at its end
            // still move it forward.
            updateCursor(list);
            list = EventListFilter.filterHidden(list);
            cachedEvents.addAll(list);
            // Too few events after filtering: fetch the next page before showing anything
            if (cachedEvents.size() < 5 && !noMore) {
                // loading must be cleared before this recursive call, or its own guard would drop
                // it. Example: 20 fetched and 17 hidden leaves 3 cached; another page is requested
                // with the same type, and the 3 are kept.
                loading = false;
                loadDynamics(type);
            } else {
                loading = false;
                fetchExtras(cachedEvents, false, type, noMore);
            }
        }
    }

    /**
     * The list must not be empty; handleFetched ensures this. lastFeedId always takes the last
     * event's id, while lastCreateTime takes the time field for event type 1, 0, 2 or 3 and keeps
     * its old value for other types or missing info.
     */
    private void updateCursor(List<EventInfo> list) {
        lastFeedId = list.get(list.size() - 1).getFeedId();
        EventInfo eventInfo = list.get(list.size() - 1);
        int type = eventInfo.getEventType();
        if (type == 1) {
            lastCreateTime = eventInfo.getLiveCreateTime();
        } else if (type == 0 && eventInfo.getOpusBaseInfo() != null) {
            lastCreateTime = eventInfo.getOpusBaseInfo().getCreateTime();
        } else if (type == 2 && eventInfo.getFxEventInfo() != null) {
            lastCreateTime = eventInfo.getFxEventInfo().getFxLiveTime();
        } else if (type == 3 && eventInfo.getKuGroupEventInfo() != null) {
            lastCreateTime = eventInfo.getKuGroupEventInfo().getKgLiveTime();
        }
    }

    /**
     * Attaches comment lists and gift senders to events by matching feed id, changing the
     * EventInfo objects in place. It returns them in a new list in the same order, so clearing
     * cachedEvents afterwards does not empty it. A null or empty extras list leaves events
     * untouched, and if several entries match one feed id, the last one wins.
     */
    private List<EventInfo> mergeExtras(List<EventInfo> events, List<EventCommentInfo> comments, List<EventSendGiftInfo> giftInfos) {
        List<EventInfo> list = new ArrayList<EventInfo>();
        if (events == null || events.isEmpty()) {
            return list;
        }
        boolean bComments = (comments != null && !comments.isEmpty()) ? true : false;
        boolean bGift = (giftInfos != null && !giftInfos.isEmpty()) ? true : false;
        for (int i = 0; i < events.size(); ++i) {
            EventInfo info = events.get(i);
            if (bComments) {
                for (EventCommentInfo comment : comments) {
                    if (comment.getFeedId() == info.getFeedId()) {
                        info.setCommentList(comment.getCommentList());
                    }
                }
            }
            if (bGift) {
                for (EventSendGiftInfo gift : giftInfos) {
                    if (gift.getFeedId() == info.getFeedId()) {
                        info.setSendGiftPlayer(gift.getSendGiftPlayer());
                    }
                }
            }
            list.add(info);
        }
        return list;
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(ZoneUserRequest request) {
        // Reloads from the top only when the request names the player shown here.
        if (request != null && isAlive() && playerId == request.userId) {
            lastCreateTime = 0;
            lastFeedId = 0;
            loadDynamics(1);
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(ZoneRefreshRequest request) {
        // Only refreshes the empty state, and only when no rows are listed; nothing is fetched.
        if (request != null && isAlive() && activity != null && emptyView != null) {
            if (adapter != null && adapter.isEmpty()) {
                updateEmptyView(true);
            }
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(ZoneFeedRequest request) {
        // Reloads from the top for any live request, without checking which player it concerns.
        if (request != null && isAlive()) {
            lastCreateTime = 0;
            lastFeedId = 0;
            loadDynamics(1);
        }
    }


    @Override
    public void reportPageSelected(boolean selected) {
        // Reports the page view, swallowing any failure, then treats selection as visibility
        // through onStatusChanged.
        try {
            DataCollector.getInstance().page(this);
        } catch (Throwable e) {
        }
        onStatusChanged(selected);
    }

}
