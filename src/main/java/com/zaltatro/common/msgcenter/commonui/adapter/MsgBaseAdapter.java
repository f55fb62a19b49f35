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
    private final ArrayList<T> data = new ArrayList<T>();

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
        onDataLoaded();
    }

    public void setData(T[] array) {
        data.clear();
        if (array != null) {
            for (T item : array) {
                data.add(item);
            }
        }
        onDataLoaded();
    }

    public void addData(T item) {
        if (item != null) {
            data.add(item);
        }
    }

    /**
     * 插到 location 处；超出范围的位置放到末尾
     */
    public void addData(int location, T item) {
        if (item == null) {
            return;
        }
        if (location < 0 || location > data.size()) {
            location = data.size();
        }
        data.add(location, item);
    }

    public void addData(List<T> list) {
        if (list != null && !list.isEmpty()) {
            data.addAll(list);
            onDataLoaded();
        }
    }

    public void clearData() {
        data.clear();
    }

    /**
     * 列表当前持有的消息本身（不是副本）：调用方在上面合并、删改后再刷新
     */
    public ArrayList<T> getDatas() {
        return data;
    }

    /**
     * 一批消息放进列表之后（setData、addData(List)）调用；子类在这里做首屏的处理
     */
    protected void onDataLoaded() {
    }

    @Override
    public int getCount() {
        return data.size();
    }

    /** 该位置的消息；位置不在列表里（如列表还空着）时为 null */
    @Override
    public T getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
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
