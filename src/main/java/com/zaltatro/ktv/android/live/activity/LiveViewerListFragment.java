/*
 * Shows the online listeners of a live room as a paged list. Room id, anchor id and an anchor flag
 * come from the fragment arguments, and the first page loads on the fragment's first start. Each
 * RoomViewerProtocol response updates the header and title counts, then goes to ViewerListHelper,
 * which fills the adapter and the empty view. currentPage and isLoading are shared by loadList,
 * showData and the pull-up listener: only showData advances the page, and the pull-up listener
 * skips a request while one is marked in flight. Tapping a row posts that viewer on the EventBus;
 * the error view's retry reloads the current page.
 */
package com.zaltatro.ktv.android.live.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.PullToRefreshListViewShowHelper;
import com.zaltatro.ktv.android.live.adapter.RoomViewerAdapter;
import com.zaltatro.ktv.android.live.enitity.RoomViewer;
import com.zaltatro.ktv.android.live.enitity.RoomViewerList;
import com.zaltatro.ktv.android.live.event.KtvLiveRoomEvent;
import com.zaltatro.ktv.android.live.protocol.RoomViewerProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.framework.common.util.FormatUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

public class LiveViewerListFragment extends KtvBaseTitleFragment {

    /**
     * 房间id
     */
    private long roomId;
    /**
     * 主播id
     */
    private long anchorId;
    /**
     * 当前页
     */
    private int currentPage;
    /**
     * 每页数量
     */
    private final int PAGE_SIZE = 30;

    /**
     * 用户列表视图
     */
    private KtvPullToRefreshListView ktv_live_viewer_list;
    /**
     * 列表适配器
     */
    private RoomViewerAdapter mListAdapter;
    /**
     * 显示状态帮助类
     */
    private ViewerListHelper mPullToRefreshListViewShowHelper;
    /**
     * Shows the loading, error and empty states in place of the list; the helper uses the same
     * instance.
     */
    private KtvEmptyView mEmptyLayout;
    /**
     * Header text carrying the two counts from the latest response.
     */
    private TextView mHeadView;
    /**
     * Set when a request starts and cleared on success, on failure and on a pull-up without
     * network.
     */
    private boolean isLoading;
    private boolean isAnchor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so no container layout params are applied to the root.
        View mView = inflater.inflate(R.layout.ktv_live_viewer_list_fragment,
                null);
        return mView;
    }

    private void setUpHeadView(View hv) {
        mHeadView = (TextView) hv.findViewById(R.id.ktv_live_viewer_head);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // Arguments are read before the views are built, and listeners are registered only after
        // initView has created the list and empty view they attach to.
        initData();
        initView(rootView);
        registerEvent();
    }

    private void initView(View mView) {
        initDelegates();
        getTitleBar().setTitle("在线听众");
        getTitleBar().applyDefaultSkin();
        ktv_live_viewer_list = mView
                .findViewById(R.id.ktv_live_viewer_list);
        ktv_live_viewer_list.setMode(PullToRefreshBase.Mode.DISABLED);
        ktv_live_viewer_list.setLoadMoreEnable(false);
        mListAdapter = new RoomViewerAdapter(this);
        mEmptyLayout = mView.findViewById(R.id.ktv_empty_view);
        mEmptyLayout.hideAllView();
        ktv_live_viewer_list.getRefreshableView().setSelection(0);
        ktv_live_viewer_list.setAdapter(mListAdapter);
        // The helper gets PAGE_SIZE, the same 30 items per page that loadList requests.
        mPullToRefreshListViewShowHelper = new ViewerListHelper(activity, mEmptyLayout,
                mListAdapter, ktv_live_viewer_list, PAGE_SIZE);
        mPullToRefreshListViewShowHelper.setEmptyText("粉丝正在路上，快将直播间分享给大家吧");
        setUpHeadView(mView);
        ktv_live_viewer_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // Negative positions are ignored; otherwise the viewer's player data at that adapter
            // position is posted on the default EventBus with roomId attached.
            public void postItemClickEvent(AdapterView<?> parent, View view, int position,
                                           long id) {
                if (position >= 0) {
                    EventBus.getDefault().post(new KtvLiveRoomEvent(312, mListAdapter.getItemT(position).getPlayerBase()).setRoomId(roomId));
                }
            }

            @Override
            public void onItemClick(AdapterView adapterView, View view, int i, long l) {
                try {
                    DataCollector.getInstance().trackItemClick(adapterView, view, i, l);
                } catch (Throwable e) {

                }
                postItemClickEvent(adapterView, view, i, l);
            }
        });
    }

    private void registerEvent() {
        ktv_live_viewer_list.getRefreshableView().setOnScrollListener(new ViewerScrollListener());
        ktv_live_viewer_list.setOnRefreshListener(new ViewerRefreshListener());

        mEmptyLayout.setErrorViewClickListener(new View.OnClickListener() {

            // Checks connectivity, then reloads currentPage, which after a failure is still the
            // failed page because only showData advances it.
            public void handleRetryClick(View view) {
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    ToastUtils.show(activity, getString(R.string.ktv_no_network));
                    return;
                }
                loadList();
            }

            @Override
            public void onClick(View view) {
                try {
                    DataCollector.getInstance().trackClick(view);
                } catch (Throwable e) {

                }
                handleRetryClick(view);
            }
        });
    }

    private void initData() {
        // The fragment must be created with arguments, since getArguments is dereferenced
        // directly; missing keys default to 0 and false.
        roomId = getArguments().getLong("ROOM_ID", 0);
        anchorId = getArguments().getLong("ANCHOR_ID", 0);
        isAnchor = getArguments().getBoolean("IS_ROOM_ANCHOR", false);
        currentPage = 1;
    }

    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
        // The first page loads once, on the fragment's first start, not in onViewCreated.
        loadList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onLazyLoad() {
        // Lazy load only scrolls back to the top and fetches nothing.
        ktv_live_viewer_list.getRefreshableView().setSelection(0);
    }

    private void loadList() {
        isLoading = true;
        // Only page 1 shows the full loading state; later pages keep the current list visible.
        if (currentPage == 1) {
            mEmptyLayout.showLoading();
        }

        new RoomViewerProtocol(activity).requestViewers(anchorId, roomId, currentPage, PAGE_SIZE, 0, new RoomViewerProtocol.Callback() {

            @Override
            public void onSuccess(RoomViewerList data) {
                showData(data);
            }

            @Override
            public void onFailure(int code, String errorMsg, ProtocolError error) {
                // currentPage stays unchanged, so a retry or pull-up asks for the same page again.
                isLoading = false;
                mPullToRefreshListViewShowHelper.showLoadFail(errorMsg, code);
            }
        });
    }

    private void showData(RoomViewerList data) {
        isLoading = false;
        // A null body counts as an error: the list is hidden, the refresh indicator stopped and
        // the error view, with its retry click, shown.
        if (data == null) {
            ktv_live_viewer_list.setVisibility(View.GONE);
            ktv_live_viewer_list.onRefreshComplete();
            mEmptyLayout.showError();
            return;
        }

        setHeadView(data);

        // refresh is true only for page 1, so the helper treats the first page as a refresh and
        // later pages as more data. currentPage advances after every non-null response, from 1 to
        // 2 after the first, even when a page held fewer than PAGE_SIZE viewers.
        boolean refresh = false;
        if (currentPage == 1) {
            refresh = true;
        }
        currentPage++;
        mPullToRefreshListViewShowHelper.showData(data.getViewers(), refresh);
    }

    private void setHeadView(RoomViewerList data){
        // The header fills a string resource with pNum and vNum; the title adds their sum,
        // formatted by FormatUtil, only when it is above 0. For example, 3 and 4 put a count
        // formatted from 7 in the title, while 0 and 0 leave the plain title.
        String sTips = getString(R.string.ktv_live_viewer_tip, String.valueOf(data.getpNum()), String.valueOf(data.getvNum()));
        int total = data.getpNum()+data.getvNum();
        mHeadView.setText(sTips);
        if(total > 0){
            getTitleBar().setTitle("在线听众("+ FormatUtil.formatCountWanDecimal(total) +")");
        }else {
            getTitleBar().setTitle("在线听众");
        }
    }

    /**
     * Binds the shared list helper to this adapter, list and page size, with false as its last
     * flag; showRefreshDataList only defers to the parent.
     */
    class ViewerListHelper extends PullToRefreshListViewShowHelper<RoomViewer> {

        public ViewerListHelper(Context context, KtvEmptyView emptyView,
                                BaseListAdapter2<RoomViewer> adapter,
                                KtvPullToRefreshListView listView, int pageSize) {
            super(context, emptyView, adapter, listView, pageSize, false);
        }

        @Override
        protected void showRefreshDataList(List<RoomViewer> dataList) {
            super.showRefreshDataList(dataList);
        }

    }

    private class ViewerScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Glide requests pause while the list flings and resume on any other scroll state, so
            // images are not fetched for rows passing by quickly.
            if (SCROLL_STATE_FLING == scrollState) {
                Glide.with(LiveViewerListFragment.this).pauseRequests();
            } else {
                Glide.with(LiveViewerListFragment.this).resumeRequests();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {

        }
    }

    private class ViewerRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // Without a network, isLoading is cleared, the load-more failure is shown and the
            // footer is reset. With a network, a load starts unless a request is already marked in
            // flight.
            if (!NetworkUtils.isNetworkAvailable(activity)) {
                isLoading = false;
                mPullToRefreshListViewShowHelper.showLoadMoreFail();
                ktv_live_viewer_list.loadFinish(false);
                ktv_live_viewer_list.hiddenFootLoading();
                return;
            }
            if (!isLoading) {
                loadList();
            }
        }

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {

        }
    }

    /**
     * This screen has no title-bar menu.
     */
    @Override
    public boolean hasMenu() {
        return false;
    }

}
