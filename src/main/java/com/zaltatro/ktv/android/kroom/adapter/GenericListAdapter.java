/*
 * Abstract base for list adapters over any item type T, adding position, editable-flag and
 * item-click setters plus a callback type; as written, all three setters have empty bodies.
 */
package com.zaltatro.ktv.android.kroom.adapter;

import android.content.Context;

import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;

public abstract class GenericListAdapter<T> extends BaseListAdapter2<T> {

    public GenericListAdapter(Context mContext) {
        super(mContext);
    }

    public void setPosition(int mState) {
    }

    public void setItemClickListener(GenericListAdapter.ItemClickListener<T> mItemClickListener) {
    }

    public void setEditable(boolean editable) {
    }

    public interface ItemClickListener<T> {
        void onItemClick(T item);
    }
}
