package com.zaltatro.ktv.android.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：持有数据列表，子类给出条目布局（getLayout）、要缓存的控件 id（getFindViewByIDs）
 * 和绑定逻辑（renderData）。三个回调收到的都是条目位置 position。
 */
public abstract class BaseListAdapter2<T> extends BaseAdapter {

    protected Context mContext;
    protected LayoutInflater inflater;
    public List<T> mList = new ArrayList<>();

    public BaseListAdapter2(Context context) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
    }

    public BaseListAdapter2(Context context, List<T> list) {
        this(context);
        if (list != null) {
            this.mList = list;
        }
    }

    /**
     * Throws when called from any thread other than the main looper's: the list may only be
     * changed on the UI thread.
     */
    protected void checkRunInUiThread() {
        if (android.os.Looper.myLooper() != android.os.Looper.getMainLooper())
            throw new RuntimeException("Make sure the content of your adapter is modified from UI thread");
    }

    public Context getContext() {
        return mContext;
    }

    /** 条目布局；覆盖了 createView 的子类不用它。 */
    public View getLayout(LayoutInflater inflater, int position) {
        return null;
    }

    /** 条目视图，可按父布局创建；默认取 getLayout 的视图。 */
    public View createView(LayoutInflater inflater, ViewGroup parent, int position) {
        return getLayout(inflater, position);
    }

    public abstract int[] getFindViewByIDs(int position);

    public abstract void renderData(int position, View convertView, ViewHolder holder);

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemT(position);
    }

    public T getItemT(int position) {
        if (mList == null || position < 0 || position >= mList.size()) {
            return null;
        }
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<T> getItems() {
        return mList;
    }

    /** 换成新的数据并刷新；null 当作空列表。 */
    public void setList(List<T> list) {
        mList = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    public void addData(List<T> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        if (mList == null) {
            mList = new ArrayList<>();
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /** Puts item in place of the one at position and redraws. */
    public void replace(int position, T item) {
        if (mList != null && position >= 0 && position < mList.size()) {
            mList.set(position, item);
            notifyDataSetChanged();
        }
    }

    public void removeItem(int position) {
        if (mList != null && position >= 0 && position < mList.size()) {
            mList.remove(position);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        if (mList != null) {
            mList.clear();
        }
        notifyDataSetChanged();
    }

    /** Empties the list without telling the views, e.g. when they are being destroyed. */
    public void clearWithOutNotify() {
        if (mList != null) {
            mList.clear();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // 不同类型的条目布局不同，复用前确认缓存的视图是同一类型
        int type = getItemViewType(position);
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)
                || ((ViewHolder) convertView.getTag()).viewType != type) {
            convertView = createView(inflater, parent, position);
            holder = new ViewHolder(convertView, getFindViewByIDs(position));
            holder.viewType = type;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        renderData(position, convertView, holder);
        return convertView;
    }
}
