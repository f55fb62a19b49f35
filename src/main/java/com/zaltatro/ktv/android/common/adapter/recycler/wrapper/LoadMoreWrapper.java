package com.zaltatro.ktv.android.common.adapter.recycler.wrapper;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 在列表末尾加一行“加载更多”：打开时这一行显示出来，滚到它就请求下一页。
 */
public class LoadMoreWrapper<T> extends WrappedAdapter {
    private static final int TYPE_LOAD_MORE = Integer.MAX_VALUE - 1;

    public interface OnLoadMoreListener {
        void onLoadMoreRequested();
    }

    private View loadMoreView;
    private boolean loadMoreEnable;
    private OnLoadMoreListener onLoadMoreListener;

    public LoadMoreWrapper(RecyclerView.Adapter inner) {
        super(inner);
    }

    public void setLoadMoreView(View view) {
        this.loadMoreView = view;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    public void setLoadMoreEnable(boolean enable) {
        if (loadMoreEnable != enable) {
            loadMoreEnable = enable;
            notifyDataSetChanged();
        }
    }

    private boolean hasLoadMoreRow() {
        return loadMoreEnable && loadMoreView != null;
    }

    @Override
    public int getItemCount() {
        return super.getItemCount() + (hasLoadMoreRow() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (hasLoadMoreRow() && position == super.getItemCount()) {
            return TYPE_LOAD_MORE;
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOAD_MORE) {
            return new RecyclerView.ViewHolder(loadMoreView) {
            };
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_LOAD_MORE) {
            if (onLoadMoreListener != null) {
                onLoadMoreListener.onLoadMoreRequested();
            }
            return;
        }
        super.onBindViewHolder(holder, position);
    }
}
