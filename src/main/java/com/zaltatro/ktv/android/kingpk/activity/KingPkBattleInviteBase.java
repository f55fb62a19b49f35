/*
 * Shows a pull-to-refresh list of players who can be invited to a PK battle, loads them page by
 * page and posts an invite event when one is picked. Subclasses either supply findApmDelegate,
 * which the default getPosition7 runs on an IO thread, or override getPosition7 with their own
 * callback request. Every load ends in onFriendsLoaded. It first asks OnlineStatusDelegate for
 * online status, then updates the adapter and the empty view and advances page. The fields page,
 * loading and firstLoad are shared with subclasses, and the static inviteSent is shared across all
 * instances. A screen-state receiver stops the status refresh when the screen goes off and resumes
 * it on unlock.
 */
package com.zaltatro.ktv.android.kingpk.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zaltatro.android.R;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.userCenter.FriendItem;
import com.zaltatro.common.userCenter.FriendListResult;
import com.zaltatro.common.utils.ListViewUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.dto.sing.kingpk.KingPkFriend;
import com.zaltatro.dto.sing.kingpk.KingPkFriendList;
import com.zaltatro.dto.sing.kingpk.KingPkInviteMsg;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.LbsLocator;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.decoration.DecorationManager;
import com.zaltatro.ktv.android.decoration.DecorationUtils;
import com.zaltatro.ktv.android.decoration.UserIdentity;
import com.zaltatro.ktv.android.dynamic.KtvSwipeBaseFragment;
import com.zaltatro.ktv.android.kingpk.adapter2.PartyPlayer;
import com.zaltatro.ktv.android.kingpk.delegate2.OnlineStatusDelegate;
import com.zaltatro.ktv.android.kingpk.event2.KingPkEvent;
import com.zaltatro.ktv.android.kingpk.game.KingPkInvite;
import com.zaltatro.ktv.android.kingpk.request.InitRecommendInfoProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Subclasses choose where the list comes from through findApmDelegate or by overriding
 * getPosition7. They adjust paging and select mode through getArguments2 and isSpecialFragment.
 */
public abstract class KingPkBattleInviteBase extends KtvSwipeBaseFragment
        implements PartyPlayer.OnSelectListener {
    protected Subscription loadSubscription;
    protected KtvPullToRefreshListView listView;
    protected KtvEmptyView emptyView;
    protected PartyPlayer adapter;
    /**
     * The page counter starts at 1. Pull-down and the error-view retry reset it to 1, and it is
     * incremented only after a successful non-empty load; while it is 1, the next result replaces
     * the list instead of appending.
     */
    protected int page = 1;
    /**
     * The shown subclasses pass this as the report flag to onFriendsLoaded and clear it after the
     * first success, so the homepage view event is tracked once.
     */
    protected boolean firstLoad = true;
    /**
     * Stays at its default of 0 unless the parent fragment is a KingPkInvite.
     */
    protected long invitePkId;
    /**
     * Checked before a load starts; cleared when a load finishes or when checkNetwork finds no
     * network.
     */
    protected boolean loading;
    private OnlineStatusDelegate presenter;
    private ScreenLockStateReceiver screenLockReceiver;
    /**
     * Static, so one value is shared by every instance. It is set when an invite is sent or when
     * the fragment resumes with pending invite ids, and cleared on pause or by event 17 type 1.
     */
    public static boolean inviteSent;
    /**
     * Lets reportHomepage send its request at most once per instance.
     */
    private boolean pendingTrack = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        return inflater
                .inflate(R.layout.ktv_kingpk_battle_invite_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getParentFragment() instanceof KingPkInvite) {
            KingPkInvite invite = (KingPkInvite) getParentFragment();
            invitePkId = invite.getInviteRoomId();
            if (LogUtils.isDebug()) {
                LogUtils.debug("anon invitePkId:" + invitePkId);
            }
        }
        // initViews must run first: it creates adapter, listView and emptyView, which everything
        // below uses.
        initViews(view);
        initRefresh();
        //初始化刷新器
        presenter = new OnlineStatusDelegate(this);

        // presenter is handed to the adapter so rows can use it; both references are cleared in
        // onDestroy.
        adapter.setInviteHelper(presenter);

        // First load shows the loading state until onFriendsLoaded hides it.
        emptyView.showLoading();
        getPosition7();

        // The receiver holds the presenter only weakly. It is registered here, replacing any
        // earlier one, and unregistered in onDestroy.
        if (screenLockReceiver != null) {
            IntentBroadcaster.unregisterReceiver(screenLockReceiver);
        }
        screenLockReceiver = new ScreenLockStateReceiver(presenter);
        IntentBroadcaster.registerReceiver(screenLockReceiver, screenLockReceiver.getIntentFilter());
    }

    /**
     * presenter is null until onViewCreated, so calls made before then only update the hint.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (presenter != null) {
            if (isVisibleToUser) {
                presenter.scheduleRefresh();
            }else {
                presenter.cancelRefresh();
            }
        }
    }

    private void initViews(View view) {
        listView = (KtvPullToRefreshListView) view.findViewById(R.id.ktv_list_view);
        ListViewUtils.setupListView(listView.getRefreshableView());
        // Pull-down only works from the top; paging relies on the load-more footer enabled next.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setLoadMoreEnable(true);
        emptyView = (KtvEmptyView) view.findViewById(R.id.ktv_empty_view);

        adapter = new PartyPlayer(activity);
        adapter.setSelectListener(this);
        listView.setAdapter(adapter);

        emptyView.setErrorViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A failure in click tracking is swallowed so the retry still runs.
                try {
                    DataCollector.getInstance().trackClick(view);
                } catch (Throwable t) {
                }
                // Retry restarts from the first page so the result replaces whatever the adapter
                // holds.
                page = 1;
                emptyView.showLoading();
                getPosition7();
            }
        });

        emptyView.getEmptyTextView().setTextColor(Color.WHITE);
        emptyView.getErrorTextView().setTextColor(Color.WHITE);
        // Select mode follows isSpecialFragment, which is 1 unless a subclass overrides it.
        adapter.setSelectMode(isSpecialFragment());
    }

    private void initRefresh() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A refresh reloads page 1, so onFriendsLoaded replaces the list rather than
                // appending.
                page = 1;
                getPosition7();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // When offline, load-more ends the refresh and footer indicators and leaves page
                // unchanged, so a later pull-up asks for the same page.
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    ToastUtils.show(activity, getString(R.string.ktv_no_network));
                    listView.onRefreshComplete();
                    listView.hiddenFootLoading();
                    return;
                }
                getPosition7();
            }
        });
    }

    /**
     * The default loader checks the network, cancels any earlier subscription and skips if a load
     * is already marked. It then runs findApmDelegate on an IO thread and delivers the result on
     * the main thread with report set to false.
     */
    protected void getPosition7() {
        if (checkNetwork()) {
            return;
        }
        cancelLoad();
        if (loading) {
            return;
        }
        loadSubscription = Observable.create(new Observable.OnSubscribe<KingPkFriendList>() {
            @Override
            public void call(Subscriber<? super KingPkFriendList> subscriber) {
               // findApmDelegate may return null; onFriendsLoaded then takes its error branch and
               // shows the generic service error.
               subscriber.onNext(findApmDelegate());
               subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {
                loading = false;
            }

            @Override
            public void onError(Throwable e) {
                // A thrown error is treated like a null result, so the empty view shows the
                // service error when the list is empty.
                onFriendsLoaded(null, false);
            }

            @Override
            public void onNext(Object o) {
                onFriendsLoaded((KingPkFriendList) o, false);
            }
        });
    }

    /**
     * Returns true when offline, after resetting loading and the indicators. If the list is empty
     * it shows the full error page; otherwise it shows a toast so the existing rows stay. Callers
     * stop on true.
     */
    protected boolean checkNetwork() {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            loading = false;
            listView.onRefreshComplete();
            listView.hiddenFootLoading();
            if (adapter != null && adapter.isEmpty()) {
                emptyView.setErrorMessage(getString(R.string.ktv_no_network));
                emptyView.showError();
            } else {
                ToastUtils.show(activity, getString(R.string.ktv_no_network));
            }
            return true;
        }
        return false;
    }

    /**
     * The UI is not touched until presenter reports that online status has been fetched; a null
     * result passes a null list to it.
     */
    protected void onFriendsLoaded(final KingPkFriendList result, final boolean report) {
        presenter.fetchOnlineStatus(result != null ? result.getFriends() : null, new OnlineStatusDelegate.StatusCallback() {
            @Override
            public void onFinished() {
                loading = false;
                emptyView.hideAllView();
                listView.onRefreshComplete();
                // Only status code 1 counts as success; any other code, or a null result, goes to
                // the error branch.
                if (result != null && result.getStatusCode() == 1) {
                    if (!CollectionUtils.isEmpty(result.getFriends())) {
                        // The friends' user ids are collected so DecorationManager can preload
                        // their decorations.
                        List<Long> userIds = DecorationUtils.convertList(result.getFriends(), true, false, new DecorationUtils.Converter<KingPkFriend, Long>() {
                            @Override
                            public void convert(KingPkFriend data, List<Long> ids) {
                                ids.add(data.getUserId());
                            }
                        });
                        DecorationManager.getInstance().loadWithCallback(UserIdentity.ofUserIds(userIds), null);

                        // When getArguments2 is true, every successful load closes paging.
                        // Otherwise a short page closes it: 30 items leave load-more open, 29
                        // close it.
                        if (getArguments2()) {
                            listView.loadFinish(true);
                        }else {
                            listView.loadFinish(result.getFriends().size() < 30);
                        }
                        // A first page, or an empty adapter, replaces the list and refreshes the
                        // already-invited ids from the parent; later pages are appended.
                        if (adapter.isEmpty() || page == 1) {
                            if (getParentFragment() instanceof KingPkInvite) {
                                adapter.setInviteIds((((KingPkInvite) getParentFragment()).getInviteUserIds()));
                            }
                            adapter.setList(result.getFriends());
                        } else {
                            adapter.addData(result.getFriends());
                        }
                        page++;
                        // The homepage view is tracked only when report is set and the top parent
                        // fragment is a KingPkBattleFragment.
                        if (report) {
                            if (activity != null && getTopParentFragment() instanceof KingPkBattleFragment) {
                                KingPkBattleFragment fragment = (KingPkBattleFragment) getTopParentFragment();
                                UmsAgent.trackEventWithOneParam(activity,
                                        "ktv_singerpk_friendgame_homepage_view",
                                        fragment.getLastTypeCode(), fragment.getFromTypeCode());
                            }
                        }
                    } else {
                        // A successful but empty page ends paging. The empty state, and the
                        // homepage request, appear only if nothing was loaded before.
                        listView.loadFinish(true);
                        if (adapter.isEmpty()) {
                            emptyView.showEmpty();
                            reportHomepage();
                        }
                    }
                } else {
                    // On failure with an empty list, the error page shows the server message or a
                    // generic one. With rows already shown, they are kept and a toast appears only
                    // if there is a message.
                    listView.loadFinish(true);
                    if (adapter.isEmpty()) {
                        if (result != null && !StringUtils.isEmpty(result.getErrorMsg())) {
                            emptyView.setErrorMessage(result.getErrorMsg());
                        } else {
                            emptyView.setErrorMessage(getString(R.string.ktv_service_error));
                        }
                        listView.loadFinish(true);
                        emptyView.showError();
                    } else {
                        if (result != null && !StringUtils.isEmpty(result.getErrorMsg())) {
                            ToastUtils.show(activity, result.getErrorMsg());
                        }
                    }
                }
            }
        });
    }

    /**
     * Runs at most once per instance, and only when isSpecialFragment returns 2. It sends the
     * current city and coordinates to InitRecommendInfoProtocol and ignores both outcomes.
     */
    private void reportHomepage() {
        if (pendingTrack && isSpecialFragment() == 2) {
            pendingTrack = false;

            LbsLocator locator = LbsLocator.getInstance(activity);
            InitRecommendInfoProtocol infoProtocol = new InitRecommendInfoProtocol(activity);
            infoProtocol.fetchRecommendInfo(locator.getCityName(), locator.getLongitude(),
                    locator.getLatitude(), new InitRecommendInfoProtocol.Callback2() {

                        @Override
                        public void onFailure(int errorCode, String msg, ProtocolError error) {

                        }

                        @Override
                        public void onSuccess(Boolean result) {

                        }
                    });
        }
    }

    /**
     * Needs a network connection; a null selection is dropped after the debug log. Otherwise it
     * marks inviteSent, builds an invite message from the signed-in user and the chosen friend,
     * and posts it as KingPkEvent 8.
     */
    @Override
    public void onSelect(KingPkFriend info) {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.show(activity, R.string.ktv_no_network);
            return;
        }
        if (LogUtils.isDebug()) {
            LogUtils.debug("KINGPKEVENT", "select_click");
        }
        if (info == null) {
            return;
        }
        inviteSent = true;
        KingPkInviteMsg msg = new KingPkInviteMsg();
        msg.setHeadImg(GlobalUser.getHeadImg());
        msg.setInvitePkId(invitePkId);
        msg.setSource(info.getDesc());
        msg.setSex(GlobalUser.getSex());
        msg.setInvitePlayerId(GlobalUser.getUserId());
        msg.setTargetPlayerId(info.getPlayerId());
        msg.setNickName(GlobalUser.getNickname());
        msg.setType(info.getType());
        msg.setOnline(info.getIsOnline());
        msg.setTargetName(info.getUserName());
        if (getParentFragment() instanceof KingPkInvite) {
            KingPkInvite invite = (KingPkInvite) getParentFragment();
            msg.setLevelInfo(invite.getInviteLevelInfo());
            // Without level info the parent's invite is dismissed, but the event below is still
            // posted.
            if (invite.getInviteLevelInfo() == null) {
                invite.dismissInvite();
            }
        }
        EventBus.getDefault().post(new KingPkEvent(8, msg));
    }

    protected void cancelLoad() {
        if (loadSubscription != null && !loadSubscription.isUnsubscribed()) {
            loadSubscription.unsubscribe();
        }
    }

    @Override
    public void onLazyLoad() {
        if(listView != null){
            listView.setSelection(0);
        }
    }

    /**
     * A null result is replaced by an empty FriendListResult. The friend list is filled only when
     * status is 1, skipping null items; for example 3 items with one null give 2 friends. The
     * error message is set empty, so failures show the generic service error in onFriendsLoaded.
     */
    protected KingPkFriendList convertToFriendList(FriendListResult result) {
        KingPkFriendList friendList = new KingPkFriendList();
        if (result == null) {
            result = new FriendListResult();
        }
        if (result.getStatus() == 1) {
            List<KingPkFriend> pkFriends = new ArrayList<>();
            friendList.setFriends(pkFriends);
            List<FriendItem> friends = result.getFriendList();
            if (!CollectionUtils.isEmpty(friends)) {
                for (FriendItem item : friends) {
                    if (item == null) {
                        continue;
                    }
                    KingPkFriend pkFriend = new KingPkFriend();
                    pkFriend.setHeadimg(item.getUserAvatar());
                    pkFriend.setNickname(item.getNickName());
                    pkFriend.setPlayerId(item.getUserId());
                    pkFriend.setSex(item.getSex());
                    pkFriends.add(pkFriend);
                }
            }
        }
        friendList.setStatusCode(result.getStatus());
        friendList.setErrorCode(result.getErrorCode());
        friendList.setErrorMsg("");
        return friendList;
    }

    /**
     * Sets the inherited hidden flag, which ScreenLockStateReceiver reads, then starts or stops
     * the status refresh through setUserVisibleHint.
     */
    public void onStatusChanged(boolean isShown) {
        hidden = !isShown;
        if(isShown){
            //显示
            setUserVisibleHint(true);
        }else{
            //隐藏
            setUserVisibleHint(false);
        }
    }

    /**
     * Stops the pending load, removes the receiver, detaches the adapter from the invite ids and
     * the presenter, then stops and releases the presenter.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelLoad();
        IntentBroadcaster.unregisterReceiver(screenLockReceiver);
        if (adapter != null) {
            adapter.setInviteIds(null);
            adapter.setInviteHelper(null);
        }
        if (presenter != null) {
            presenter.cancelRefresh();
            presenter.setStatusSource(null);
            presenter.onDestroy2();
        }
    }

    /**
     * event.obj carries the player id. The first matching row is marked invited when the type is 1
     * and unmarked otherwise; the loop stops at that match.
     */
    public void updateInviteState(KingPkEvent event) {
        if (adapter == null) {
            return;
        }

        if (event.obj instanceof Long && CollectionUtils.isNotEmpty(adapter.getItems())) {
            Long userId = (Long)event.obj;
            // 更新是否已经邀请
            for (KingPkFriend friend : adapter.getItems()) {
                if (friend == null) {
                    continue;
                }
                if (friend.getPlayerId() == userId.longValue()) {
                    friend.setHasInvite(event.type == 1);
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    /**
     * Delivered by EventBus on the main thread. Event 17 with type 1 clears every row's invited
     * flag and inviteSent, but only when the list has rows.
     */
    public void onEventMainThread(KingPkEvent event) {
        if (event == null || !isAlive()) {
            return;
        }

        if (event.event == 17 && event.type == 1) {
            if (adapter != null && !adapter.isEmpty()) {
                for (KingPkFriend friend : adapter.getItems()) {
                    if (friend == null) {
                        continue;
                    }
                    friend.setHasInvite(false);
                }
                inviteSent = false;
                adapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Pending invite ids from the parent restore inviteSent on resume; onFragmentPause clears
        // it again.
        if (adapter != null && CollectionUtils.isNotEmpty(adapter.getInviteIds())) {
            inviteSent = true;
        }
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        inviteSent = false;
    }

    /**
     * Returns 1 by default. It sets the adapter's select mode, and a value of 2 enables
     * reportHomepage.
     */
    protected int isSpecialFragment() {
        return 1;
    }

    /**
     * Returning true makes every successful non-empty load close paging, so load-more is not
     * offered.
     */
    protected boolean getArguments2() {
        return false;
    }

    /**
     * Called on an IO thread by the default getPosition7; it must block and return the list for
     * the current page, or null.
     */
    abstract KingPkFriendList findApmDelegate();

    @Override
    public void reportPageSelected(boolean isSelected) {
        // A tracking failure is swallowed so the visibility change below still happens.
        try { DataCollector.getInstance().page(this); } catch (Throwable t) { }

        onStatusChanged(isSelected);
    }

    /**
     * Holds the presenter only through a WeakReference. Screen off cancels the status refresh, and
     * unlock schedules it again only while the fragment is not hidden. Screen on is registered but
     * has no branch, so it changes nothing.
     */
    public class ScreenLockStateReceiver extends BroadcastReceiver {
        private WeakReference<OnlineStatusDelegate> amRef;

        public ScreenLockStateReceiver(OnlineStatusDelegate activity) {
            amRef = new WeakReference<>(activity);
        }

        public IntentFilter getIntentFilter() {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            return filter;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (amRef == null) {
                return;
            }
            OnlineStatusDelegate presenter = amRef.get();
            if(presenter == null){
                return;
            }
            KtvBaseFragment activity = presenter.getFragment();
            // Broadcasts that arrive after the presenter's fragment has died are ignored.
            if (activity != null && activity.isAlive()) {
                String action = intent.getAction();
                if (Intent.ACTION_USER_PRESENT.equals(action)) {
                    if (!hidden) {
                        presenter.scheduleRefresh();
                    }
                } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    presenter.cancelRefresh();
                }
            }
        }
    }
}
