package com.zaltatro.ktv.android.dynamic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zaltatro.android.R;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.dto.sing.event.EventDynamicInfo;
import com.zaltatro.dto.sing.event.EventInfo;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.dynamic.adapter.DynamicAdapter;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.event.DynamicEventProtocol;

import java.util.List;

/**
 * 动态页的“关注”页签：关注的人的动态，按页取（第 0 页起，每页 PAGE_SIZE 条，下一页带上已显示的最后一条动态
 * id）。未登录时显示提示。有新动态（主页推来的“isNewDynamic”）时，页签显示中就刷新，否则下次显示时刷新。
 */
public class DynamicFriendsFragment extends KtvSwipeBaseFragment {

    private static final int PAGE_SIZE = 20;

    private KtvPullToRefreshListView listView;
    private KtvEmptyView emptyView;
    private DynamicAdapter adapter;
    private boolean loading;
    private boolean loaded;
    private boolean newDynamicPending;
    private int pageIndex;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_dynamic_feed_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (KtvPullToRefreshListView) view.findViewById(R.id.ktv_dynamic_feed_list);
        emptyView = (KtvEmptyView) view.findViewById(R.id.ktv_empty_view);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setLoadMoreEnable(true);
        // The follow feed is the rows' item type 1 (2 is a user's own zone feed)
        adapter = new DynamicAdapter(this, 1, listView);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                load(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                load(false);
            }
        });
        emptyView.setErrorViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyView.showLoading();
                load(true);
            }
        });
        emptyView.showLoading();
        afterViewCreated();
        // The tab's page is created when the tab is first shown, so it loads at once.
        load(true);
    }

    @Override
    public void onLazyLoad() {
        if ((!loaded || newDynamicPending) && !loading) {
            load(true);
        }
    }

    @Override
    protected void dispatchPageSelected(boolean selected) {
        super.dispatchPageSelected(selected);
        if (selected && (!loaded || newDynamicPending) && !loading) {
            load(true);
        }
    }

    /** 再点一次已选中的“关注”页签：回到顶部并刷新 */
    public void onTabReselected() {
        if (listView == null) {
            return;
        }
        listView.getRefreshableView().setSelection(0);
        if (!loading) {
            load(true);
        }
    }

    /** 有新的关注动态：显示中就刷新，否则记下，下次显示时刷新 */
    public void onNewDynamicArrived() {
        newDynamicPending = true;
        if (!hidden && listView != null && !loading) {
            load(true);
        }
    }

    /** 已登录时点了登录提示：重新取关注的人的动态 */
    public void onLoginHintClick() {
        if (listView != null && !loading) {
            emptyView.showLoading();
            load(true);
        }
    }

    /** 页签正显示着这些动态时不需要红点 */
    public boolean shouldHideFocusRedDot() {
        return !hidden;
    }

    private void load(final boolean firstPage) {
        if (loading || activity == null) {
            finishLoading();
            return;
        }
        if (!GlobalUser.isLoggedIn()) {
            finishLoading();
            adapter.setList(null);
            emptyView.setEmptyMessage("登录后查看关注的人的动态");
            emptyView.showEmpty();
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.show(activity, R.string.ktv_no_network);
            finishLoading();
            if (adapter.isEmpty()) {
                emptyView.showNoNetwork();
            }
            return;
        }
        loading = true;
        final int page = firstPage ? 0 : pageIndex;
        long lastFeedId = 0;
        if (!firstPage && !adapter.isEmpty()) {
            lastFeedId = adapter.getItemT(adapter.getCount() - 1).getFeedId();
        }
        DynamicEventProtocol.DynamicEventCallback callback = new DynamicEventProtocol.DynamicEventCallback() {
            @Override
            public void onSuccess(EventDynamicInfo result) {
                onLoaded(result, page);
            }

            @Override
            public void onFailure(int code, String reason, ProtocolError protocolErr) {
                onLoadFailed(reason);
            }
        };
        // 每页都向服务器要（loadDynamicMore 只读磁盘缓存；只有第 0 页写入缓存）
        new DynamicEventProtocol(activity).loadDynamicPage(page, PAGE_SIZE, GlobalUser.getPlayerId(), lastFeedId, false, 0, callback);
    }

    private void onLoaded(EventDynamicInfo result, int page) {
        if (!isAlive()) {
            return;
        }
        loading = false;
        loaded = true;
        finishLoading();
        List<EventInfo> events = result != null ? result.getEventOpusInfo() : null;
        boolean hasEvents = events != null && !events.isEmpty();
        if (page == 0) {
            newDynamicPending = false;
            adapter.setList(events);
        } else if (hasEvents) {
            adapter.addData(events);
        }
        if (hasEvents) {
            pageIndex = page + 1;
        }
        listView.loadFinish(!hasEvents || events.size() < PAGE_SIZE);
        if (adapter.isEmpty()) {
            emptyView.setEmptyMessage("关注的人还没有动态");
            emptyView.showEmpty();
        } else {
            emptyView.hideAllView();
        }
    }

    private void onLoadFailed(String reason) {
        if (!isAlive()) {
            return;
        }
        loading = false;
        finishLoading();
        if (adapter.isEmpty()) {
            emptyView.showError();
        } else {
            ToastUtils.show(activity, reason != null && reason.length() > 0 ? reason : getString(R.string.ktv_service_error));
        }
    }

    /** 页面再显示时按播放器的状态重画各行的播放按钮（停播可能发生在别的页面） */
    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        if (adapter != null) {
            adapter.onPageVisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.onPageVisible();
        }
    }

    @Override
    public void onDestroyView() {
        if (adapter != null) {
            adapter.release();
        }
        super.onDestroyView();
    }

    private void finishLoading() {
        if (listView != null) {
            listView.onRefreshComplete();
            listView.hiddenFootLoading();
        }
    }
}
