package com.zaltatro.common.msgcenter.activity.adapter;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心列表的适配器基类：持有一列数据，子类只写 getView；行内按钮的点击交给 clickListener。
 */
public abstract class ItemListAdapter<T> extends BaseAdapter {

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    protected final Context context;
    protected ItemClickListener clickListener;
    private final List<T> items = new ArrayList<T>();

    public ItemListAdapter(Context context) {
        this.context = context;
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setData(List<T> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }

    /** 删掉一项并刷新，没有这项时不变 */
    public void removeItem(T item) {
        if (items.remove(item)) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
