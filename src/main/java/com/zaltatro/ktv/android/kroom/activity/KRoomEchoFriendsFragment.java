/*
 * Shows the current player's friends as rank rows and closes with the tapped friend handed back
 * over EventBus. Friends arrive in pages of 50 from UserInfoRequest. The shared friendsCallback
 * turns each page into RankBean rows, replacing rankList when page is 0 and appending otherwise,
 * then advances page. Pull-down resets page to 0 before requesting, while pull-up asks for
 * whatever page is next. onItemClick stores the chosen row and finishes, and onDestroyView posts
 * that row marked as a friend. The empty view moves between loading, empty and error states
 * according to each response and the rows already shown.
 */
package com.zaltatro.ktv.android.kroom.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.dynamic.KtvSwipeBaseFragment;
import com.zaltatro.ktv.android.kroom.adapter.KRoomRankAdapter;
import com.zaltatro.ktv.android.kroom.entity.RankBean;
import com.zaltatro.ktv.android.kroom.entity.UserInfo;
import com.zaltatro.ktv.android.kroom.request.UserInfoRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Description: K房回音触发玩家的好友列表
 */
@FragmentId(729291993)
public class KRoomEchoFriendsFragment extends KtvSwipeBaseFragment implements KRoomRankAdapter.RankItemClickListener {
    private KtvPullToRefreshListView listView;
    private KRoomRankAdapter adapter;
    protected KtvEmptyView emptyView;
    /**
     * Read from the "room_id" argument and passed to the adapter; 0 when the key is absent.
     */
    private long roomId;
    /**
     * Set by startLoad and cleared by the callback and by showError; both pull listeners skip
     * their request while it is true.
     */
    private boolean loading = false;
    private int sourceType;

    ResponseListener friendsCallback;

    private ArrayList<UserInfo.Lists> userList;
    private ArrayList<RankBean> rankList = new ArrayList<>();
    /**
     * Zero-based page index sent with the next request; it advances only after a non-empty page
     * arrives.
     */
    private int page = 0;
    private int pageSize = 50;

    private TextView tipsView;

    /**
     * Row chosen in onItemClick; posted in onDestroyView when set.
     */
    private RankBean selectedRank;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_kroom_echo_audience_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // readArguments must run before initViews, because the adapter is built from sourceType
        // and roomId.
        readArguments();
        initViews(view);
    }

    private void initViews(View view) {
        listView = (KtvPullToRefreshListView) view.findViewById(R.id.ktv_kroom_base_list);
        if (listView == null) {
            throw new IllegalArgumentException("xml 中必须包含 R.id.ktv_kroom_base_list");
        }
        emptyView = (KtvEmptyView) view.findViewById(R.id.ktv_empty_view);
        if (emptyView == null) {
            throw new IllegalArgumentException("xml 中必须包含 R.id.ktv_empty_view");
        }
        tipsView = (TextView) view.findViewById(R.id.ktv_kroom_head_tips);
        adapter = new KRoomRankAdapter(this, sourceType, roomId);
        adapter.setListener(this);
        listView.setAdapter(adapter);
        onStatusChanged(true);

        if (emptyView == null)
            emptyView = new KtvEmptyView(this.getActivity());
        emptyView.showLoading();
        emptyView.setErrorViewClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {}
                onErrorClick(v);
            }
            public void onErrorClick(View v) {
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    ToastUtils.show(activity, "似乎没有网络哦");
                    return;
                }
                emptyView.showLoading();
                // A retry restarts from the first page, so the response replaces any rows.
                page = 0;
                startLoad();
            }
        });
        friendsCallback = new UserInfoRequest.UserInfoCallback() {
            @Override public void onSuccess(Object o) {
                handleUserInfo((UserInfo) o);
            }

            public void handleUserInfo(UserInfo userInfo) {
                if (!isAlive()) return;

                loading = false;
                listView.onRefreshComplete();

                // A null result or null lists show the empty state. Empty lists show it only on the
                // first page; a later empty page keeps the loaded rows. page is not advanced.
                if (userInfo == null || userInfo.getLists() == null ){
                    showEmpty();
                    return;
                }
                if (CollectionUtils.isEmpty(userInfo.getLists())) {
                    if (page > 0) {
                        hideFootLoading();
                        return;
                    }
                    showEmpty();
                    return;
                }
                showContent();

                // The count shown is the server's total, not the number of rows loaded so far.
                tipsView.setText(String.format("当前好友人数  %d人", userInfo.getTotal()));
                userList = (ArrayList<UserInfo.Lists>) userInfo.getLists();
                listView.loadFinish(true);
                // Page 0 replaces the list and later pages append. Example: page 0 returns 50 rows
                // and page becomes 1; a pull-up then fetches page 1, and rankList grows to 100.
                if(page == 0){
                   rankList.clear();
                }

                int i=0;
                for(UserInfo.Lists user : userList){
                    RankBean bean = UserInfo.convert2Rank(user);
                    // index restarts at 0 for every response, so it is the row's position within
                    // its own page.
                    bean.index = i;
                    rankList.add(bean);
                    i++;
                }
                adapter.setList(rankList);
                page++;
            }

            @Override public void onFailure(int protocolCode, String errorMessage, ProtocolError error) {
                if (!isAlive()) return;
                showError(errorMessage);
            }
        };

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down resets to page 0, so the next response clears rankList before adding
                // rows.
                if (loading) return;
                page = 0;
                requestFriends();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (loading) return;
                requestFriends();
            }
        });
    }

    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
        startLoad();
    }

    // 请求好友列表
    private void requestFriends(){
        // The request carries only the signed-in player's id and the paging values; roomId is not
        // sent.
        String myId = String.valueOf(GlobalUser.getPlayerId());
        new UserInfoRequest(activity).loadUserInfos(myId, page, pageSize, friendsCallback);
    }

    protected void onStatusChanged(boolean ready) {
        listView.setLoadMoreEnable(ready);
    }

    protected void startLoad() {
        loading = true;
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        requestFriends();
    }

    private void readArguments() {
        Bundle data = getArguments();
        // Without arguments the fragment closes itself, and sourceType and roomId keep their
        // defaults.
        if (data == null) {
            finish();
            return;
        }
        // sourceType is always 14 here, whatever the arguments hold.
        sourceType = 14;
        roomId = data.getLong("room_id", 0);
    }

    @Override
    public void reportPageSelected(boolean isUserVisibleHint) {
    }

    @Override
    public void onDestroyView() {
        // A friend picked before closing is marked isPlayerFriend and posted as a RankBean event
        // before the view is torn down.
        if(selectedRank != null){
            selectedRank.isPlayerFriend = true;
            EventBus.getDefault().post(selectedRank);
        }

        super.onDestroyView();
    }

    protected void showError(String errorMessage) {
        hideLoadingViews();
        loading = false;
        // When rows are already shown, a failure keeps them and shows a toast; otherwise the list
        // is hidden and the full error view appears. Example: a failed refresh after rows loaded
        // on page 0 raises page to 1 and shows a toast.
        if (adapter != null && !adapter.isEmpty()) {
            if (page == 0) {
                page++;
            }
            if (!NetworkUtils.isNetworkAvailable(activity))
                errorMessage = getString(R.string.ktv_no_network);

            ToastUtils.show(activity, errorMessage);
            hideFootLoading();
        } else {
            if (!NetworkUtils.isNetworkAvailable(activity))
                errorMessage = getString(R.string.ktv_service_error_no_net);

            listView.setVisibility(View.GONE);
            emptyView.setErrorMessage(errorMessage);
            emptyView.showError();
        }
    }

    private void hideFootLoading() {
        listView.hiddenFootLoading();
    }

    protected void hideLoadingViews() {
        emptyView.hideAllView();
        listView.onRefreshComplete();
    }

    private void showEmpty() {
        emptyView.showEmpty();
        listView.setVisibility(View.GONE);
    }

    private void showContent() {
        emptyView.hideAllView();
        listView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLazyLoad() {
        if (listView != null) {
            // Scrolls back to the top only when the list has child views.
            if (listView.getChildCount() > 0) {
                listView.setSelection(0);
            }
        }
    }

    @Override
    public void onItemClick(int index) {
        // An index outside rankList leaves any earlier selection as it is; the fragment closes
        // either way.
        if(rankList != null && rankList.size() > index){
            selectedRank = rankList.get(index);
        }
        finish();
    }
}
