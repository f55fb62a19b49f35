package com.zaltatro.ktv.android.dynamic.delegate;

import android.database.DataSetObserver;
import android.widget.AbsListView;
import android.widget.ListView;

import com.zaltatro.dto.sing.event.EventInfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.dynamic.adapter.DynamicAdapter;
import com.zaltatro.ktv.exposure.BaseExposureTrace;

/**
 * 动态列表的曝光统计：页面可见时，列表里露出来的每条动态（按动态 id）只计一次；
 * 列表数据变了就补计新露出的，reset() 后（刷新第一页）重新计。
 */
public class ExposureHelper extends KtvBaseDelegate {

    private final BaseExposureTrace trace = new BaseExposureTrace() {
        @Override
        public Object getTraceId(Object model) {
            return model instanceof EventInfo ? ((EventInfo) model).getFeedId() : null;
        }

        @Override
        public String getEventName() {
            return "ktv_dynamic_feed_exposure";
        }
    };

    private ListView listView;
    private DynamicAdapter adapter;
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            traceLater();
        }
    };

    public ExposureHelper(KtvBaseFragment fragment) {
        super(fragment);
    }

    @Override
    protected boolean isAutoRegisterEventBus() {
        return false;
    }

    public void attach(KtvPullToRefreshListView ptrListView, DynamicAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.listView = ptrListView != null ? ptrListView.getRefreshableView() : null;
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
    }

    /** 列表换成了新的第一页：之前计过的动态重新计 */
    public void reset() {
        trace.refresh(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        trace.setPageVisible(true);
        traceLater();
    }

    @Override
    public void onPause() {
        super.onPause();
        trace.setPageVisible(false);
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataObserver);
        }
        trace.release();
        listView = null;
        adapter = null;
    }

    /** 等列表按新数据排好再数露出来的行 */
    private void traceLater() {
        final ListView list = listView;
        if (list == null) {
            return;
        }
        list.post(new Runnable() {
            @Override
            public void run() {
                if (alive && listView == list) {
                    trace.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
                }
            }
        });
    }
}
