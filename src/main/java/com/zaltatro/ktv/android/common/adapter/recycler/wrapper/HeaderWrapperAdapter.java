package com.zaltatro.ktv.android.common.adapter.recycler.wrapper;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 在列表前面加上头部视图（addHeaderView 的顺序）：头部占满一行，后面的条目交给里面的适配器。
 */
public class HeaderWrapperAdapter extends WrappedAdapter {
    private static final int TYPE_HEADER_BASE = Integer.MAX_VALUE / 2;

    private final List<View> headerViews = new ArrayList<>();

    public HeaderWrapperAdapter(RecyclerView.Adapter inner) {
        super(inner);
    }

    public void addHeaderView(View view) {
        if (view != null && !headerViews.contains(view)) {
            headerViews.add(view);
            notifyDataSetChanged();
        }
    }

    public int getHeadersCount() {
        return headerViews.size();
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + super.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerViews.size()) {
            return TYPE_HEADER_BASE + position;
        }
        return super.getItemViewType(position - headerViews.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int index = viewType - TYPE_HEADER_BASE;
        if (index >= 0 && index < headerViews.size()) {
            View header = headerViews.get(index);
            StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setFullSpan(true);
            if (parent instanceof RecyclerView && !(((RecyclerView) parent).getLayoutManager() instanceof StaggeredGridLayoutManager)) {
                header.setLayoutParams(new RecyclerView.LayoutParams(lp));
            } else {
                header.setLayoutParams(lp);
            }
            return new RecyclerView.ViewHolder(header) {
            };
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < headerViews.size()) {
            return;
        }
        super.onBindViewHolder(holder, position - headerViews.size());
    }
}
