/*
 * Shows a paged grid of recommended room cards and plays the live stream of one card through the
 * shared KtvSyncService player. requestCardList sends a RecommendRoomsRequest whose callback fills
 * CardRoomAdapter and selects the first card. fetchStreamUrl then asks BatchStreamRequest for RTMP
 * URLs, and onStreamResult hands the first URL to the player. The registered player listeners
 * record connectedRoomId, start playback and drive song-info refreshes through handler messages.
 * Start and stop are debounced through two delayed runnables, gated by the isResumed, screenOn and
 * isVisibleToUser flags plus the parent tab state.
 */
package com.zaltatro.ktv.android.kroom.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.android.app.setting.SettingDelegate;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.listener.KtvCallbackBase;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.ktv.android.notification.KtvNotificationManager;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.messaging.LoadingIndicator;
import com.zaltatro.ktv.android.common.swipeTab.TabEventListener;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.KtvPTRGridListView;
import com.zaltatro.ktv.android.common.widget.ScrollableHelper;
import com.zaltatro.ktv.android.common.widget.listview.KtvGridListView;
import com.zaltatro.ktv.android.dynamic.KtvSwipeBaseFragment;
import com.zaltatro.ktv.android.events.PositionEvent;
import com.zaltatro.ktv.android.kroom.adapter.CardRoomAdapter;
import com.zaltatro.ktv.android.kroom.event.RoomTicketEvent;
import com.zaltatro.ktv.android.kroom.entity.BatchStreamResult;
import com.zaltatro.ktv.android.kroom.entity.CardRoom;
import com.zaltatro.ktv.android.kroom.entity.CardSongInfo;
import com.zaltatro.ktv.android.kroom.entity.RecommendRoomList;
import com.zaltatro.ktv.android.kroom.entity.Room;
import com.zaltatro.ktv.android.kroom.looplive.activity.LoopLiveRoomContainerFragment;
import com.zaltatro.ktv.android.kroom.looplive.activity.LoopLiveRoomFragment;
import com.zaltatro.ktv.android.kroom.looplive.event.KtvKRoomEvent;
import com.zaltatro.ktv.android.kroom.request.BatchStreamRequest;
import com.zaltatro.ktv.android.kroom.request.CardSongRequest;
import com.zaltatro.ktv.android.kroom.request.RecommendRoomsRequest;
import com.zaltatro.ktv.android.kroom.support.RoomEnterHelper;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.FormatUtil;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.framework.delegate.KtvOpusGlobalPlayDelegate;
import com.zaltatro.ktv.framework.service.KtvSyncService;
import com.zaltatro.ktv.framework.service.OnPlayerInfo2Listener;
import com.zaltatro.ktv.framework.service.OnPlayerPreparedListener;
import com.zaltatro.ktv.framework.service.PlayerBufferListener;
import com.zaltatro.ktv.framework.service.PlayerCompletionListener;
import com.zaltatro.ktv.framework.service.PlayerErrorListener;
import com.zaltatro.ktv.stat.UmsAgent;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.List;

/**
 * Tab reselection (onTabEvent) triggers a list refresh, and the inner grid is exposed as the
 * scrollable view for ScrollableHelper.
 */
@FragmentId(id = 700003722)
public class KRoomCardListFragment extends KtvSwipeBaseFragment implements TabEventListener, ScrollableHelper.ScrollableContainer {

    /**
     * Tag for the debug-only logs in this class.
     */
    private final String logTag = "KRoomCardListFragment";

    /**
     * Message ids on the fragment handler: msgRollTip advances the rolling room tip and
     * msgUpdateSong fetches song info, both dispatched in dispatchMessage.
     */
    final int msgRollTip = 769;
    final int msgUpdateSong = 770;

    private KtvPTRGridListView gridListView;
    private KtvEmptyView emptyView;
    private CardRoomAdapter cardAdapter;

    //recommend card play
    private int pageIndex = 0;
    /**
     * return_num of the last successful list response; onPlayingStateChanged ignores changes while
     * this is below 1, and onFailure compares it with pageIndex * 10.
     */
    private int totalCount = 0;
    private boolean firstLoad = true;
    /**
     * Card last clicked in the grid, converted to a Room by enterRoom.
     */
    private CardRoom selectedRoom;
    /**
     * Stays true until some path calls fetchStreamUrl; while true, onDelayedResume does not
     * restart card play, so a resume alone starts no stream.
     */
    private boolean autoPlayPending = true;
    /**
     * Blocks overlapping list requests; both callbacks clear it before their liveness check, so a
     * late response still unlocks loading.
     */
    private boolean isLoading = false;
    //entering the room whose stream is playing on its card
    private boolean playingRecommend = false;
    /**
     * Set by a RoomTicketEvent of TYPE_PAUSE and cleared on every pause, so it suppresses only the
     * next onFragmentResume update.
     */
    private boolean pausedByUser = false;
    /**
     * Read from the "index" argument; a value of 1 reports the recommend-enter event, and it is
     * passed on to RoomEnterHelper.
     */
    private int fromIndex = 1;

    /**
     * Set through setCallback and hidden when either list callback finishes.
     */
    private LoadingIndicator loadingHelper;

    /**
     * Read from "flag_live_come_from"; a value of 2 adds a click event before entering a room.
     */
    private int comeFromType;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root layout params from the XML are not applied
        // against the container.
        return inflater.inflate(R.layout.ktv_kroom_card_list_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stops the global opus player before the card list can start a stream, so the two players
        // do not overlap.
        stopOpusPlayback();
        // Views and the adapter must exist before initData, because requestCardList reads
        // cardAdapter and emptyView.
        initViews(view);
        reportRecommendEnter();
        initData();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and unregistered in onDestroyView; it reacts to screen-off and
        // user-present broadcasts.
        screenLockReceiver = new ScreenLockStateReceiver(this);
        IntentBroadcaster.registerReceiver(screenLockReceiver, screenLockReceiver.createIntentFilter());
    }


    /**
     * Also run by the error view's retry, which re-requests the current pageIndex and creates a
     * new stream fetcher.
     */
    private void initData() {
        requestCardList(false);
        streamFetcher = new BatchStreamRequest(getActivity());
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Keeps the previous value so onFragmentPause can tell whether play could have been
        // running.
        lastResumed = isResumed;
        isResumed = true;
        if(!pausedByUser) {
            scheduleUpdate();
        }
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        lastResumed = isResumed;
        isResumed = false;
        pausedByUser = false;
        // Stops at once only if the fragment was resumed, the screen was on and the tab was
        // visible. Pending runnables are cancelled first, so a queued resume cannot restart play
        // after this stop.
        if (lastResumed && screenOn && isVisibleToUser) {
            // need stop play
            handler.removeCallbacks(delayedResumeTask);
            handler.removeCallbacks(delayedPauseTask);
            onDelayedPause();
        }
    }

    @Override
    public void onPause() {
        // Clears the user-pause flag, then stops play after 100 ms only when the card is currently
        // allowed to play.
        pausedByUser = false;
        super.onPause();
        if(canPlayCard()){
            scheduleStop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlike onFragmentResume, this schedules an update even when pausedByUser is set.
        scheduleUpdate();
    }

    private void initViews(View view){
        Bundle args = getArguments();
        if (args != null) {
            // When arguments exist but lack the key, index becomes 0; without any arguments the
            // field keeps its initial 1.
            fromIndex = args.getInt("index", 0);
            comeFromType = args.getInt("flag_live_come_from", 0);
        }
        gridListView = view.findViewById(R.id.ktv_room_list_grid);
        //adapter set
        if (cardAdapter == null) {
            cardAdapter = new CardRoomAdapter(this );
            cardAdapter.setEnabled(false);
        }
        cardAdapter.setEnabled(false);
        gridListView.setAdapter(cardAdapter);
        //card adapter end

        gridListView.setLoadMoreEnable(true);
        // Pull-down refresh is turned off here; a refresh from the room center goes through
        // setCallback, and paging uses the pull-up listener.
        gridListView.setMode(PullToRefreshBase.Mode.DISABLED);
        gridListView.getRefreshableView().setSelection(0);

        emptyView = view.findViewById(R.id.ktv_empty_view);
        // Shows the loading state until the first list callback hides or replaces it.
        emptyView.showLoading();

        initListeners();
    }

    @Override
    protected void dispatchMessage(Message message) {
        super.dispatchMessage(message);
        // Other message ids are left to the base class call above.
        switch (message.what) {
            case msgRollTip:
                showNextRollingTip();
                break;
            case msgUpdateSong:
                requestSongInfo();
                break;
        }
    }

    // <editor-fold desc="Request">
    private RecommendRoomsRequest.RecommendRoomsCallback cardListCallback =
            new RecommendRoomsRequest.RecommendRoomsCallback() {
                boolean finished = false;

                @Override
                public void onSuccess(RecommendRoomList list) {
                    isLoading = false;
                    // When the parent fragment is not an alive KtvBaseFragment the response is
                    // dropped without touching any view.
                    if (!isParentAlive()) {
                        return;
                    }
                    gridListView.onRefreshComplete();
                    if (loadingHelper != null) {
                        loadingHelper.hide();
                    }
                    emptyView.hideAllView();
                    totalCount = list.return_num;

                    List<CardRoom> data = list.getRoom_list();
                    if (!CollectionUtils.isEmpty((Collection<?>) data)) {
                        // Each page is capped at 10 cards, matching the requested page size; for
                        // example 12 returned rooms keep the first 10.
                        if (data.size() > 10) {
                            data = data.subList(0, 10);
                        }
                        // Page 0 replaces the list and scrolls to the top through onLazyLoad;
                        // later pages are appended.
                        if (pageIndex == 0) {
                            cardAdapter.setList(data);
                            onLazyLoad();
                        } else {
                            cardAdapter.addData(data);
                        }
                        cardAdapter.notifyDataSetChanged();

                        // more
                        if (10 > totalCount) {
                            gridListView.loadFinish(true);// no more data
                        } else {
                            gridListView.loadFinish(false); // have more data
                            if (pageIndex == 0) {
                                gridListView.hiddenFootLoading();
                            }
                            pageIndex++;
                        }

                        // Checked after the increment, so it holds for the first page (pageIndex
                        // ends at 0 or 1). It also holds for page 1 when that page's return_num is
                        // below 10; the first card of this response is then selected.
                        if (pageIndex <= 1) {
                            onRoomSelected(data.get(0));
                        }
                    } else {
                        // An empty or missing room list ends paging; the empty view is shown only
                        // when nothing was loaded before.
                        gridListView.loadFinish(true);// no more data
                        if (pageIndex == 0 && cardAdapter.isEmpty()) {
                            emptyView.showEmpty();
                        }
                    }

                    if (firstLoad) {
                        firstLoad = false;
                    }
                }

                @Override
                public void onFailure(final int errorCode, final String msg, final ProtocolError type) {
                    if (LogUtils.isDebug()) {
                        Log.e(logTag, " errorCode:" + errorCode + " msg:" + msg + " type:" + type);
                    }
                    isLoading = false;
                    if (!isParentAlive()) {
                        return;
                    }
                    gridListView.onRefreshComplete();
                    if (loadingHelper != null) {
                        loadingHelper.hide();
                    }

                    // Decides whether more pages remain from the last known total; for example
                    // pageIndex 2 and totalCount 15 gives 20 >= 15, so loading ends.
                    if(pageIndex * 10 >= totalCount) {
                        gridListView.loadFinish(true);// no more to load
                    } else {
                        gridListView.loadFinish(false); // have more data to load
                    }
                    gridListView.hiddenFootLoading();

                    // The error view appears only when no cards are shown, so a failed later page
                    // keeps the existing grid.
                    if(cardAdapter.getCount() == 0) {
                        showError(msg);
                    }

                    if (firstLoad) {
                        firstLoad = false;
                    }
                }

                @Override
                public void onLoadFinished(boolean hasContent) {
                }

                // True only when the parent fragment is a KtvBaseFragment that reports itself
                // alive.
                private boolean isParentAlive() {
                    return getParentFragment() != null && getParentFragment() instanceof KtvBaseFragment
                            && ((KtvBaseFragment) getParentFragment()).isAlive();
                }
            };

    /** 房间中心的下拉刷新：从第一页重新加载，加载结束时经 loadingHelper 收起房间中心的刷新头 */
    public void setCallback(LoadingIndicator callback) {
        loadingHelper = callback;
        pageIndex = 0;
        // If a load is already running, this request is dropped by requestCardList, but pageIndex
        // has still been reset.
        requestCardList(true);
    }

    private void requestCardList(boolean clearData) {
        // ignore while a request is in flight
        if (isLoading) {
            return;
        }
        isLoading = true;

        // The shown onLoadFinished body is empty.
        cardListCallback.onLoadFinished(false);
        // The full-view spinner is shown only when no cards exist; paging relies on the grid
        // footer instead.
        if(cardAdapter.isEmpty()) {
            emptyView.showLoading();
        }
        // Requests page pageIndex with 10 rooms; the result arrives in cardListCallback.
        new RecommendRoomsRequest(activity)
                .loadRecommendRooms(cardListCallback, pageIndex, 10);
    }
    // </editor-fold>

    ///////////////////////////////// Event Handler /////////////////////////////////////

    public void onEventMainThread(KtvKRoomEvent event){
        // Events for room ids of 0 or less, or arriving after the fragment is gone, are ignored.
        // Code 898 toggles silence for the given room, and code 899 carries a Boolean in obj that
        // updates screenOn.
        if (!isAlive() || event.getRoomId() <= 0) {
            return;
        }
        switch (event.event){
            case 898:
                onSilenceClick(event.getRoomId());
                break;
            case 899:
                onPlayingStateChanged(((Boolean)event.obj));
                break;
        }
    }

    public void onEventMainThread(KtvCallbackBase callbackBase) {
        // Ignored while the fragment is not the user-visible page; otherwise it rebinds player
        // listeners and starts the current card's stream, clearing autoPlayPending.
        if (!getUserVisibleHint()) return;
        registerPlayerCallbacks();
        fetchStreamUrl();
        autoPlayPending = false;
    }

    public void onEventMainThread(RoomTicketEvent event) {
        // Other ticket event types leave the flag unchanged.
        if (event.type == RoomTicketEvent.TYPE_PAUSE) {
            pausedByUser = true;
        }
    }

    ///////////////////////////////// Event Handler END /////////////////////////////////////

    private boolean isInCenterFragment(){
        // True only when the parent is KTVCenterFragment with its center tab shown; any other
        // parent makes canPlayCard and onDelayedResume do nothing.
        if(getParentFragment() instanceof KTVCenterFragment) {
            return ((KTVCenterFragment)getParentFragment()).isCenterTabShown();
        }
        return false;
    }

    private void showError(String errorMsg) {
        // With no network, the device network message replaces the server message; an empty
        // message falls back to ktv_service_error.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {//无网络
            errorMsg = DeviceUtils.getNetworkErrorMessage(getContext());
        }
        if (TextUtils.isEmpty(errorMsg)) {
            errorMsg = getString(R.string.ktv_service_error);
        }
        emptyView.setErrorDrawable(R.drawable.icon_network_error);
        emptyView.setErrorMessage(errorMsg);
        emptyView.showError();
    }

    private void initListeners() {
        emptyView.setErrorViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Tracking failures are swallowed so the click still reaches onRetry.
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable throwable) {
                }
                onRetry(v);
            }
            public void onRetry(View v) {
                // Does nothing when checkNetwork reports no connection, leaving the error view in
                // place.
                if(!NetworkUtils.checkNetwork(activity)) {
                    return;
                }
                emptyView.showLoading();
                initData();
            }
        });


        gridListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<KtvGridListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<KtvGridListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<KtvGridListView> refreshView) {
                requestCardList(false);
            }
        });

        gridListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Image loading is paused only during a fling and resumed on any other state.
                if (scrollState == SCROLL_STATE_FLING) {
                    Glide.with(activity).pauseRequests();
                } else {
                    Glide.with(activity).resumeRequests();
                }
                // Card selection runs only once scrolling has stopped.
                if (scrollState != SCROLL_STATE_IDLE) {
                    return;
                }
                //滚动停下来的时候才做
                int targetPosition = 0;
                // Picks the item just before the last visible one; for example last visible 5
                // selects item 4, 0 selects item 0, and a negative position selects nothing.
                int lastVisiblePosition = gridListView.getRefreshableView().getLastVisiblePosition();
                if (lastVisiblePosition > 0) {
                    targetPosition = lastVisiblePosition - 1;
                } else if (lastVisiblePosition == 0) {
                    targetPosition = 0;
                } else {
                    return;
                }

                CardRoom oneRoom = (CardRoom) cardAdapter.getItem(targetPosition);

                if (oneRoom == null) {
                    return;
                }

                // Stores the adapter position so findCurrentItemLayout and the song-info callback
                // can find this card's view and item.
                oneRoom.list_index = targetPosition;

                // When the chosen card is already the one playing, its stream and tips are left
                // running.
                if (connectedRoomId > 0 && oneRoom.room_id == connectedRoomId) {
                    return;
                }

                // previousRoom becoming non-null enables refreshVisibleLayouts.
                previousRoom = currentRoom;
                currentRoom = oneRoom;
                currentRoomId = currentRoom.room_id;

                // Resets every visible card first, then restarts the tips and fetches the new
                // card's stream.
                refreshVisibleLayouts();
                restartCardPlay();

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Debug logging only; selection happens in onScrollStateChanged.
                LogUtils.debug(logTag, "onScroll firstVisibleItem:" + firstVisibleItem + ";visibleItemCount:"
                        + visibleItemCount + ";totalItemCount:" + totalItemCount);
            }
        });
        cardAdapter.setItemClickListener(new CardRoomAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                //BI报表统计
                if(comeFromType == 2) {
                    UmsAgent.trackEvent(activity, "ktv_click_find_kroom");
                }
                selectedRoom = cardAdapter.getItemT(position);
                enterRoom();
            }
        });

        // Player listeners are bound as soon as the views are set up, before any stream is
        // requested.
        registerPlayerCallbacks();

    }

    ///// music play

    private RelativeLayout findCurrentItemLayout() {

        // The child index is list_index minus the first visible position; for example list_index 7
        // with first visible 4 reads child 3. Requires currentRoom to be non-null.
        int firstPosition = gridListView.getRefreshableView().getFirstVisiblePosition();

        View target = gridListView.getRefreshableView().getChildAt(currentRoom.list_index - firstPosition);
        // Returns null when that child is off screen or not a RelativeLayout; the adapter methods
        // receive that null as-is.
        if (target instanceof RelativeLayout) {
            return (RelativeLayout) target;
        }
        return null;
    }

    private void restartRolling() {
        // Drops any pending tip, restarts at message 0 and shows it after 500 ms.
        handler.removeMessages(msgRollTip);
        tipIndex = 0;
        handler.sendEmptyMessageDelayed(msgRollTip, 500);
    }

    private void stopRolling() {
        // Cancels the next tip and clears the singer animation on the current card's view.
        handler.removeMessages(msgRollTip);

        if (currentRoom != null) {
            RelativeLayout target = findCurrentItemLayout();
            cardAdapter.clearSingerAnimation(target);
        }
    }

    private void refreshVisibleLayouts() {
        // Nothing to reset before a second card has ever been chosen by scrolling.
        if (previousRoom == null || gridListView == null) {
            return;
        }

        int firstPosition = gridListView.getRefreshableView().getFirstVisiblePosition();
        int lastPosition = gridListView.getRefreshableView().getLastVisiblePosition();
        // Visits each visible child; for example first 2 and last 5 gives children 0 to 3. A child
        // that fails the cast or reset is skipped.
        for (int k = 0; k < lastPosition - firstPosition + 1; k++) {
            try {
                RelativeLayout relativeLayout = (RelativeLayout) gridListView.getRefreshableView().getChildAt(k);
                cardAdapter.resetCardState(relativeLayout);
            } catch (Exception e) {
            }
        }
    }

    private void scheduleUpdate() {
        // Debounces resumes: triggers within 300 ms collapse into one onDelayedResume.
        handler.removeCallbacks(delayedResumeTask);

        handler.postDelayed(delayedResumeTask, 300);
    }

    private void scheduleStop() {
        // Cancels both tasks and stops after 100 ms. A later scheduleUpdate cancels only the
        // resume task, so a stop queued before it still runs first.
        handler.removeCallbacks(delayedResumeTask);
        handler.removeCallbacks(delayedPauseTask);
        handler.postDelayed(delayedPauseTask, 100);
    }

    private boolean isResumed = true;
    private boolean lastResumed = true;
    //屏幕亮或灭
    private boolean screenOn = true;
    private boolean lastScreenOn = true;
    /**
     * Posted by scheduleUpdate and cancelled by scheduleStop, onFragmentPause and onDestroyView.
     */
    private Runnable delayedResumeTask = new Runnable() {
        @Override
        public void run() {
            onDelayedResume();
        }
    };
    /**
     * Posted only by scheduleStop; onFragmentPause runs the same stop directly.
     */
    private Runnable delayedPauseTask = new Runnable() {
        @Override
        public void run() {
            onDelayedPause();

        }
    };
    private void onPlayingStateChanged(boolean isOn) {
        // The previous value is recorded before the early return, so it stays current even before
        // the list loads.
        lastScreenOn = screenOn;
        screenOn = isOn;
        // No playback change is scheduled before a list response with a positive return_num has
        // arrived.
        if (!isAlive() || totalCount < 1) {
            return;
        }

        if (isOn) {
            scheduleUpdate();
        } else {
            // Stops only if the value was on before and the fragment was resumed and visible, so
            // repeated off values do not queue extra stops.
            if (isResumed && lastScreenOn && isVisibleToUser) {
                scheduleStop();
            }
        }
    }

    private void onRoomSelected(CardRoom card) {
        // Tips start for the selected card in every case, but its stream starts here only when
        // KEY_KROOM_RECOMMEND_PLAY is true. Otherwise autoPlayPending stays set until a scroll or
        // a KtvCallbackBase event starts play.
        currentRoom = card;
        currentRoomId = card.room_id;
        restartRolling();
        if (KtvPreferences.getBoolean("KEY_KROOM_RECOMMEND_PLAY", false)) {
            fetchStreamUrl();
            autoPlayPending = false;
        }
    }

    private void restartCardPlay() {
        //先重置房间
        restartRolling();
        fetchStreamUrl();
        autoPlayPending = false;
    }

    private void onSilenceClick(long roomId) {
        // Only the card currently selected and connected to the player reacts; clicks for any
        // other room are ignored.
        if (currentRoom == null || currentRoom.room_id != roomId || connectedRoomId != roomId || gridListView == null) {
            return;
        }

        // Toggles isSilent: turning silence on uses setAudioDelay(2), turning it off uses
        // setAudioDelay(3). The same mapping is used in onPrepared2.
        if (!isSilent) {
            UmsAgent.trackEventWithValue(activity, "ktv_kroom_home_card_silence_click", "1");
            KtvSyncService.getInstance().setAudioDelay(2);
            isSilent = true;
        } else {
            UmsAgent.trackEventWithValue(activity, "ktv_kroom_home_card_silence_click", "2");
            KtvSyncService.getInstance().setAudioDelay(3);
            isSilent = false;
        }

        RelativeLayout target = findCurrentItemLayout();
        // Redraws the speaker icon on the current card's view with the new state.
        cardAdapter.updateSpeakerIcon(target, tipIndex, currentRoom, isSilent);
    }

    private void onDelayedResume() {
        // Play restarts only if all four conditions hold; otherwise the resume is dropped and
        // waits for the next trigger.
        if (!isAlive()) return;

        if (isResumed && screenOn && isVisibleToUser && isInCenterFragment()) {
            stopOpusPlayback();
            // The mini-bar update is posted and wrapped, so a missing or failing delegate does not
            // stop the resume.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
						if(getDelegate()!=null) {
							getDelegate().updateKtvMiniBar(false);
						}
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Listeners are rebound because onDelayedPause may have cleared them.
            registerPlayerCallbacks();

            // Only after some earlier path started a stream; the first start comes from the list
            // callback, a scroll or an event.
            if (!autoPlayPending) {
                restartCardPlay();
            }

            //clear wait play
            playingRecommend = false;
            // Clearing this lets showNextRollingTip reschedule itself. The first tip runs 500 ms
            // later on the same handler, so it sees the cleared flag.
            isDelayPaused = false;
        }
    }

    /**
     * True when the current fragment is a live-room container or live-room fragment, or a
     * CreateRoomFragment that is leaving.
     */
    private boolean isInLiveRoom() {
        if (getCurrentFragment() instanceof LoopLiveRoomContainerFragment) {
            return true;
        }
        if (getCurrentFragment() instanceof LoopLiveRoomFragment) {
            return true;
        }
        if (getCurrentFragment() != null &&
                getCurrentFragment() instanceof CreateRoomFragment) {
            if (((CreateRoomFragment) getCurrentFragment()).isLeaving()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Set by onDelayedPause and cleared by onDelayedResume; while set, rolling tips stop
     * rescheduling.
     */
    boolean isDelayPaused = false;

    private void onDelayedPause() {
        if (!isAlive()) return;

        // The player keeps running while entering the card's own room or when a live room is in
        // front; otherwise it is stopped and its listeners removed.
        if (!playingRecommend && !isInLiveRoom()) {
            KtvSyncService.getInstance().stopPlay();
            unregisterPlayerCallbacks();
        }
        isDelayPaused = true;
        handler.removeMessages(msgRollTip);

        // The singer animation is cleared only on the card that is connected to the player.
        if (currentRoom == null || currentRoom.room_id != connectedRoomId) {
            return;
        }
        RelativeLayout target = findCurrentItemLayout();
        cardAdapter.clearSingerAnimation(target);
    }

    private boolean canPlayCard() {
        // Same four conditions that onDelayedResume checks before starting play.
        return isResumed && screenOn && isVisibleToUser && isInCenterFragment();
    }

    private void showNextRollingTip() {
        if (currentRoom == null) {
            return;
        }
        // With no messages or no grid, nothing is bound and no further tip is scheduled.
        int len = currentRoom.room_msg.size();
        if (len > 0 && gridListView != null) {
            RelativeLayout target = findCurrentItemLayout();

            // Fewer than 3 messages are shown once each; for example with 2, tips 0 and 1 appear,
            // then tipIndex 2 equals len and rolling stops. With 3 or more it wraps back to 0.
            if (len < 3 && tipIndex == len) {
                return;
            }

            if (tipIndex == len) {
                tipIndex = 0;
            }

            cardAdapter.bindRoomMessage(target, tipIndex, currentRoom);

            tipIndex++;

            // Each tip schedules the next one 2000 ms later unless play is paused.
            if (!isDelayPaused) {
                handler.sendEmptyMessageDelayed(msgRollTip, 2000);
            }
        }
    }

    private void requestSongInfo() {
        // Song info is fetched only for a room whose stream reached onPrepared2.
        if (connectedRoomId > 0) {
            LogUtils.debug(logTag, "updateCardRoomSongInfo--mConnectedRoomId:" + connectedRoomId);
            CardSongRequest cardSongRequest = new CardSongRequest(activity);
            cardSongRequest.fetchCardSongInfo(songInfoCallback, connectedRoomId);
        }
    }

    private CardSongRequest.CardSongCallback songInfoCallback = new CardSongRequest.CardSongCallback() {
        @Override
        public void onSuccess(CardSongInfo songInfo) {
            if (gridListView == null) {
                return;
            }
            // Finds the card by currentRoom.list_index; a null songInfo clears the stored singer
            // fields and the view.
            RelativeLayout layout = findCurrentItemLayout();
            KtvGridListView listView = gridListView.getRefreshableView();
            CardRoom one = (CardRoom) listView.getItemAtPosition(currentRoom.list_index);
            if (songInfo != null) {
                // The values are written into the CardRoom item, so a later bind of this card
                // shows them.
                one.avatar_url = songInfo.avatar_url;
                one.song_name = songInfo.song_name;
                cardAdapter.bindSingerInfo(layout, songInfo.song_name, songInfo.avatar_url, isSilent);
            } else {
                one.avatar_url = "";
                one.song_name = "";
                cardAdapter.bindSingerInfo(layout, "", "", isSilent);
            }
        }

        @Override
        public void onFailure(int errorCode, String msg, ProtocolError type) {

        }
    };

    /**
     * Created in initData; used by fetchStreamUrl for the current card.
     */
    BatchStreamRequest streamFetcher;
    CardRoom previousRoom;
    CardRoom currentRoom;
    /**
     * Room whose stream was last requested; onPrepared2 copies it into connectedRoomId.
     */
    long currentRoomId = 0;
    /**
     * Reset to 0 on completion, error, or when onStreamResult stops a playing stream.
     */
    long connectedRoomId = 0;//the room which is playing on cardView
    /**
     * Index of the next room_msg to show; reset by restartRolling.
     */
    int tipIndex = 0;
    /**
     * Song id from the last valid player info; an unchanged id delays the next song-info fetch.
     */
    int lastSongId = 0;
    /**
     * Starts true, so the first prepared stream gets setAudioDelay(2).
     */
    private boolean isSilent = true;
    /**
     * Reset to 0 for each stream result; allows one switch to the backup URL per stream.
     */
    private int retryCount = 0;

    private void fetchStreamUrl() {
        // Needs a selected card with positive owner and room ids; the ids are sent as decimal
        // strings.
        if (currentRoom == null || currentRoom.owner_id < 1 || currentRoom.room_id < 1) {
            return;
        }
        String ownerId = "" + currentRoom.owner_id;
        String roomId = "" + currentRoom.room_id;
        streamFetcher.fetchBatchStreams(streamCallback, ownerId, roomId);
    }

    /**
     * Kept so the error listener can switch to the second URL.
     */
    private BatchStreamResult streamResult;
    private BatchStreamRequest.BatchStreamCallback streamCallback = new BatchStreamRequest.BatchStreamCallback() {
        @Override
        public void onSuccess(BatchStreamResult result) {
            onStreamResult(result);
        }

        @Override
        public void onFailure(int errorCode, String msg, ProtocolError protocolError) {

        }
    };

    private void onStreamResult(BatchStreamResult result) {
        // When the player already has the current room and getPlayStatus() is 3, 4 or 5, the
        // result is ignored, leaving that stream running.
        if ((connectedRoomId == currentRoomId) && isSpecialFragment()) {
            return;
        }
        // Results that arrive while the card may not play are dropped.
        if (!canPlayCard()) {
            return;
        }
        // In those play statuses the previous stream is stopped and marked disconnected before the
        // new source is set.
        if (isSpecialFragment()) {
            KtvSyncService.getInstance().stopPlay();
            connectedRoomId = 0;
        }
        streamResult = result;
        retryCount = 0;
        // Plays the first URL of the first entry; onPrepared2 then starts playback.
        KtvSyncService.getInstance().setDataSourceWithRTMP(result.urls.get(0).rtmp_url[0], 0, 0);
    }

    private void playBackupUrl() {
        // Plays the second URL only when the first entry has at least two.
        if (streamResult != null && streamResult.urls != null && streamResult.urls.get(0).rtmp_url.length > 1) {
            KtvSyncService.getInstance().setDataSourceWithRTMP(streamResult.urls.get(0).rtmp_url[1], 0, 0);
        }
    }

    // <editor-fold desc="Enter Room">

    private void enterRoom(){
        // Static flag on KTVCenterFragment raised before navigation starts.
        KTVCenterFragment.isEnteringRoom = true;

        Room enterRoom = CardRoom.toRoom(selectedRoom);
        int inLiveRoom = 0;
        // The clicked card counts as the live room only when it is the connected room and the play
        // status is 3, 4 or 5.
        if(isSpecialFragment()) {
            if (selectedRoom.room_id == connectedRoomId) {
                inLiveRoom = 1;
            }
        }

        // playingRecommend keeps onDelayedPause from stopping that stream while the room opens.
        if (inLiveRoom == 1) {
            playingRecommend = true;
            KtvSyncService.getInstance().setAudioDelay(3);
        }

        // In teen mode setAudioDelay(2) overrides the value set above.
        if(DeviceUtils.isTeenMode(activity, (SettingDelegate) null, false)) {
            KtvSyncService.getInstance().setAudioDelay(2);
        }

        RoomEnterHelper helper = new RoomEnterHelper(this, enterRoom);
        // Source "3" and fromIndex are passed to RoomEnterHelper along with the live-room flag.
        helper.enterRoom("3", fromIndex, inLiveRoom);
    }

    // </editor-fold>

    @Override
    public void onLazyLoad() {
        // Called after page 0 replaces the list, so the grid shows its first card.
        if (gridListView != null && gridListView.getRefreshableView() != null) {
            gridListView.getRefreshableView().scrollToTop();
        }
    }

    /**
     * Updated by onStatusChanged through reportPageSelected; part of the play gate.
     */
    private boolean isVisibleToUser = true;
    private boolean lastVisibleToUser = true;

    public void onStatusChanged(boolean isVisibleToUser) {

        // The old value is kept so a stop is scheduled only if the tab was visible before.
        lastVisibleToUser = this.isVisibleToUser;

        this.isVisibleToUser = isVisibleToUser;

        // Becoming visible reports the entry and schedules a resume; becoming hidden stops play
        // only if it was possible.
        if (isVisibleToUser){
            reportRecommendEnter();
            scheduleUpdate();

        } else {
            if (isResumed && screenOn && lastVisibleToUser) {
                scheduleStop();
            }
        }
    }

    @Override
    public View getScrollableView() {
        if (gridListView != null) {
            return gridListView.getRefreshableView();
        } else {
            return null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Tasks are cancelled and the player stopped only while the center tab is shown; the
        // receiver and player listeners are removed in every case.
        if (isInCenterFragment()) {
            handler.removeCallbacks(delayedResumeTask);
            handler.removeCallbacks(delayedPauseTask);
			KtvSyncService.getInstance().stopPlay();
        }
        IntentBroadcaster.unregisterReceiver(screenLockReceiver);
        unregisterPlayerCallbacks();
    }

    public boolean isSpecialFragment() {
        // True when the shared player's status is 3, 4 or 5; onStreamResult and enterRoom branch
        // on it.
        return KtvSyncService.getInstance().getPlayStatus() == 3
                || KtvSyncService.getInstance().getPlayStatus() == 4
                || KtvSyncService.getInstance().getPlayStatus() == 5;
    }

    private ScreenLockStateReceiver screenLockReceiver;

    public class ScreenLockStateReceiver extends BroadcastReceiver {
        /**
         * Weak reference so the registered receiver does not hold the fragment after it is gone.
         */
        private WeakReference<KRoomCardListFragment> roomRef;

        public ScreenLockStateReceiver(KRoomCardListFragment fragment) {
            roomRef = new WeakReference<>(fragment);
        }

        public IntentFilter createIntentFilter() {
            IntentFilter filter = new IntentFilter();
            //亮屏广播
            filter.addAction(Intent.ACTION_SCREEN_ON);
            //锁屏广播
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            //解锁广播
            filter.addAction(Intent.ACTION_USER_PRESENT);

            return filter;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            KRoomCardListFragment room = null;

            // Screen-on broadcasts have no branch, so play resumes on user-present. Screen-off
            // stops play only when it could be running.
            if (roomRef == null) {
                return;
            }

            room = roomRef.get();
            if (room != null && room.isAlive()) {
                String action = intent.getAction();
                if (Intent.ACTION_USER_PRESENT.equals(action)) {
                    room.scheduleUpdate();
                } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    if (room.canPlayCard()) {//play in recommend card
                        room.scheduleStop();
                    }
                }
            }
        }
    }

    ///////////////////////// palyer callbacks //////////////////////////////////////

    public void registerPlayerCallbacks() {
        // Bound listeners replace any earlier ones on the shared player.
        KtvSyncService.getInstance().setOnPreparedListener(new OnPlayerPreparedListener.Stub() {
            @Override
            public void onPrepared2() throws RemoteException {
                // Marks the room requested last as the one playing, then applies the current
                // silence setting before starting.
                connectedRoomId = currentRoomId;

                if (isSilent) {
                    UmsAgent.trackEventWithValue(activity, "ktv_kroom_home_card_play_success", "2");
                    KtvSyncService.getInstance().setAudioDelay(2);
                } else {
                    UmsAgent.trackEventWithValue(activity, "ktv_kroom_home_card_play_success", "1");
                    KtvSyncService.getInstance().setAudioDelay(3);
                }
                KtvSyncService.getInstance().startPlayAndSetMode(false);
                // Song info is first fetched as soon as the stream is prepared.
                handler.sendEmptyMessage(msgUpdateSong);
            }
        });
        KtvSyncService.getInstance().setOnCompletionListener(new PlayerCompletionListener.PlayerCompletionListenerStub() {
            @Override
            public void onCompletion() throws RemoteException {
                // A finished stream is no longer treated as connected.
                connectedRoomId = 0;
            }
        });
        KtvSyncService.getInstance().setOnErrorListener(new PlayerErrorListener.PlayerErrorListenerStub() {
            @Override
            public void onError(int what, int extra) throws RemoteException {
                // The first error retries the backup URL after 1 s. A later error shows a toast
                // and stops the tips through the handler. retryCount rises even when no backup URL
                // exists.
                connectedRoomId = 0;
                if(retryCount < 1) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            playBackupUrl();
                            retryCount++;
                        }
                    },1000);
                } else {
                    ToastUtils.show(getActivity(), "网络异常，请检查网络连接");
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            stopRolling();
                        }
                    });
                }
            }
        });
        KtvSyncService.getInstance().setOnPlayerInfo2Listener(new OnPlayerInfo2Listener.Stub() {
            @Override
            public void onInfo2(int what, int extra, String stringExtra) throws RemoteException {
                // Only the string extra is used; what and extra are ignored.
                handleStreamSongId(stringExtra);
            }
        });

        KtvSyncService.getInstance().setOnPlayerBufferListener(new PlayerBufferListener.PlayerBufferListenerStub() {
            @Override
            public void onBufferingUpdate(int percent) throws RemoteException {

            }

            @Override
            public void onBufferNotEnoughPause() throws RemoteException {

            }

            @Override
            public void onBufferEnoughStart() throws RemoteException {

            }
        });
    }

    private void handleStreamSongId(String streamExtra) {
        if (TextUtils.isEmpty(streamExtra)) {
            return;
        }
        // Expects fields split by "&": type 2 followed by a positive song id. For example "2&15"
        // gives song 15, and any other type is ignored.
        String[] arrays = StringUtils.split(streamExtra, "&");
        int type = FormatUtil.parseIntOrDefault(arrays[0], 0);
        if (type != 2) {
            return;
        }
        int songId = FormatUtil.parseIntOrDefault(arrays[1], 0);
        if (songId <= 0) {
            return;
        }
        LogUtils.debug(logTag, "handleStreamSongId---songId:" + songId);
        // A new song id fetches song info at once; a repeated id replaces any pending fetch with
        // one 5000 ms later.
        if (lastSongId != songId) {
            handler.removeMessages(msgUpdateSong);
            handler.sendEmptyMessage(msgUpdateSong);
        } else {
            handler.removeMessages(msgUpdateSong);
            handler.sendEmptyMessageDelayed(msgUpdateSong, 5000L);
        }
        lastSongId = songId;
    }

    private void unregisterPlayerCallbacks(){
        // Clears all five listeners that registerPlayerCallbacks sets.
        KtvSyncService.getInstance().setOnPreparedListener(null);
        KtvSyncService.getInstance().setOnCompletionListener(null);
        KtvSyncService.getInstance().setOnErrorListener(null);
        KtvSyncService.getInstance().setOnPlayerInfo2Listener(null);
        KtvSyncService.getInstance().setOnPlayerBufferListener(null);
    }

    private void stopOpusPlayback(){
        KtvOpusGlobalPlayDelegate.getInstance(activity)
                .stopPlay();
        // The notification is cancelled 200 ms after the stop is requested.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                KtvNotificationManager.getInstance().cancelNotification();
            }
        }, 200);
    }

    private void reportRecommendEnter() {
        //推荐房间
        if (fromIndex == 1) {
            UmsAgent.trackEvent(KGCommonApplication.getContext(), "ktv_kroom_recommend_enter");
        }
    }

    @Override
    public void onTabEvent(PositionEvent event) {
        // Starts a refresh only when the grid is idle, so a repeated tab event during refresh is
        // ignored.
        if (gridListView != null && gridListView.getState() == PullToRefreshBase.State.RESET) {
            gridListView.onRefreshing();
        }
    }

    @Override
    public void reportPageSelected(boolean isCurrentTab) {
        // Page tracking failures are swallowed so the visibility update still runs.
        try {
            DataCollector.getInstance().page((Object) this);
        } catch (Throwable ex) {
        }
        onStatusChanged(isCurrentTab);
    }
}
