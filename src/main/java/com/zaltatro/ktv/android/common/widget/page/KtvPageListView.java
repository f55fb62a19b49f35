package com.zaltatro.ktv.android.common.widget.page;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;

/**
 * 分页列表：下拉刷新的列表叠着一个空状态视图（加载中、空、出错）。下拉时先 reset() 再 loadNext()，
 * 在收到这一页（finishLoadData / error）之前 isReset() 为 true，页面据此从头取；上拉时 loadNext() 取下一页。
 * 一页少于 pageSize 条时列表到底，不再上拉。
 */
public class KtvPageListView extends FrameLayout {

    public interface OnLoadDataListener {
        /** 下拉刷新：丢掉已有的数据 */
        void reset();

        /** 取下一页（刷新时为第一页） */
        void loadNext();
    }

    private final KtvPullToRefreshListView listView;
    private final KtvEmptyView emptyLayout;
    private OnLoadDataListener loadDataListener;
    private int pageSize = 20;
    private boolean reset;

    public KtvPageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new KtvPullToRefreshListView(context, null);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        addView(listView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyLayout = new KtvEmptyView(context);
        addView(emptyLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyLayout.hideAllView();
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                reset = true;
                if (loadDataListener != null) {
                    loadDataListener.reset();
                    loadDataListener.loadNext();
                } else {
                    listView.onRefreshComplete();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (loadDataListener != null) {
                    loadDataListener.loadNext();
                } else {
                    listView.hiddenFootLoading();
                }
            }
        });
    }

    public KtvEmptyView getEmptyLayout() {
        return emptyLayout;
    }

    public ListView getRefreshableView() {
        return listView.getRefreshableView();
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public ListAdapter getAdapter() {
        return listView.getAdapter();
    }

    public void setSelection(int position) {
        listView.getRefreshableView().setSelection(position);
    }

    public void setLoadMoreEnable(boolean enable) {
        listView.setLoadMoreEnable(enable);
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setOnLoadDataListener(OnLoadDataListener listener) {
        this.loadDataListener = listener;
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        listView.setOnScrollListener(listener);
    }

    /** 下拉刷新发出、这一页还没到 */
    public boolean isReset() {
        return reset;
    }

    /** 这一页到了，count 为它的条数 */
    public void finishLoadData(int count) {
        reset = false;
        listView.onRefreshComplete();
        listView.loadFinish(count < pageSize);
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            emptyLayout.showEmpty();
        } else {
            emptyLayout.hideAllView();
        }
    }

    /** 这一页没取到：列表是空的就显示出错，否则提示 message */
    public void error(int errorCode, String message, Object error) {
        reset = false;
        listView.onRefreshComplete();
        listView.hiddenFootLoading();
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            emptyLayout.showError();
        } else if (message != null && message.length() > 0) {
            ToastUtils.show(getContext(), message);
        }
    }
}
