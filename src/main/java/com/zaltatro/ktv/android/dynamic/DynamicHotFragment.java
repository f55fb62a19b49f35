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
import com.zaltatro.dto.sing.event.EventDynamicHotInfo;
import com.zaltatro.dto.sing.event.EventInfo;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.response.ResponseData;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.dynamic.adapter.DynamicAdapter;
import com.zaltatro.ktv.android.dynamic.feed.HotEventLoader;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 动态页的“热门”页签：热门动态列表。下拉重新取第一页；上拉带上已显示的动态 id 取下一页
 * （sliceCount 为已取的页数），服务器据此不再返回这些动态。
 */
public class DynamicHotFragment extends KtvSwipeBaseFragment {

    private KtvPullToRefreshListView listView;
    private KtvEmptyView emptyView;
    private DynamicAdapter adapter;
    private HotEventLoader loader;
    private boolean loading;
    private boolean loaded;
    private int sliceCount;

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
        // The hot feed is the rows' item type 5 (6 is the nearby feed, whose rows read distances)
        adapter = new DynamicAdapter(this, 5, listView);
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
        loader = new HotEventLoader(this);
        loader.subscribe(new Action1<ResponseData<EventDynamicHotInfo>>() {
            @Override
            public void call(ResponseData<EventDynamicHotInfo> response) {
                onResponse(response);
            }
        });
        emptyView.showLoading();
        afterViewCreated();
        // The tab's page is created when the tab is first shown, so it loads at once.
        load(true);
    }

    @Override
    public void onLazyLoad() {
        if (!loaded && !loading) {
            load(true);
        } else if (adapter != null && !adapter.isEmpty()) {
            listView.getRefreshableView().setSelection(0);
        }
    }

    @Override
    protected void dispatchPageSelected(boolean selected) {
        super.dispatchPageSelected(selected);
        if (selected && !loaded && !loading) {
            load(true);
        }
    }

    private void load(boolean firstPage) {
        if (loading || loader == null) {
            finishLoading();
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
        if (firstPage) {
            sliceCount = 0;
            loader.refreshHotEvents(GlobalUser.getUserId(), null, null, sliceCount, null, null);
        } else {
            loader.loadHotEvents(GlobalUser.getUserId(), shownFeedIds(), null, sliceCount, null, null);
        }
    }

    private List<Long> shownFeedIds() {
        List<Long> ids = new ArrayList<>();
        for (EventInfo event : adapter.getItems()) {
            ids.add(event.getFeedId());
        }
        return ids;
    }

    private void onResponse(ResponseData<EventDynamicHotInfo> response) {
        boolean firstPage = sliceCount == 0;
        loading = false;
        finishLoading();
        if (response.getSource() != ResponseData.TYPE_DEFAULT) {
            if (adapter.isEmpty()) {
                emptyView.showError();
            } else {
                ToastUtils.show(activity, R.string.ktv_service_error);
            }
            return;
        }
        loaded = true;
        EventDynamicHotInfo info = response.getData();
        List<EventInfo> events = info != null ? info.getEventOpusInfo() : null;
        if (events != null && !events.isEmpty()) {
            if (firstPage) {
                adapter.setList(events);
            } else {
                adapter.addData(events);
            }
            sliceCount++;
        } else if (firstPage) {
            adapter.setList(null);
        }
        listView.loadFinish(info == null || info.getIsNext() != 1);
        if (adapter.isEmpty()) {
            emptyView.setEmptyMessage("还没有热门动态");
            emptyView.showEmpty();
        } else {
            emptyView.hideAllView();
        }
    }

    private void finishLoading() {
        if (listView != null) {
            listView.onRefreshComplete();
            listView.hiddenFootLoading();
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
        if (loader != null) {
            loader.unsubscribe();
        }
        if (adapter != null) {
            adapter.release();
        }
        super.onDestroyView();
    }
}
