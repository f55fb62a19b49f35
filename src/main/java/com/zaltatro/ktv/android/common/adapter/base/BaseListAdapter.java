package com.zaltatro.ktv.android.common.adapter.base;

import android.content.Context;

import com.zaltatro.ktv.android.common.adapter.recycler.BaseRecyclerAdapter;
import com.zaltatro.ktv.android.common.adapter.recycler.holder.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 单一条目布局的 RecyclerView 适配器：构造时给出条目布局和数据列表（直接持有该列表），
 * 子类在 bindView 里按位置绑定一条数据。
 */
public abstract class BaseListAdapter<T> extends BaseRecyclerAdapter<T> {

    private final int layoutId;

    public BaseListAdapter(Context context, int layoutId, List<T> list) {
        super(context);
        this.layoutId = layoutId;
        this.items = list == null ? new ArrayList<T>() : list;
    }

    @Override
    protected int getViewLayoutIdByViewType(int viewType) {
        return layoutId;
    }

    @Override
    public void renderData(ViewHolder holder, T item) {
        bindView(holder, item, holder.getAdapterPosition());
    }

    protected abstract void bindView(ViewHolder holder, T item, int position);
}
