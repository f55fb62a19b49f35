/*
 * Shows a paged, pull-to-refresh list of the people in an echo room and lets the user pick one.
 * After the room id is read and the adapter is set up, the first page loads on first start. Each
 * request sends pageIndex and pageSize to RoomAudienceRequest, and the one shared callback either
 * fills audienceList and the online-count header or switches to the empty or error view. Pull-down
 * restarts from page 0, pull-up asks for the next page, and the loading flag stops requests from
 * overlapping. A tapped row is remembered, the screen finishes, and onDestroyView posts that row
 * on EventBus.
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
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.dynamic.KtvSwipeBaseFragment;
import com.zaltatro.ktv.android.kroom.adapter.KRoomRankAdapter;
import com.zaltatro.ktv.android.kroom.entity.RankBean;
import com.zaltatro.ktv.android.kroom.entity.RoomAudienceInfo;
import com.zaltatro.ktv.android.kroom.entity.RoomAudienceResult;
import com.zaltatro.ktv.android.kroom.request.RoomAudienceRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 作用: 回声房的观众fragment
 */
@FragmentId(id = 280351462)
public class KRoomEchoAudienceFragment extends KtvSwipeBaseFragment
        implements KRoomRankAdapter.RankItemClickListener{

    /**
     * The layout must contain it; onViewCreated throws if it is missing.
     */
    protected KtvEmptyView emptyView;

    private KRoomRankAdapter adapter;

    /**
     * The one callback shared by every request; it is created in onViewCreated, before the first
     * load in onFragmentFirstStart.
     */
    ResponseListener listCallback;

    /**
     * Holds rows from every loaded page; it is cleared when page 0 arrives, and the adapter is
     * handed this same list.
     */
    List<RankBean> audienceList = new ArrayList<>();



    /**
     * Zero-based page to request next; it advances only after a non-empty page has been added.
     */
    private int pageIndex = 0;

    /**
     * A page with fewer than 50 entries means there is nothing more to load.
     */
    private int pageSize = 50;

    private int initialPageSize;

    /**
     * 房间id
     */
    private long roomId;

    /**
     * Set in requestAudienceList and cleared on success or failure, so only one request is in
     * flight at a time.
     */
    private boolean loading = false;

    /**
     * Set by onItemClick and posted in onDestroyView.
     */
    private RankBean selectedRank;

    private KtvPullToRefreshListView listView;

    private TextView headTips;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_kroom_echo_audience_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (KtvPullToRefreshListView) view.findViewById(
                R.id.ktv_kroom_base_list);
        if (listView == null) {
            throw new IllegalArgumentException("xml 中必须包含 R.id.ktv_kroom_base_list");
        }
        emptyView = (KtvEmptyView) view.findViewById(R.id.ktv_empty_view);
        if (emptyView == null) {
            throw new IllegalArgumentException("xml 中必须包含 R.id.ktv_empty_view");
        }
        initialPageSize = 14;
        roomId = getArguments().getLong("room_id");
        headTips = (TextView) view.findViewById(R.id.ktv_kroom_head_tips);

        adapter = new KRoomRankAdapter(this, initialPageSize, roomId);
        adapter.setListener(this);
        listView.setAdapter(adapter);

        // Load-more starts enabled; loadFinish later tells the list when the last page has
        // arrived.
        onStatusChanged(true);
        if (emptyView == null) {
            emptyView = new KtvEmptyView(getActivity());
        }
        emptyView.showLoading();
        emptyView.setErrorViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    ToastUtils.show(activity, "似乎没有网络哦");
                } else {
                    // A retry starts over from page 0.
                    emptyView.showLoading();
                    pageIndex = 0;
                    loadFirstPage();
                }
            }
        });

        listCallback = new RoomAudienceRequest.AudienceCallback() {
            @Override
            public void onSuccess(Object object) {
                handleAudienceResult((RoomAudienceResult) object);
            }

            public void handleAudienceResult(RoomAudienceResult result) {
                // A response can arrive after the fragment is gone; it is dropped then.
                if (!KRoomEchoAudienceFragment.this.isAlive()) {
                    return;
                }

                loading = false;
                listView.onRefreshComplete();
                // A null or empty result on page 0 shows the empty view; on later pages it marks
                // the list finished and keeps the rows, and pageIndex stays where it was.
                if (result == null || CollectionUtils.isEmpty(result.user_list)) {
                    if (pageIndex == 0) {
                        showEmptyView();
                    } else {
                        listView.loadFinish(true);
                        showListView();
                    }
                    return;
                }
                showListView();
                headTips.setText(String.format("当前房间在线人数  %d人",result.total));
                List<RoomAudienceInfo> userInfoList = result.user_list;
                // For example, 50 entries leave loading open, while 37 mark the end.
                boolean loadFinfish = result.user_list.size() >= pageSize ? false : true;
                listView.loadFinish(loadFinfish);
                if (pageIndex == 0) {
                    audienceList.clear();
                }
                for (int i = 0; i < userInfoList.size(); i++) {
                    RankBean ldUserInfo = userInfoList.get(i).convertRank();
                    // index is the position within this page, so the first row of page 1 gets 0
                    // even though it sits at list position 50.
                    ldUserInfo.index = i;
                    audienceList.add(ldUserInfo);
                }
                adapter.setList(audienceList);
                pageIndex++;
            }

            @Override
            public void onFailure(int errCode, String msg, ProtocolError error) {
                onLoadError(msg);
            }

        };

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageIndex = 0;
                requestAudienceList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                requestAudienceList();
            }
        });

    }

    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
        loadFirstPage();
    }

    private void requestAudienceList() {
        // A pull made while a request is pending is dropped here.
        if (loading) {
            return;
        }
        loading = true;
        RoomAudienceRequest audienceRequest = new RoomAudienceRequest(getActivity());
        audienceRequest.loadAudiences(listCallback, roomId, pageIndex, pageSize);
    }


    protected void onStatusChanged(boolean canLoadMore) {
        listView.setLoadMoreEnable(canLoadMore);
    }

    @Override
    public void onItemClick(int positon) {
        List<RankBean> data = audienceList;
        // A position out of range leaves any earlier selection unchanged, but the screen still
        // finishes.
        if (data != null && data.size() > positon) {
            selectedRank = this.audienceList.get(positon);
        }
        finish();
    }


    @Override
    public void onDestroyView() {
        if (selectedRank != null) {
            // Posted only if a row was picked, with isPlayerFriend cleared first, so receivers get
            // it while the screen is leaving.
            selectedRank.isPlayerFriend = false;
            EventBus.getDefault().post(selectedRank);
        }
        super.onDestroyView();
    }


    protected void loadFirstPage() {
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        requestAudienceList();
    }

    protected void onLoadError(String msg) {
        // When rows are already shown, a failure keeps them, moves pageIndex from 0 to 1, shows
        // the message (or a no-network string) as a toast and hides the footer loader. With no
        // rows, the list is hidden and the error view shows the message.
        resetLoadingState();
        loading = false;
        if (adapter != null && !adapter.isEmpty()) {
            int i = this.pageIndex;
            if (i == 0) {
                this.pageIndex = i + 1;
            }
            if (!NetworkUtils.isNetworkAvailable(activity)) {
                msg = getString(R.string.ktv_no_network);
            }
            ToastUtils.show(activity, msg);
            hideFootLoading();
            return;
        }
        String msg2 = msg;
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            msg2 = getString(R.string.ktv_service_error_no_net);
        }
        listView.setVisibility(View.GONE);
        emptyView.setErrorMessage(msg2);
        emptyView.showError();
    }

    private void hideFootLoading() {
        listView.hiddenFootLoading();
    }

    protected void resetLoadingState() {
        emptyView.hideAllView();
        listView.onRefreshComplete();
    }

    private void showEmptyView() {
        emptyView.showEmpty();
        listView.setVisibility(View.GONE);
    }

    private void showListView() {
        emptyView.hideAllView();
        listView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLazyLoad() {
        // Scrolls back to the top, but only once the list has child views.
        if (listView != null && listView.getChildCount() > 0) {
            listView.setSelection(0);
        }
    }

    @Override
    public void reportPageSelected(boolean paramBoolean) {
    }
}
