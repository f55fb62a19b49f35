/*
 * Shows a paged grid of recommended rooms and plays a live preview stream for the room the user
 * selects. Pages of ten come from RecommendRoomsRequest. A speaker tap selects a room,
 * BatchStreamRequest returns its stream URLs, and KtvSyncService plays the first RTMP URL,
 * retrying once on a second URL after an error. Player callbacks move the selection from
 * currentRoom to playingRoom, and player status strings trigger song info requests. Lifecycle, tab
 * visibility, page-active events and screen broadcasts drive three flags that, together with the
 * KTV center tab check, decide whether playback may start or must stop.
 */
package com.zaltatro.ktv.android.kroom.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.android.R;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.listener.KtvCallbackBase;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.ktv.android.events.PositionEvent;
import com.zaltatro.ktv.android.events.KRoomListRefreshEvent;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.messaging.LoadingIndicator;
import com.zaltatro.ktv.android.common.swipeTab.TabEventListener;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.KtvPTRGridListView;
import com.zaltatro.ktv.android.common.widget.ScrollableHelper;
import com.zaltatro.ktv.android.common.widget.listview.KtvGridListView;
import com.zaltatro.ktv.android.dynamic.KtvSwipeBaseFragment;
import com.zaltatro.ktv.android.kroom.adapter.RecommendRoomAdapter;
import com.zaltatro.ktv.android.kroom.support.RoomEnterHelper;
import com.zaltatro.ktv.android.kroom.keep.KRoomKeepEvent;
import com.zaltatro.ktv.android.kroom.request.BatchStreamRequest;
import com.zaltatro.ktv.android.kroom.request.CardSongRequest;
import com.zaltatro.ktv.android.kroom.request.RecommendRoomsRequest;
import com.zaltatro.ktv.android.kroom.entity.BatchStreamResult;
import com.zaltatro.ktv.android.kroom.entity.CardRoom;
import com.zaltatro.ktv.android.kroom.entity.CardSongInfo;
import com.zaltatro.ktv.android.kroom.entity.RecommendRoomList;
import com.zaltatro.ktv.android.kroom.entity.Room;
import com.zaltatro.ktv.android.kroom.looplive.activity.LoopLiveRoomContainerFragment;
import com.zaltatro.ktv.android.kroom.looplive.activity.LoopLiveRoomFragment;
import com.zaltatro.ktv.android.kroom.looplive.event.KtvKRoomEvent;
import com.zaltatro.ktv.android.notification.KtvNotificationManager;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.framework.common.util.FormatUtil;
import com.zaltatro.ktv.framework.delegate.KtvOpusGlobalPlayDelegate;
import com.zaltatro.ktv.framework.service.OnPlayerInfo2Listener;
import com.zaltatro.ktv.framework.service.KtvSyncService;
import com.zaltatro.ktv.framework.service.PlayerCompletionListener;
import com.zaltatro.ktv.framework.service.OnPlayerPreparedListener;
import com.zaltatro.ktv.framework.service.PlayerErrorListener;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

/**
 * 推荐KRoom列表
 */
@com.zaltatro.common.base.annotation.FragmentId(value = 536667721)
public class KRoomRecommendListFragment extends KtvSwipeBaseFragment
        implements LoadingIndicator, TabEventListener, ScrollableHelper.ScrollableContainer {
    /**
     * Zero-based page requested next: refreshList resets it to 0 and each non-null successful
     * response increments it, so a pull-up after the first page asks for page 1.
     */
    private int pageIndex = 0;

    /**
     * Pull-to-refresh grid that hosts the room cards; its footer loading state and load-more end
     * are driven by the response handlers in loadRecommendRooms.
     */
    private KtvPTRGridListView recyclerView;
    /**
     * Shows the loading, empty and error states in place of the grid; its retry clicks call
     * showLoadingAndRefresh.
     */
    private KtvEmptyView emptyView;
    private RecommendRoomAdapter adapter;

    /**
     * 是否正在前台执行的标记集合
     */
    private boolean visibleToUser = true;
    /**
     * Each was* field holds the previous value of its flag, so the pause paths only stop playback
     * when the page was actually running before the change.
     */
    private boolean wasVisibleToUser = true;
    /**
     * Set by onFragmentResume and onFragmentPause; canAutoPlay and resumePlay require it with
     * active and visibleToUser.
     */
    private boolean resumed2 = true;// 记录Fragment是否处于resume状态
    private boolean wasResumed = true;
    /**
     * Changed only through setPageActive, from KtvKRoomEvent notifications.
     */
    private boolean active = true;
    private boolean wasActive = true;

    /**
     * Notified after every first-page load, null result or failure so an outer loader can finish
     * its own indicator; setting it also reloads the list.
     */
    private LoadingIndicator callback;

    /**
     * Created in onActivityCreated and unregistered in onDestroyView.
     */
    private ScreenLockStateReceiver screenLockReceiver;

    /**
     * Counts backup attempts for the current stream: playStream resets it to 0 and the error
     * listener retries only while it is below 1.
     */
    private int retryCount = 0;
    /**
     * Defaults to 1 but becomes 0 when arguments exist without an index key; passed to
     * RoomEnterHelper when entering a room.
     */
    private int index = 1;
    /**
     * Last stream result accepted by playStream; playBackupStream reads its second RTMP URL and
     * checks that it still matches currentRoom.
     */
    private BatchStreamResult streamResult;
    /**
     * Set when the user enters the room already being previewed, so pausePlay leaves the player
     * running; resumePlay clears it.
     */
    private boolean keepPlaying = false;//从列表项进入房间，退出后是否执行保活
    /**
     * Session id from the last status-2 player info; a different positive id triggers a song info
     * load. Reset to 0 whenever the selection is cleared or changed so the next session reloads.
     */
    private int lastSessionId = 0;

    /**
     * Request callbacks are created lazily on first use and reused for every later request.
     */
    private BatchStreamRequest.BatchStreamCallback streamListener;
    private CardSongRequest.CardSongCallback songInfoListener;
    private RecommendRoomsRequest.RecommendRoomsCallback roomListListener;

    /**
     * Set from currentRoom once the player reports it is prepared; the adapter highlights this
     * room.
     */
    private CardRoom playingRoom;//正在播放的房间

    /**
     * Room whose stream was requested last; stream results for any other room id are dropped.
     */
    private CardRoom currentRoom;//当前选中的房间

    private int comeFrom;

    //region Runnable

    /**
     * 切换源-重试runnable
     */
    private Runnable retryStreamRunnable = new Runnable() {
        @Override
        public void run() {
            // Incrementing before the retry makes a second player error fall through to the
            // failure toast instead of retrying again.
            retryCount++;
            playBackupStream();
        }
    };

    /**
     * 延迟重置delegate模式的runnable
     */
    private Runnable stopDelegateRunnable = new Runnable() {
        @Override
        public void run() {
            // Run 500 ms after resumePlay; exceptions from the delegate are only printed so the
            // handler keeps running.
            try {
                if(getDelegate() != null){
                    getDelegate().setKRoomMode(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 歌曲信息轮询runnable
     */
    private Runnable loadSongInfoRunnable = new Runnable() {
        @Override
        public void run() {
            loadSongInfo();
        }
    };

    //endregion

    //region  系统接口

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout params from the container are not applied to the
        // root view.
        return inflater.inflate(R.layout.ktv_kroom_recommend_list_fragment, null);
    }

    /**
     * Reloads from the first page when a list refresh is broadcast.
     */
    public void onEventMainThread(KRoomListRefreshEvent event) {
        refreshList();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Steps run in this order because showLoadingAndRefresh uses emptyView and adapter, which
        // initViews creates; global opus playback is stopped first so it does not compete with
        // room previews.
        stopOpusPlayback();
        initViews(view);//初始化视图
        registerPlayerCallbacks();
        showLoadingAndRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The player is shared through KtvSyncService, so it is only stopped when the KTV center
        // tab is showing, leaving other pages' playback alone.
        if(isInCenterFragment()) {
            //仅在KTV中心的时候关闭音频
            stopPlayer();
        }
        IntentBroadcaster.unregisterReceiver(screenLockReceiver);
        // Clears all four player listeners by passing null, so callbacks stop reaching this view
        // after it is destroyed.
        unregisterPlayerCallbacks();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //监听灭屏
        screenLockReceiver = new ScreenLockStateReceiver(this);
        IntentBroadcaster.registerReceiver(screenLockReceiver, screenLockReceiver.createScreenFilter());
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // resumePlay still checks all flags and the center tab, so resuming alone does not start
        // playback.
        wasResumed = resumed2;
        resumed2 = true;
        resumePlay();//开始播放
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        wasResumed = resumed2;
        resumed2 = false;
        // Pauses only if the fragment was resumed and the page was active and visible, so a
        // repeated pause or a pause while hidden does nothing.
        if (wasResumed && active && visibleToUser) {
            pausePlay();//退出停止播放
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses only when playback was allowed, i.e. resumed, active, visible and on the center
        // tab.
        if(canAutoPlay()) {
            pausePlay();//退出时暂停播放
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumePlay();//回来时处理播放
    }

    @Override
    public View getScrollableView() {
        // Exposes the inner grid so the scrollable container can coordinate nested scrolling; null
        // before the views exist.
        return recyclerView != null ? recyclerView.getRefreshableView() : null;
    }

    @Override
    public void onLazyLoad() {
        if (recyclerView != null && recyclerView.getRefreshableView() != null) {
            // Lazy load scrolls the grid back to the top rather than loading data.
            recyclerView.getRefreshableView().scrollToTop();
        }
    }

    @Override
    public void onLoadingDone() {
        // Ignores the signal once the fragment is no longer alive, so a late loader does not touch
        // a torn-down view.
        if(!isAlive()){
            return;
        }
        if(recyclerView != null) {
            recyclerView.onRefreshComplete();
        }
    }

    //endregion

    public void setCallback(LoadingIndicator callback) {
        this.callback = callback;
        // Setting the callback restarts loading from the first page so the new callback gets a
        // completion notice.
        refreshList();
    }

    /**
     * 处理Tab正在显示-隐藏的标记状态
     */
    public void onStatusChanged(boolean userVisibility) {
        // Becoming visible always tries to resume; becoming hidden only pauses if the tab was
        // visible before and the page was resumed and active.
        wasVisibleToUser = visibleToUser;
        visibleToUser = userVisibility;
        if (visibleToUser) {
            resumePlay();//回来重新播放
        } else if (resumed2 && active && wasVisibleToUser) {
            pausePlay();//离开时停止播放
        }
    }

    public void onEventMainThread(KtvKRoomEvent event) {
        // Only events with code 899 and a positive room id change the active flag; obj is cast to
        // boolean, so it must carry a Boolean for that code.
        if (isAlive() && event.getRoomId() > 0 && event.event == 899) {
            setPageActive((boolean)event.obj);
        }
    }

    /**
     * 可见时重新注册播放器回调
     */
    public void onEventMainThread(KtvCallbackBase event){
        // Player listeners are global to KtvSyncService, so this re-claims them only when the
        // fragment is visible to the user.
        if(!getUserVisibleHint()){
            return;
        }
        registerPlayerCallbacks();
    }

    public void onEventMainThread(KRoomKeepEvent event) {
        int type = event.type;
        int keepOpen = KRoomKeepEvent.KEEP_OPEN;
    }

    //region UI

    private void initViews(View parent) {
        Bundle bundle = getArguments();
        if(bundle != null){
            // Both values fall back to 0 when the keys are missing; without any arguments index
            // keeps its default of 1.
            index = bundle.getInt("index", 0);
            comeFrom = bundle.getInt("flag_live_come_from", 0);
        }

        emptyView = (KtvEmptyView) parent.findViewById(R.id.ktv_empty_view);
        recyclerView = (KtvPTRGridListView) parent.findViewById(R.id.ktv_recommend_recycler_view);

        //初始化列表视图
        adapter = new RecommendRoomAdapter(activity);
        // The speaker icon doubles as a selector: on the room being played it toggles mute, on any
        // other card it starts that room's preview.
        adapter.setListener(new RecommendRoomAdapter.RoomCardListener() {

            @Override
            public void onSpeakerClick(CardRoom room) {
                // Mute toggles only while the player is in a playing status and the tapped card
                // equals playingRoom; otherwise the tap is treated as a selection.
                if(isPlayingRoom() && room.equals(playingRoom)){
                    //切换至静音或正常
                    setPlayerMode(!playingRoom.isMute);
                    playingRoom.isMute = !playingRoom.isMute;
                    playingRoom.isLoading = false;
                    // Re-posts the same room to the adapter so the card redraws its mute and
                    // loading state.
                    showRoomInList(playingRoom);
                } else {
                    //点击选择房间
                    selectRoom(room);
                }
            }

            @Override
            public void onRoomClick(CardRoom room) {
                //点击进房
                enterRoom(room);
            }
        });
        // Pull-down is disabled in the widget; more pages load through the load-more footer, which
        // calls onPullUpToRefresh.
        recyclerView.setMode(PullToRefreshBase.Mode.DISABLED);
        recyclerView.setLoadMoreEnable(true);
        recyclerView.setAdapterByDisPlayMode(adapter, 1);
        // 取消滚动条
        recyclerView.getRefreshableView().setVerticalScrollBarEnabled(false);
        //下拉刷新
        recyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<KtvGridListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<KtvGridListView> refreshView) {
                // Without network the refresh indicator is closed at once instead of firing a
                // request that would fail.
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    recyclerView.onRefreshComplete();
                    return;
                }
                refreshList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<KtvGridListView> refreshView) {
                // Requests the page at the current pageIndex, which the success handler advances.
                loadRecommendRooms();
            }
        });
        //异常提示：加载错误
        emptyView.setErrorViewClickListener(new View.OnClickListener() {
            // Retry only when the network is available; otherwise the error view stays as it is.
            public void retryLoad(View view) {
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    return;
                }
                showLoadingAndRefresh();
            }

            @Override
            public void onClick(View v) {
                // Click tracking failures are swallowed so they cannot block the retry.
                try{
                    com.zaltatro.common.datacollect.DataCollector.getInstance().trackClick(v);
                }catch (Throwable e){
                }
                retryLoad(v);
            }
        });
        //异常提示：暂无内容
        emptyView.setEmptyViewClickListener(new View.OnClickListener() {
            // Same retry rule as the error view: reload only with network, starting from page zero
            // with the loading animation.
            public void retryLoad(View view) {
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    return;
                }
                showLoadingAndRefresh();
            }

            @Override
            public void onClick(View v) {
                try{
                    com.zaltatro.common.datacollect.DataCollector.getInstance().trackClick(v);
                }catch (Throwable e){
                }
                retryLoad(v);
            }
        });
    }

    /**
     * 刷新列表，从第一页重新加载
     */
    private void refreshList() {
        // Order matters: playback and selection are cleared before pageIndex is reset, so no
        // highlighted card refers to the old list.
        stopPlayer();//刷新时, 停止播放器
        showRoomInList(null);//刷新时, 去掉正在播放的房间
        //从网络加载
        pageIndex = 0;
        loadRecommendRooms();
    }

    /**
     * 显示动画，并刷新列表
     */
    private void showLoadingAndRefresh() {
        // Shows the loading state first; the success handler later shows the empty view or hides
        // all states.
        emptyView.showLoading();
        refreshList();
    }

    /**
     * 从网络加载列表数据
     */
    private void loadRecommendRooms() {
        if (roomListListener == null) {
            roomListListener = new RecommendRoomsRequest.RecommendRoomsCallback() {
                @Override
                public void onSuccess(RecommendRoomList result) {
                    // Drops the response unless the parent fragment is a live KtvBaseFragment, so
                    // a reply after the container is gone touches no views.
                    if(!isFragmentAlive()){
                        return;
                    }
                    // A null body or list ends loading without changing pageIndex or the list, so
                    // the next pull-up asks for the same page.
                    if(result == null || result.room_list == null){
                        recyclerView.hiddenFootLoading();
                        recyclerView.onRefreshComplete();
                        if (callback != null) {
                            callback.onLoadingDone();
                        }
                        return;
                    }
                    List<CardRoom> roomList = result.room_list;
                    // Ten is the page size sent below; a shorter page, e.g. 7 rooms, tells the
                    // grid there is nothing more to load.
                    recyclerView.loadFinish(roomList.size() < 10);
                    // Page zero replaces the whole list; later pages are appended after removing
                    // rooms already shown.
                    if (pageIndex == 0) {
                        adapter.setList(roomList);
                        recyclerView.onRefreshComplete();
                        if (callback != null) {
                            callback.onLoadingDone();
                        }
                    } else {
                        //过滤重复数据
                        adapter.addData(filterDuplicates(roomList));
                    }
                    pageIndex++;
                    // The empty view is chosen by the adapter's total count, so an appended page
                    // with only duplicates still leaves the grid visible.
                    if (adapter.getCount() == 0) {
                        emptyView.showEmpty();
                    } else {
                        emptyView.hideAllView();
                    }
                }

                @Override
                public void onFailure(int what, String errMessage, ProtocolError error) {
                    // With nothing on screen the error is shown full-page with its message; with
                    // rooms already listed only a toast appears so the list stays.
                    if(adapter.getCount() == 0) {
                        emptyView.setErrorDrawable(R.drawable.icon_network_error);
                        emptyView.setErrorMessage(errMessage);
                        emptyView.showError();
                    } else {
                        ToastUtils.show(activity, errMessage);
                    }
                    recyclerView.hiddenFootLoading();
                    recyclerView.onRefreshComplete();
                    if (callback != null) {
                        callback.onLoadingDone();
                    }
                }

                private boolean isFragmentAlive() {
                    return getParentFragment() != null
                            && getParentFragment() instanceof KtvBaseFragment
                            && ((KtvBaseFragment) getParentFragment()).isAlive();
                }

                @Override
                public void onLoadFinished(boolean isKtvProtocolResult) {

                }
            };
        }
        RecommendRoomsRequest request = new RecommendRoomsRequest(activity);
        // Always requests ten rooms per page starting at the current pageIndex.
        request.loadRecommendRooms(roomListListener, pageIndex, 10);
    }

    /**
     * 去掉列表中已存在的房间
     */
    private List<CardRoom> filterDuplicates(List<CardRoom> roomList) {
        // Removes from the given list in place and returns that same list; matches use
        // CardRoom.equals through the adapter's items.
        Iterator<CardRoom> iterator = roomList.iterator();
        while (iterator.hasNext()) {
            CardRoom room = iterator.next();
            if(adapter.getItems().contains(room)){
                iterator.remove();
            }
        }
        return roomList;
    }

    //endregion

    //region 播放相关

    /**
     * 选择不同的房间
     * @param room  选择的房间信息，必须具备房间id，才能进行请求
     */
    private void selectRoom(CardRoom room) {
        // Needs positive owner and room ids because both go into the stream request; choosing the
        // room already selected does nothing.
        if (room == null || room.owner_id < 1 || room.room_id < 1 || room.equals(currentRoom)) {
            return;
        }
        //stop previous
        stopPlayer();
        setPlayerMode(false);
        if (playingRoom != null) {
            playingRoom.isMute = false;
        }
        lastSessionId = 0;
        //set current
        currentRoom = room;
        // Marks the card as loading and shows it until the prepared callback or a clear replaces
        // it.
        currentRoom.isLoading = true;
        showRoomInList(currentRoom);
        //start new
        String userId = "" + room.owner_id;
        String roomId = "" + room.room_id;
        if (streamListener == null) {
            streamListener = new BatchStreamRequest.BatchStreamCallback() {
                @Override
                public void onSuccess(BatchStreamResult result) {
                    playStream(result);
                }

                @Override
                public void onFailure(int what, String errMessage, ProtocolError error) {
                    // A failed stream request only shows a toast; the card keeps its loading
                    // state.
                    ToastUtils.show(activity, errMessage);
                }
            };
        }
        BatchStreamRequest request = new BatchStreamRequest(activity);
        request.fetchBatchStreams(streamListener, userId, roomId);
    }

    /**
     * 开始播放当前房间
     */
    private void playStream(BatchStreamResult result) {
        // This drops stream results for a room that is no longer selected, such as a late reply
        // after the user picked another card. When nothing is selected, the result is dropped
        // as well.
        if(currentRoom == null || currentRoom.room_id != result.roomId){
            //拦截旧房间的结果
            return;
        }
        // A reply that arrives while paused, hidden or off the center tab is dropped and not
        // played later.
        if(!canAutoPlay()){
            return;//后台停止播放
        }
        if(isPlayingRoom()){
            stopPlayer();
        }
        //play current
        retryCount = 0;
        handler.removeCallbacks(retryStreamRunnable);
        streamResult = result;
        // Plays the first RTMP URL of the first URL entry; playBackupStream uses index 1 of the
        // same array.
        KtvSyncService.getInstance().setDataSourceWithRTMP(result.urls.get(0).rtmp_url[0], 0, 0);
        KtvSyncService.getInstance().startPlay();
    }

    /**
     * 切换源-播放当前房间
     */
    private void playBackupStream() {
        // The retry runs 1 s after an error, so it checks again that the stored result still
        // belongs to the selected room.
        if (currentRoom == null || streamResult == null || currentRoom.room_id != streamResult.roomId) {
            return;
        }
        if(!canAutoPlay()){
            return;//后台停止播放
        }
        if(isPlayingRoom()){
            stopPlayer();
        }
        // With only one RTMP URL the retry plays nothing, leaving the player stopped.
        if (streamResult.urls != null && streamResult.urls.get(0).rtmp_url.length > 1) {
            KtvSyncService.getInstance().setDataSourceWithRTMP(streamResult.urls.get(0).rtmp_url[1], 0, 0);
            KtvSyncService.getInstance().startPlay();
        }
    }

    /**
     * @return true在KTV中心，false在其他页面
     */
    private boolean isInCenterFragment() {
        // Only a KTVCenterFragment parent with its center tab shown counts; any other parent
        // returns false.
        if (getParentFragment() instanceof KTVCenterFragment) {
            return ((KTVCenterFragment) getParentFragment()).isCenterTabShown();
        }
        return false;
    }

    /**
     * 设置是否处于前台执行
     */
    private void setPageActive(boolean active) {
        wasActive = this.active;
        this.active = active;
        // The flag is always stored, but play state changes only while the fragment is alive and
        // the list has rooms.
        if (isAlive() && adapter.getCount() != 0) {
            if (active) {
                resumePlay();//回来重新播放
            } else if (resumed2 && wasActive && visibleToUser) {
                pausePlay();//离开时停止播放
            }
        }
    }

    /**
     * 恢复开始播放
     */
    private void resumePlay() {
        if(!isAlive()){
            return;
        }
        // Starts no stream itself: it stops global opus playback, schedules the delegate to leave
        // room mode after 500 ms, clears keepPlaying and re-claims the player listeners; a new
        // preview starts on the next room selection.
        if (resumed2 && active && visibleToUser && isInCenterFragment()) {
            stopOpusPlayback();
            // Removing before posting keeps only one pending reset when resume fires several times
            // in a row.
            handler.removeCallbacks(stopDelegateRunnable);
            handler.postDelayed(stopDelegateRunnable, 500);
            keepPlaying = false;
            registerPlayerCallbacks();
        }
    }

    /**
     * 暂停结束播放
     */
    private void pausePlay() {
        if(!isAlive()){
            return;
        }
        // The player keeps running when the user entered the previewed room or a loop live screen
        // is in front, so the stream carries over into that screen.
        if (!keepPlaying && !isLoopLiveShowing()) {
            stopPlayer();//未保活且不在循环直播时, 停止播放器
        }
        // The selection is cleared in every case, which also resets currentRoom and the session
        // id.
        showRoomInList(null);//取消选中状态
    }

    /**
     * @return true 正在展示循环直播，需要保留前一个播放，false 直播已经退出，停止播放
     */
    private boolean isLoopLiveShowing() {
        //停留在循环直播容器
        if (getCurrentFragment() instanceof LoopLiveRoomContainerFragment) {
            return true;
        }
        //退出之前，直接停留在循环直播界面
        if (getCurrentFragment() instanceof LoopLiveRoomFragment) {
            return true;
        }
        //退出之前，正在创建房间到循环直播界面
        if (getCurrentFragment() instanceof CreateRoomFragment && getCurrentFragment().isLeaving()) {
            return true;
        }
        return false;
    }

    /**
     * 是否应该自动播放
     */
    private boolean canAutoPlay(){
        // All four conditions must hold: resumed, page active, tab visible and center tab showing.
        return resumed2 && active && visibleToUser && isInCenterFragment();
    }

    /**
     * 由用户点击item进房，正在播放同一房间时保持播放
     *
     * @param room 点击进房的房间
     */
    private void enterRoom(CardRoom room) {
        KTVCenterFragment.pageVisible = true;
        Room _room = CardRoom.toRoom(room);
        // Counts as the same room only when the player is in a playing status and playingRoom has
        // the clicked room id.
        final boolean sameRoom = isPlayingRoom() && playingRoom != null && playingRoom.room_id == room.room_id;
        if (sameRoom) {
            //保持播放
            keepPlaying = true;
            // Play mode 3 is the unmuted mode of setPlayerMode, so the carried-over stream keeps
            // its sound.
            KtvSyncService.getInstance().setPlayMode(3);
        }
        // When the device asks for a network prompt, the preview is muted before entering.
        if(DeviceUtils.needsNetworkPrompt(activity, null, false)){
            setPlayerMode(true);
        }
        new RoomEnterHelper(this, _room)
                .enterRoom("3", index, sameRoom ? 1: 0);
    }

    /**
     * @return true 播放器正在执行
     */
    private boolean isPlayingRoom() {
        // Player statuses 3, 4 and 5 count as playing; any other status means no room is being
        // played.
        return KtvSyncService.getInstance().getPlayStatus() == 3
                || KtvSyncService.getInstance().getPlayStatus() == 4
                || KtvSyncService.getInstance().getPlayStatus() == 5;
    }

    //endregion

    //region 播放器执行器

    private void registerPlayerCallbacks() {
        // Each call replaces KtvSyncService's single listener of each kind, so whichever fragment
        // registered last receives the player events.
        KtvSyncService.getInstance().setOnPreparedListener(new OnPlayerPreparedListener.Stub() {
            @Override
            public void onPrepared2() throws RemoteException {
                // Prepared means the requested room is now the played one, so the selection moves
                // from currentRoom to playingRoom unmuted and not loading.
                playingRoom = currentRoom;
                if (playingRoom != null) {
                    playingRoom.isMute = false;
                    playingRoom.isLoading = false;
                }
                showRoomInList(playingRoom);
                setPlayerMode(false);
                KtvSyncService.getInstance().setBuffering(false);
            }
        });
        KtvSyncService.getInstance().setOnPlayerInfo2Listener(new OnPlayerInfo2Listener.Stub() {
            @Override
            public void onInfo2(int infoType, int extraType, String extraString) throws RemoteException {
                // Only the extra string is used; infoType and extraType are ignored.
                handleRoomStatus(extraString);
            }
        });
        KtvSyncService.getInstance().setOnCompletionListener(new PlayerCompletionListener.PlayerCompletionListenerStub() {
            @Override
            public void onCompletion() throws RemoteException {
                // When a stream ends, the card selection is cleared.
                showRoomInList(null);
            }
        });
        KtvSyncService.getInstance().setOnErrorListener(new PlayerErrorListener.PlayerErrorListenerStub() {
            @Override
            public void onError(int extraType, int extraData) throws RemoteException {
                // Trace: the first error sees retryCount 0 and schedules the backup after 1000 ms;
                // that run raises it to 1, so a second error clears the card and shows the network
                // toast.
                if (retryCount < 1) {
                    //播放失败时, 用副源重试一次
                    handler.removeCallbacks(retryStreamRunnable);
                    handler.postDelayed(retryStreamRunnable, 1000);
                } else {
                    showRoomInList(null);
                    ToastUtils.show(activity, "网络异常，请检查网络连接");
                }
            }
        });
    }

    private void unregisterPlayerCallbacks() {
        KtvSyncService.getInstance().setOnPreparedListener((OnPlayerPreparedListener) null);
        KtvSyncService.getInstance().setOnPlayerInfo2Listener((OnPlayerInfo2Listener) null);
        KtvSyncService.getInstance().setOnCompletionListener((PlayerCompletionListener) null);
        KtvSyncService.getInstance().setOnErrorListener((PlayerErrorListener) null);
    }

    /**
     * 停止作品全局播放
     */
    private void stopOpusPlayback() {
        KtvOpusGlobalPlayDelegate.getInstance(activity).stopPlay();
        // The notification is cancelled 200 ms after stopping so it runs after the stop has been
        // handled.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                KtvNotificationManager.getInstance().cancelNotification();
            }
        }, 200);
    }

    /**
     * 停止播放器
     */
    private void stopPlayer() {
        KtvSyncService.getInstance().stopPlay();
    }

    /**
     * 设置播放器模式
     *
     * @param static_ 为true，表示静音
     */
    private void setPlayerMode(boolean static_) {
        // true selects mode 2 (muted) and false selects mode 3.
        KtvSyncService.getInstance().setPlayMode(static_ ? 2 : 3);
    }

    /**
     * 界面展示当前房间
     */
    private void showRoomInList(final CardRoom room) {
        // Clearing happens at once on the caller's thread, while the adapter update below is
        // posted to the handler and runs later.
        if (room == null) {
            lastSessionId = 0;
            currentRoom = null;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Because of the post, playingRoom is set after this method returns, so code
                // reading it right after a call may still see the old value.
                playingRoom = room;
                adapter.setSelectedRoom(playingRoom);
            }
        });
    }

    /**
     * 加载歌曲信息
     */
    private void loadSongInfo() {
        // Needs a played room with a positive id, since that id is sent in the request.
        if (playingRoom == null || playingRoom.room_id <= 0) {
            return;
        }
        if (songInfoListener == null) {
            songInfoListener = new CardSongRequest.CardSongCallback() {
                @Override
                public void onSuccess(CardSongInfo result) {
                    // The reply is applied only if the played room is still the one it was
                    // requested for; failures are ignored.
                    if(playingRoom != null && result.roomId == playingRoom.room_id) {
                        adapter.updateSongInfo(result);
                    }
                }

                @Override
                public void onFailure(int what, String errMessage, ProtocolError error) {

                }
            };
        }
        CardSongRequest request = new CardSongRequest(activity);
        request.fetchCardSongInfo(songInfoListener, playingRoom.room_id);
    }

    /**
     * 解析房间播放状态，会话变化时加载歌曲信息
     *
     * @param extraString: status&sessionId
     */
    private void handleRoomStatus(String extraString) {
        if (TextUtils.isEmpty(extraString)) {
            return;
        }
        // Expects "status&sessionId"; for example "2&15" with lastSessionId 0 posts a song info
        // load, and a repeated "2&15" does nothing.
        String[] dataSet = FormatUtil.splitWithDelimiter(extraString, "&");
        int status = FormatUtil.parseIntOrDefault(dataSet[0], 0);
        // Only status 2 carries a session to track; other statuses keep the last session id.
        if (status != 2) {
            return;
        }
        int sessionId = FormatUtil.parseIntOrDefault(dataSet[1], 0);
        if (sessionId <= 0) {
            return;
        }
        if (lastSessionId != sessionId) {
            // Removing before posting leaves at most one pending song info load.
            handler.removeCallbacks(loadSongInfoRunnable);
            handler.post(loadSongInfoRunnable);
        }
        lastSessionId = sessionId;
    }

    //endregion

    @Override
    public void onTabEvent(PositionEvent event) {
        // Starts the refresh animation only from the idle RESET state, so repeated tab events do
        // not restart a refresh in progress.
        if (recyclerView != null && recyclerView.getState() == PullToRefreshBase.State.RESET) {
            recyclerView.onRefreshing();
        }
    }

    @Override
    public void reportPageSelected(boolean isSelected) {
        try{
            // Page tracking errors are swallowed so they cannot stop the visibility update.
            com.zaltatro.common.datacollect.DataCollector.getInstance().page((Object)this);
        }catch (Throwable e){
        }
        onStatusChanged(isSelected);
    }

    /**
     * 监听灭亮屏幕的广播
     */
    public class ScreenLockStateReceiver extends BroadcastReceiver {
        /**
         * A weak reference lets the fragment be collected even while the receiver is still
         * registered.
         */
        private WeakReference<KRoomRecommendListFragment> activityRef;

        public ScreenLockStateReceiver(KRoomRecommendListFragment activity) {
            activityRef = new WeakReference<>(activity);
        }

        public IntentFilter createScreenFilter(){
            IntentFilter filter = new IntentFilter();
            // SCREEN_ON is registered but no branch handles it; playback resumes on USER_PRESENT,
            // after unlock.
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            return filter;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if(activityRef == null){
                return;
            }
            KRoomRecommendListFragment activity = activityRef.get();
            if(activity == null || !activity.isAlive()){
                return;
            }
            // Does nothing unless playback is currently allowed, so a screen event while paused or
            // hidden starts nothing.
            if(!activity.canAutoPlay()){
                return;
            }
            String action = intent.getAction();
            if (Intent.ACTION_USER_PRESENT.equals(action)) {
                //解锁后恢复播放
                activity.resumePlay();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                // Turning the screen off stops the preview under the usual pausePlay rules for
                // keep-alive and loop live.
                activity.pausePlay();
            }
        }
    }
}
