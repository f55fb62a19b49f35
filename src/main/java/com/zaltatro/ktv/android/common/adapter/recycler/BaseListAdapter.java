package com.zaltatro.ktv.android.common.adapter.recycler;

import android.content.Context;

import com.zaltatro.ktv.android.common.adapter.recycler.holder.ViewHolder;
import com.zaltatro.ktv.android.common.adapter.recycler.item.ItemRenderer;

import java.util.ArrayList;
import java.util.List;

/**
 * 单一布局的 RecyclerView 适配器：每个条目都用构造时给的 layoutId，由子类的 convert 绑定。
 */
public abstract class BaseListAdapter<T> extends BaseRecyclerAdapter<T> {

    protected final int layoutId;

    public BaseListAdapter(Context context, int layoutId) {
        this(context, layoutId, new ArrayList<T>());
    }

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

    public boolean isEmpty() {
        return items.isEmpty();
    }

    /** 换成新的数据 */
    public void setDatas(List<T> data) {
        setData(data);
    }

    /** 接在末尾 */
    public void appendList(List<T> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        int start = items.size();
        items.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    /** 从 index 处插入 */
    public void addData(int index, List<T> data) {
        if (data == null || data.isEmpty() || index < 0 || index > items.size()) {
            return;
        }
        items.addAll(index, data);
        notifyItemRangeInserted(index, data.size());
    }

    public void removeItem(int position) {
        if (position >= 0 && position < items.size()) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void removeItem(T item) {
        removeItem(items.indexOf(item));
    }

}
