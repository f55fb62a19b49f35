/*
 * Shows a paged list of people who can be invited. The list is fetched in the background, and each
 * entry gets medals, player info, online status and decorations before it is shown. Subclasses
 * supply the fetch through fetchFriends or replace loadData, and they can change paging through
 * isSpecialFragment and the tracking value through findApmDelegate. A load hands its result to
 * showFriendList, which changes the list, paging footer and empty view only when the online status
 * request calls back. The loading flag and pageIndex are shared across these steps, and visibility
 * and lifecycle callbacks start or stop the periodic online status refresh.
 */
package com.zaltatro.ktv.android.relation.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.userCenter.FriendItem;
import com.zaltatro.common.userCenter.FriendListResult;
import com.zaltatro.common.utils.ListViewUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.dto.sing.kingpk.KingPkFriend;
import com.zaltatro.dto.sing.kingpk.KingPkFriendList;
import com.zaltatro.dto.sing.scommon.IDougeStatusGetData;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.decoration.DecorationManager;
import com.zaltatro.ktv.android.decoration.DecorationUtils;
import com.zaltatro.ktv.android.decoration.UserIdentity;
import com.zaltatro.ktv.android.dynamic.KtvSwipeBaseFragment;
import com.zaltatro.ktv.android.kingpk.delegate2.DougePlayerInfoLoader;
import com.zaltatro.ktv.android.kingpk.delegate2.OnlineStatusDelegate;
import com.zaltatro.ktv.android.relation.adapter.RelationPeopleAdapter;
import com.zaltatro.ktv.avatar.KRoomUserStatusDelegate;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.stat.UmsAgent;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 亲友团邀请页面
 */
public abstract class RelationInviteBaseFragment extends KtvSwipeBaseFragment {

    /**
     * These views and the adapter are created in initViews, which runs before the delegates are
     * built in onViewCreated, so the adapter already exists when it is handed to them.
     */
    protected KtvPullToRefreshListView refreshListView;
    protected KtvEmptyView emptyView;
    protected RelationPeopleAdapter adapter;

    /**
     * Online status delegate. It fetches status for each loaded page and runs a periodic refresh
     * that visibility and lifecycle callbacks start and stop. The adapter is set as its status
     * source.
     */
    private OnlineStatusDelegate inviteManager;
    private KRoomUserStatusDelegate userStatusDelegate;
    private DougePlayerInfoLoader kingPkHelper;

    /**
     * Set while a request is outstanding so loadData ignores new calls. For a non-null result it
     * is cleared only inside the online status callback, not when the fetch itself finishes.
     */
    protected boolean loading;
    protected Subscription loadSubscription;
    /**
     * One-based page to request next. Pull-down and retry reset it to 1, and it goes up after each
     * non-empty page is shown: after the first page it is 2, so a pull-up asks for page 2.
     */
    protected int pageIndex = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_kingpk_battle_invite_layout, parent, false);
    }

    /**
     * Order matters: initViews creates the adapter that each delegate below is bound to, so
     * setting up the delegates before it would pass them a null adapter.
     */
    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        initViews(rootView);
        initRefresh();

        // 在线状态
        inviteManager = new OnlineStatusDelegate(this);

        userStatusDelegate = new KRoomUserStatusDelegate(getContext(), adapter);
        userStatusDelegate.initWithFragment(this);
        inviteManager.setStatusSource(adapter);
        kingPkHelper = new DougePlayerInfoLoader(this);
        kingPkHelper.setStatusData(adapter);
        adapter.setLevelRenderer(userStatusDelegate);
        // The first load shows the loading state in the empty view; later pull-to-refresh loads
        // use the list's own indicator.
        emptyView.showLoading();
        loadData();
    }

    /**
     * Ties the online status refresh to tab visibility. The null check covers calls made before
     * onViewCreated has built the delegate.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (inviteManager != null) {
            if (isVisibleToUser) {
                inviteManager.scheduleRefresh();
            } else {
                inviteManager.cancelRefresh();
            }
        }
    }

    private void initViews(View rootView) {
        refreshListView = (KtvPullToRefreshListView) rootView.findViewById(R.id.ktv_list_view);
        ListViewUtils.setupListView(refreshListView.getRefreshableView());
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshListView.setLoadMoreEnable(true);
        emptyView = (KtvEmptyView) rootView.findViewById(R.id.ktv_empty_view);

        // The parent becomes the adapter's invite listener only when this fragment sits inside
        // PeopleRelationInviteMainFragment; otherwise no listener is set.
        adapter = new RelationPeopleAdapter(activity, findApmDelegate());
        if (getParentFragment() instanceof PeopleRelationInviteMainFragment) {
            adapter.setInviteListener((PeopleRelationInviteMainFragment) getParentFragment());
        }
        refreshListView.setAdapter(adapter);
        // Retry restarts from page 1 so the reload replaces the list instead of appending to it.
        emptyView.setErrorViewClickListener(new View.OnClickListener() {
            public void retry(View v) {
                pageIndex = 1;
                emptyView.showLoading();
                loadData();
            }

            @Override
            public void onClick(View view) {
                // Click tracking failures are swallowed so the retry still runs.
                try {
                    DataCollector.getInstance().trackClick(view);
                } catch (Throwable e) {
                }
                retry(view);
            }
        });
    }

    private void initRefresh() {
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            // Pull-down restarts at page 1, so showFriendList replaces the adapter contents
            // instead of appending.
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageIndex = 1;
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Without network, pull-up stops both refresh indicators before returning, so the
                // footer does not keep spinning.
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    ToastUtils.show(activity, getString(R.string.ktv_no_network));
                    refreshListView.onRefreshComplete();
                    refreshListView.hiddenFootLoading();
                    return;
                }

                loadData();
            }
        });
    }

    /**
     * Order matters: the network check, then the loading guard, then cancelling any earlier
     * subscription. The fetch runs on Schedulers.io and the result is handled on the main thread.
     */
    protected void loadData() {
        // 没网络就直接返回
        if (handleNoNetwork()) {
            return;
        }
        // A request made while one is in flight is dropped, not queued. cancelLoading then
        // unsubscribes any earlier subscription that is still active.
        if (loading) {
            return;
        }
        cancelLoading();
        loading = true;
        loadSubscription = Observable.create(new Observable.OnSubscribe<KingPkFriendList>() {
            @Override
            public void call(Subscriber<? super KingPkFriendList> subscriber) {
                // Runs on the io scheduler, so fetchFriends may block on the network. An exception
                // thrown here reaches onError.
                KingPkFriendList list = fetchFriends();
                subscriber.onNext(list);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<KingPkFriendList>() {
            @Override
            public void onNext(KingPkFriendList friendList) {
                // A null list never reaches the online status callback, so loading is cleared
                // here; showFriendList returns at once for null.
                if (friendList == null) {
                    loading = false;
                }
                showFriendList(friendList);
            }

            public void onCompleted() {
                // loading is cleared once the online status fetch finishes.
            }

            // On failure the error view is used only when nothing is shown yet; a list that
            // already has rows keeps them and gets a toast.
            public void onError(Throwable e) {
                loading = false;
                refreshListView.onRefreshComplete();
                refreshListView.hiddenFootLoading();
                if (adapter.isEmpty()) {
                    emptyView.setErrorMessage(getString(R.string.ktv_service_error));
                    emptyView.showError();
                } else {
                    ToastUtils.show(activity, getString(R.string.ktv_service_error));
                }
            }
        });
    }

    /**
     * Returns true when there is no network, after clearing loading and stopping both refresh
     * indicators. It shows the error view when the list is empty and a toast otherwise.
     */
    protected boolean handleNoNetwork() {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            loading = false;
            refreshListView.onRefreshComplete();
            refreshListView.hiddenFootLoading();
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
     * Called on an io thread from loadData and returns the page for the current pageIndex. A null
     * return ends the load without changing the list.
     */
    abstract KingPkFriendList fetchFriends();

    /**
     * Medals and player info are requested for the page before the online status call. Every
     * change to the list, footer and empty view waits for that callback.
     */
    protected void showFriendList(final KingPkFriendList result) {

        if (result == null)
            return;
        userStatusDelegate.loadMedals(result.getFriends());
        // 载入玩家信息
        kingPkHelper.loadPlayerInfo(result.getFriends(), null, true);
        inviteManager.fetchOnlineStatus(result.getFriends(), new OnlineStatusDelegate.StatusCallback() {
            @Override
            public void onFinished() {
                loading = false;
                emptyView.hideAllView();
                refreshListView.onRefreshComplete();
                // 邀请人页展示	
                if (!statsReported) {
                    statsReported = true;
                    UmsAgent.trackEventWithOneParam(activity, "ktv_singerpk_relation_invite", findApmDelegate(),
                            CollectionUtils.isEmpty(result.getFriends()) ? "1" : "2");
                }
                // Status code 1 is the success case. Any other code goes to the error branch
                // below, which shows the result's own message when it has one.
                if (result != null && result.getStatusCode() == 1) {

                    if (!CollectionUtils.isEmpty(result.getFriends())) {
                        List list = DecorationUtils.convertList(result.getFriends(), true, false, new DecorationUtils.Converter<KingPkFriend, Long>() {
                            @Override
                            public void convert(KingPkFriend input, List<Long> output) {
                                output.add(input.getUserId());
                            }
                        });
                        // Decorations are loaded only for the user ids of this page.
                        DecorationManager.getInstance().loadDecorationsForUsers(list, null);
                        // The footer is marked finished when fewer than 15 friends came back: 12
                        // ends paging, while 15 keeps pull-up on. Subclasses whose
                        // isSpecialFragment returns true always end paging after one page.
                        if (isSpecialFragment()) {
                            refreshListView.loadFinish(true);
                        } else {
                            refreshListView.loadFinish(result.getFriends().size() < 15);
                        }
                        // Rows are appended only for a later page on top of existing rows. Page 1
                        // or an empty adapter replaces the list, so a pull-down drops old rows.
                        if (!adapter.isEmpty() && pageIndex != 1) {
                            adapter.addData(result.getFriends());
                        } else {
                            adapter.setList(result.getFriends());
                        }
                        // Advances only when friends were returned, so an empty page leaves the
                        // next request on the same page.
                        pageIndex++;
                    } else {
                        refreshListView.loadFinish(true);
                        if (adapter.isEmpty()) {
                            emptyView.showEmpty();
                        }
                    }
                } else {
                    // A failure ends paging. With an empty list the error view is shown; otherwise
                    // the rows stay, and a toast appears only if the result has a message.
                    refreshListView.loadFinish(true);
                    if (adapter.isEmpty()) {
                        if (result != null && !StringUtils.isEmpty(result.getErrorMsg())) {
                            emptyView.setErrorMessage(result.getErrorMsg());
                        } else {
                            emptyView.setErrorMessage(getString(R.string.ktv_service_error));
                        }
                        refreshListView.loadFinish(true);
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
     * Subclasses return true to show a single page with no load-more; only showFriendList reads
     * it.
     */
    protected boolean isSpecialFragment() {
        return false;
    }

    /**
     * 取消订阅
     */
    protected void cancelLoading() {
        if (loadSubscription != null && !loadSubscription.isUnsubscribed()) {
            loadSubscription.unsubscribe();
        }
    }

    /**
     * Tracking value passed to the adapter and to the page stats event.
     */
    protected String findApmDelegate() {
        return "1";
    }

    /**
     * Scrolls back to the top when the lazy-load hook fires, if the list exists.
     */
    @Override
    public void onLazyLoad() {
        if (refreshListView != null) {
            refreshListView.setSelection(0);
        }
    }

    /**
     * Converts a user-center friend list into the form shown here, treating a null result as a
     * default FriendListResult. Friends are copied only when the status is 1, skipping null items.
     * The status and error code are carried over, and the error message is always set to an empty
     * string.
     */
    protected KingPkFriendList toFriendList(FriendListResult result) {
        KingPkFriendList friendList = new KingPkFriendList();
        if (result == null) {
            result = new FriendListResult();
        }

        if (result.getStatus() == 1) {
            List<KingPkFriend> friends = new ArrayList<KingPkFriend>();
            friendList.setFriends(friends);
            List<FriendItem> list = result.getFriendList();
            if (!CollectionUtils.isEmpty(list)) {
                for (FriendItem f : list) {
                    if (f == null) {
                        continue;
                    }

                    KingPkFriend kf = new KingPkFriend();
                    kf.setHeadimg(f.getUserAvatar());
                    kf.setNickname(f.getNickName());
                    kf.setPlayerId(f.getUserId());
                    kf.setSex(f.getSex());
                    friends.add(kf);
                }
            }
        }
        friendList.setStatusCode(result.getStatus());
        friendList.setErrorCode(result.getErrorCode());
        friendList.setErrorMsg("");
        return friendList;
    }

    /**
     * Records the hidden state and forwards to setUserVisibleHint, which starts or stops the
     * online status refresh.
     */
    public void onStatusChanged(boolean visible) {
        hidden = !visible;
        if (visible) {
            setUserVisibleHint(true);
        } else {
            setUserVisibleHint(false);
        }
    }

    /**
     * Cancels the pending fetch and stops the refresh, then detaches the adapter as status source
     * before the delegate's own teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelLoading();

        if (inviteManager != null) {
            inviteManager.cancelRefresh();
            inviteManager.setStatusSource((IDougeStatusGetData) null);
            inviteManager.onDestroy2();
        }
    }

    /**
     * Status refresh stops on both pause paths.
     */
    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        if (inviteManager != null) {
            inviteManager.cancelRefresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (inviteManager != null) {
            inviteManager.cancelRefresh();
        }
    }

    /**
     * Refresh restarts only when rows are shown, since an empty list has no one to poll.
     */
    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        if (adapter != null && !adapter.isEmpty()) {
            if (inviteManager != null) {
                inviteManager.scheduleRefresh();
            }
        }
    }

    /**
     * Same as onFragmentResume, but only when the inherited resumed flag is set.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (resumed) {
            if (adapter != null && !adapter.isEmpty()) {
                if (inviteManager != null) {
                    inviteManager.scheduleRefresh();
                }
            }
        }
    }

    /**
     * Guards the one-time invite page stats event sent from showFriendList.
     */
    private boolean statsReported = false;

    // 上报统计数据
    @Override
    public void reportPageSelected(boolean isSelected) {
        // Page tracking errors are swallowed so the visibility change still reaches
        // onStatusChanged.
        try {
            DataCollector.getInstance().page(this);
        } catch (Throwable e) {
        }
        onStatusChanged(isSelected);
    }

}
