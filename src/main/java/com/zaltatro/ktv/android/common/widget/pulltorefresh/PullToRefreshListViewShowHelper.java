package com.zaltatro.ktv.android.common.widget.pulltorefresh;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;

import java.util.List;

/**
 * 分页列表的显示：一页数据到了（第一页替换、之后追加），满 pageSize 才允许再上拉加载；没有数据时显示空页
 * （setEmptyText 的文字），第一页失败显示错误页，加载更多失败只提示。pullRefresh 为 true 时列表可下拉刷新。
 */
public class PullToRefreshListViewShowHelper<T> {

    protected final Context context;
    protected final KtvEmptyView emptyView;
    protected final BaseListAdapter2<T> adapter;
    protected final KtvPullToRefreshListView listView;
    protected final int pageSize;
    private String emptyText;

    public PullToRefreshListViewShowHelper(Context context, KtvEmptyView emptyView, BaseListAdapter2<T> adapter,
                                           KtvPullToRefreshListView listView, int pageSize, boolean pullRefresh) {
        this.context = context;
        this.emptyView = emptyView;
        this.adapter = adapter;
        this.listView = listView;
        this.pageSize = pageSize;
        if (pullRefresh) {
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    public void setEmptyText(String text) {
        this.emptyText = text;
    }

    /** 一页数据：refresh 为 true 是第一页 */
    public void showData(List<T> list, boolean refresh) {
        listView.onRefreshComplete();
        emptyView.hideAllView();
        if (refresh) {
            showRefreshDataList(list);
        } else {
            adapter.addData(list);
        }
        boolean full = list != null && list.size() >= pageSize;
        listView.setLoadMoreEnable(full);
        listView.loadFinish(!full);
        if (adapter.getCount() == 0) {
            if (!TextUtils.isEmpty(emptyText)) {
                emptyView.setEmptyMessage(emptyText);
            }
            emptyView.showEmpty();
        }
    }

    /** 第一页的数据替换列表 */
    protected void showRefreshDataList(List<T> dataList) {
        adapter.setList(dataList);
    }

    public void showLoadFail(String msg, int code) {
        listView.onRefreshComplete();
        if (adapter.getCount() == 0) {
            if (!TextUtils.isEmpty(msg)) {
                emptyView.setErrorMessage(msg);
            }
            emptyView.showError();
        } else if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(context, msg);
        }
    }

    public void showLoadMoreFail() {
        listView.onRefreshComplete();
        ToastUtils.show(context, "加载失败，请稍后重试");
    }
}
