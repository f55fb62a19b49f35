/*
 * Shows a paged list of streamers the user follows, letting each row open a live room or zone page
 * and toggle the follow state. The first page loads on first start; later pages come from the
 * pull-up callback, with pageIndex and lastFocusTime carried between requests and isLoading
 * blocking overlapping loads. A successful load replaces or extends the adapter's rows. A failed
 * one shows the empty view's error state only when no rows exist, and otherwise a toast. Follow
 * and unfollow requests run on an io thread, update the row's focus flag on the main thread, and
 * are cancelled in onDestroyView.
 */
package com.zaltatro.ktv.android.live.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zaltatro.android.R;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmManager;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.userCenter.FollowResult;
import com.zaltatro.common.userCenter.chat.FollowUserProtocol;
import com.zaltatro.common.userCenter.chat.UnfollowUserProtocol;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.live.adapter.FocusLiveAdapter;
import com.zaltatro.ktv.android.live.enitity.FocusLiveInfo;
import com.zaltatro.ktv.android.live.enitity.FocusLiveListInfo;
import com.zaltatro.ktv.android.live.event.LiveFocusEvent;
import com.zaltatro.ktv.android.live.helper.GotoLiveRoomHelper;
import com.zaltatro.ktv.android.live.protocol.FocusLiveListProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 我关注的主播列表
 */
@FragmentId(id = 591524935)
public class LiveFocusListFragment extends KtvBaseTitleFragment {

    /**
     * Held so onDestroyView can cancel pending requests; each new unfollow or follow call
     * overwrites the reference, so only the latest request of each kind is cancelled.
     */
    protected Subscription unfollowSubscription;
    protected Subscription followSubscription;
    /**
     * 关注主播列表
     */
    private KtvPullToRefreshListView focusListView;
    /**
     * 列表数据适配器
     */
    private FocusLiveAdapter adapter;
    /**
     * 可以将空页面信息显示在这个view里，loading，网络失败和没有数据这几种情况
     */
    private KtvEmptyView emptyView;
    /**
     * 列表头部布局
     */
    private View headerView;
    /**
     * Keeps the header from being attached twice when a type-2 first page is loaded again, for
     * example after a retry.
     */
    private boolean headerAdded;
    /**
     * 每页数量
     */
    private int pageSize = 30;
    /**
     * 1-based page number sent with the next request; it only advances after a non-empty page, and
     * a value of 1 means the response replaces the adapter's rows instead of appending.
     */
    private int pageIndex = 1;
    /**
     * Focus time of the last entry on the most recent non-empty page, sent as a cursor with the
     * next request; it stays 0 until a page arrives.
     */
    private long lastFocusTime = 0L;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_live_focus_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts a performance mark for this page as soon as its view exists.
        ApmManager.getInstance().markStart(ApmDataEnum.APM_KTV_LIVE_MY_FOCUS, -2L);
        initViews(view);
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
    }

    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
        // The initial page request is made here, not in onViewCreated.
        loadFocusList();
    }

    @Override
    public void onLazyLoad() {
        focusListView.setSelection(0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //取消网络请求
        cancelSubscriptions();
        // Cleared so a later cancelSubscriptions call finds nothing to cancel.
        followSubscription = null;
        unfollowSubscription = null;
    }

    /**
     * 取消网络请求
     */
    private void cancelSubscriptions() {
        if (followSubscription != null && !followSubscription.isUnsubscribed()) {
            followSubscription.unsubscribe();
        }
        if (unfollowSubscription != null && !unfollowSubscription.isUnsubscribed()) {
            unfollowSubscription.unsubscribe();
        }
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    /**
     * 初始化控件
     */
    private void initViews(View view) {
        setupTitleBar();
        getTitleBar().setTitle("我关注的主播");

        focusListView = (KtvPullToRefreshListView) view.findViewById(R.id.ktv_my_live_focus_list);
        // Pull gestures are off; paging instead goes through the list's load-more switch, which
        // onFocusListLoaded sets.
        focusListView.setMode(PullToRefreshBase.Mode.DISABLED);
        adapter = new FocusLiveAdapter(activity, this);
        focusListView.setAdapter(adapter);
        // Inflated up front, but attached only when a first page of type 2 arrives.
        headerView = View.inflate(activity, R.layout.ktv_live_focus_list_header_layout, null);

        emptyView = (KtvEmptyView) view.findViewById(R.id.ktv_empty_view);
        emptyView.hideAllView();
        // The loading state stays up until onFocusListLoaded or onLoadFailed calls hideAllView.
        emptyView.showLoading();

        setupListeners();
    }

    /**
     * 给页面上的元素设置监听器
     */
    private void setupListeners() {
        emptyView.setErrorViewClickListener(new View.OnClickListener() {

            public void onRetryClick(View v) {

                // Without a network the retry stops at a toast, so isLoading and the page state
                // are left unchanged.
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    ToastUtils.show(activity, getString(R.string.ktv_no_network));
                    return;
                }
                // Resetting to 1 makes the retried response replace the list instead of appending
                // to it.
                pageIndex = 1;
                loadFocusList();
            }

            @Override
            public void onClick(View v) {
                // Click tracking is isolated so a failure in statistics cannot stop the retry.
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                    // 忽略统计异常
                }
                onRetryClick(v);
            }
        });

        focusListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!isLoading) {
                    loadFocusList();
                }
            }
        });

        adapter.setActionListener(new FocusLiveAdapter.FocusActionListener() {

            @Override
            public void onEnterClick(long roomId, int type) {
                // Non-positive ids get a toast and go nowhere.
                if (roomId <= 0L) {
                    ToastUtils.show(activity, "直播间信息错误");
                    return;
                }
                // Only type 1 opens the live room; any other type opens the zone page with the
                // same id.
                if (type == 1) {//有开播
                    UmsAgent.trackEvent(activity, "ktv_live_follow_enter_live");
                    GotoLiveRoomHelper.enterLiveRoom(activity, 0L, roomId, 13);
                } else {//未开播
                    UmsAgent.trackEvent(activity, "ktv_live_follow_enter_space");
                    FragmentStartHelper.openZonePage(roomId);
                }
            }

            @Override
            public void onFollowClick(int position) {
                FocusLiveInfo item = (FocusLiveInfo) adapter.getItemT(position);
                // Rows without a player are ignored; the current isFocus value decides whether the
                // click unfollows or follows.
                if (item != null && item.getPlayer() != null) {
                    if (item.isFocus()) {
                        UmsAgent.trackEvent(activity, "ktv_live_myfollow_follow_cancel");
                        unfollowAnchor(position, item.getPlayer());
                    } else {
                        UmsAgent.trackEvent(activity, "ktv_live_myfollow_follow");
                        followAnchor(position, item.getPlayer());
                    }
                }
            }
        });
    }

    /**
     * Set by loadFocusList and cleared only by onFocusListLoaded or onLoadFailed; while it is
     * true, further load requests are dropped.
     */
    private boolean isLoading;

    private void loadFocusList() {
        if (isLoading) {
            return;
        }
        isLoading = true;

        FocusLiveListProtocol protocol = new FocusLiveListProtocol(activity);
        FocusLiveListProtocol.FocusLiveListCallback callback =
                new FocusLiveListProtocol.FocusLiveListCallback() {

                    @Override
                    public void onSuccess(FocusLiveListInfo info) {
                        // The event is posted on every success, even when info is null and the
                        // result is then treated as a failure.
                        EventBus.getDefault().post(new LiveFocusEvent(0));
                        if (info != null) {
                            onFocusListLoaded(info);
                        } else {
                            onLoadFailed("网络繁忙, 请重试");
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage, ProtocolError errorMsg) {
                        onLoadFailed(errorMessage);
                    }
                };
        // Uses the current pageIndex and lastFocusTime; neither changes until the response is
        // handled.
        protocol.requestFocusList(pageIndex, pageSize, lastFocusTime, callback);
    }

    private void onFocusListLoaded(FocusLiveListInfo info) {
        isLoading = false;
        focusListView.onRefreshComplete();

        emptyView.hideAllView();

        List<FocusLiveInfo> list = info.getPlayerBaseList();
        // An empty page leaves pageIndex unchanged and ends loading; the empty view appears only
        // if the adapter still has no rows.
        if (CollectionUtils.isEmpty(list)) {
            //情况一：加载数据为空
            if (adapter != null && adapter.isEmpty()) {
                emptyView.showEmpty();
            }
            focusListView.loadFinish(true);
        } else {
            //加载数据不为空
            //情况二：type为2且是第一页，显示头部并关闭加载更多
            if (info.getType() == 2 && pageIndex == 1) {
                if (!headerAdded) {
                    focusListView.addHeaderView(headerView);
                    headerAdded = true;
                }
                focusListView.setLoadMoreEnable(false);
                focusListView.loadFinish(true);
                focusListView.setMode(PullToRefreshBase.Mode.DISABLED);

                //情况三：根据返回数量是否满一页决定能否加载更多
            } else {
                // A full page (30 items) enables load-more and calls loadFinish(false); a short
                // page (say 12) disables load-more and calls loadFinish(true). Both use the size
                // before the current user's entry is filtered out.
                focusListView.setLoadMoreEnable(list.size() == pageSize);
                focusListView.loadFinish(list.size() != pageSize);
            }

            //设置列表类型
            adapter.setListType(info.getType());
            //记录最后一个的关注时间，供加载更多
            int lastIndex = list.size() - 1;
            // The list is known to be non-empty here, so lastIndex is at least 0; the cursor comes
            // from the unfiltered page even if that last entry is removed below.
            FocusLiveInfo lastInfo = list.get(lastIndex);
            lastFocusTime = lastInfo.getFocusTime();

            // Drops any entry whose player id equals the signed-in user's id.
            Iterator it = list.iterator();
            while (it.hasNext()) {
                FocusLiveInfo x = (FocusLiveInfo) it.next();
                if (x != null && x.getPlayer() != null) {
                    if (x.getPlayer().getPlayerId() == GlobalUser.getUserId()) {
                        it.remove();
                    }
                }
            }

            // Page 1 replaces the rows and later pages append; pageIndex then advances, for
            // example from 1 to 2 after the first page.
            if (pageIndex == 1) {
                adapter.setList(list);
            } else {
                adapter.addData(list);
            }
            pageIndex++;
        }
    }

    /**
     * Clears isLoading so the next retry or pull-up can request again. With no rows, the error
     * view is shown (using the no-network text when offline); otherwise the existing rows stay and
     * the message is shown as a toast.
     */
    private void onLoadFailed(String msg) {
        isLoading = false;
        focusListView.loadFinish(false);
        focusListView.onRefreshComplete();

        focusListView.hiddenFootLoading();

        emptyView.hideAllView();
        if (adapter.isEmpty()) {
            if (!NetworkUtils.isNetworkAvailable(activity)) {
                emptyView.setErrorMessage(getString(R.string.ktv_service_error_no_net));
            }
            emptyView.showError();
        } else {
            ToastUtils.show(getActivity(), msg);
        }
    }

    /**
     * 关注主播
     */
    protected void followAnchor(final int position, final PlayerBase playerBase) {
        // The player id is emitted on an io thread, where FollowUserProtocol makes the request;
        // the result is handled on the main thread.
        followSubscription = Observable.just(playerBase.getPlayerId()).subscribeOn(Schedulers.io()).map(new Func1<Long, FollowResult>() {

            @Override
            public FollowResult call(Long userId) {
                FollowResult result = new FollowUserProtocol().request(13, userId);
                return result;
            }

        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<FollowResult>() {

            @Override
            public void call(FollowResult result) {
                handleFollowResult(result);
            }

            void handleFollowResult(FollowResult result) {
                // On success the row turns followed. On failure, a status of 1 or 3 is checked
                // before the specific error codes, and each case maps to its own toast text.
                if (result.isSuccess()) {
                    updateFocusState(position, true);
                } else {
                    if (result.getStatus() == 1
                            || result.getStatus() == 3) {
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

    /**
     * The position is the one captured at click time, so the row is looked up again before its
     * flag is set and the list redrawn.
     */
    private void updateFocusState(int position, boolean isFocus) {
        if (adapter != null) {
            FocusLiveInfo item = (FocusLiveInfo) adapter.getItemT(position);
            item.setFocus(isFocus);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 取消关注主播
     */
    protected void unfollowAnchor(final int position, final PlayerBase playerBase) {
        // Same threading as followAnchor, but the request goes through UnfollowUserProtocol.
        unfollowSubscription = Observable.just(playerBase.getPlayerId()).subscribeOn(Schedulers.io()).map(new Func1<Long, FollowResult>() {

            @Override
            public FollowResult call(Long userId) {
                FollowResult result = new UnfollowUserProtocol().request(13, userId);
                return result;
            }

        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<FollowResult>() {

            @Override
            public void call(FollowResult result) {
                handleUnfollowResult(result);
            }

            void handleUnfollowResult(FollowResult result) {
                // On success the row turns unfollowed; code 31702 has its own message, and every
                // other failure shows the generic one.
                if (result.isSuccess()) {
                    updateFocusState(position, false);
                } else {
                    if (result.getErrorCode() == 31702) {
                        ToastUtils.show(activity, "您已经关注对方了");
                    } else {
                        ToastUtils.show(activity, "取消关注失败");
                    }
                }
            }

        });
    }
}
