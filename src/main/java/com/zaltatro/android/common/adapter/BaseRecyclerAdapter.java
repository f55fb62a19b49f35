package com.zaltatro.android.common.adapter;

import com.zaltatro.common.widget.recyclerview.KGRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * KGRecyclerView 的列表适配器：持有数据列表，子类建条目和绑定。
 */
public abstract class BaseRecyclerAdapter<T> extends KGRecyclerView.Adapter {
    private List<T> data = new ArrayList<>();

    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
    }

    public T getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
