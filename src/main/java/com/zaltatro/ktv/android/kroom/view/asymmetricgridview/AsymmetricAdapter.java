/*
 * Declares what the asymmetric grid needs from its adapter: item lookup, count and view type per
 * position, creating a GridViewHolder for a given column width, binding it, and change
 * notification.
 */
package com.zaltatro.ktv.android.kroom.view.asymmetricgridview;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

interface AsymmetricAdapter<T extends RecyclerView.ViewHolder> {

    public GridItem getItem(int position);

    public void bindViewHolder(GridViewHolder<T> holder,
            ViewGroup parent, int position);

    public int getItemViewType(int position);

    public int getCount();

    public GridViewHolder<T> createViewHolder(int columnWidth, ViewGroup parent,
            int viewType);

    public void notifyDataSetChanged();

}
