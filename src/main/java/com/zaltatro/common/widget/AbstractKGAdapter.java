package com.zaltatro.common.widget;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表数据在一个List里的适配器：条数、取条目由列表给出，子类只管画每一项。
 */
public abstract class AbstractKGAdapter<T> extends BaseAdapter {

    protected List<T> mData;

    public AbstractKGAdapter(List<T> data) {
        this.mData = data != null ? data : new ArrayList<T>();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
