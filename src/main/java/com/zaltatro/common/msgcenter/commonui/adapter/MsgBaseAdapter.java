package com.zaltatro.common.msgcenter.commonui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zaltatro.common.msgcenter.commonui.presenter.ItemPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表的适配器：持有一列消息，每一行交给 getPresenter(位置) 选出的 presenter 去显示。
 */
public abstract class MsgBaseAdapter<T> extends BaseAdapter {

    protected Context context;
    /** 私信列表里对方的 uid；系统消息列表为 0 */
    protected long otherUid;
    private final List<T> data = new ArrayList<T>();

    public MsgBaseAdapter(Context context) {
        this.context = context;
    }

    public MsgBaseAdapter(Context context, long otherUid) {
        this(context);
        this.otherUid = otherUid;
    }

    public void removeData(T item) {
        data.remove(item);
    }

    public void setData(List<T> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getPresenter(position).getView(position, convertView, parent);
    }

    protected abstract ItemPresenter getPresenter(int pos);
}
