/*
 * Base list adapter keeping its rows in an ArrayList. Every mutator first calls
 * AdapterChecker.checkDataChange, and none calls notifyDataSetChanged, so callers refresh the view
 * themselves.
 */
package com.zaltatro.ktv.android.common.adapter;

import android.widget.BaseAdapter;

import com.zaltatro.android.common.utils.AdapterChecker;

import java.util.ArrayList;
import java.util.List;

public abstract class ListDataAdapter<T> extends BaseAdapter {

    protected ArrayList<T> items = new ArrayList<T>();

    protected void ensureReady() {
        AdapterChecker.checkDataChange();
    }

    public void replaceItems(List<T> list) {
        ensureReady();
        items.clear();
        if (list != null) {
            this.items.addAll(list);
        }
    }

    public void addItems(List<T> list) {
        ensureReady();
        if (list != null && list.size() > 0) {
            this.items.addAll(list);
        }
    }

    public void clearItems() {
        ensureReady();
        this.items.clear();
    }

    /**
     * Returns the live backing list, not a copy, so changes made through it skip the check.
     */
    public ArrayList<T> getItems() {
        return this.items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        // Out-of-range positions give null rather than throwing.
        if (position >= 0 && position < items.size()) {
            return this.items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
