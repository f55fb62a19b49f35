/*
 * Base class for the per-item binders of a list. Each subclass supplies a row layout, the view ids
 * it uses and the binding of one item at a position, working with the fragment and adapter it is
 * given.
 */
package com.zaltatro.ktv.android.dynamic.delegate;

import android.view.LayoutInflater;
import android.view.View;

import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;

public abstract class ItemDelegate<T>
{
    protected BaseListAdapter2 adapter;
    protected KtvBaseFragment fragment;
    protected SkinManager2 skinHelper = SkinManager2.getInstance();

    public ItemDelegate(KtvBaseFragment ktvBaseFragment, BaseListAdapter2 adapter2)
    {
        fragment = ktvBaseFragment;
        adapter = adapter2;
    }

    public abstract void bindView(ViewHolder holder, T item, int pos);

    public abstract View createView(LayoutInflater inflater, T item);

    public abstract int[] getViewIds();

    /**
     * Does nothing by default; subclasses override it to free what they hold.
     */
    public void onRelease()
    {
    }
}
