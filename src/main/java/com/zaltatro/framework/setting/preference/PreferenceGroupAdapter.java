package com.zaltatro.framework.setting.preference;

import android.database.DataSetObserver;
import android.preference.Preference;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

/**
 * 设置页列表的适配器：显示平台偏好框架给出的偏好项（逐项交给它），另外能按偏好的键找到它在列表里的位置
 * （设置页滚到某一项、提示某一项时用）。
 */
public class PreferenceGroupAdapter extends BaseAdapter {

    private final ListAdapter preferences;

    private final DataSetObserver innerObserver;

    private int observerCount;

    public PreferenceGroupAdapter(ListAdapter preferences) {
        this.preferences = preferences;
        innerObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        };
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
        if (observerCount++ == 0) {
            preferences.registerDataSetObserver(innerObserver);
        }
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        super.unregisterDataSetObserver(observer);
        if (--observerCount == 0) {
            preferences.unregisterDataSetObserver(innerObserver);
        }
    }

    /** 键为 key 的偏好项在列表里的位置，没有时 -1 */
    public int getPreferencePosition(String key) {
        for (int i = 0; i < getCount(); i++) {
            Object item = getItem(i);
            if (item instanceof Preference && TextUtils.equals(key, ((Preference) item).getKey())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return preferences.getCount();
    }

    @Override
    public Object getItem(int position) {
        return preferences.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return preferences.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return preferences.getView(position, convertView, parent);
    }

    @Override
    public int getItemViewType(int position) {
        return preferences.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return preferences.getViewTypeCount();
    }

    @Override
    public boolean hasStableIds() {
        return preferences.hasStableIds();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return preferences.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return preferences.isEnabled(position);
    }
}
