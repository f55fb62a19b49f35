package com.zaltatro.ktv.android.common.adapter.recycler;

import android.content.Context;

import com.zaltatro.ktv.android.common.adapter.recycler.holder.ViewHolder;
import com.zaltatro.ktv.android.common.adapter.recycler.item.ItemRenderer;

import java.util.List;

/**
 * 单一布局的 RecyclerView 适配器：每个条目都用构造时给的 layoutId，由子类的 convert 绑定。
 */
public abstract class BaseListAdapter<T> extends BaseRecyclerAdapter<T> {

    protected final int layoutId;

    public BaseListAdapter(Context context, int layoutId, List<T> data) {
        super(context);
        this.layoutId = layoutId;
        if (data != null) {
            items = data;
        }
        setRenderer(new ItemRenderer<T>() {
            @Override
            public void render(ViewHolder holder, T item, int position) {
                convert(holder, item, position);
            }

            @Override
            public int getLayoutId() {
                return BaseListAdapter.this.layoutId;
            }

            @Override
            public boolean accept(T item, int position) {
                return true;
            }
        });
    }

    protected abstract void convert(ViewHolder holder, T item, int position);
}
