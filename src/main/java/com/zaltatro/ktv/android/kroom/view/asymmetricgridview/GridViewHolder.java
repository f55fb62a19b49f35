package com.zaltatro.ktv.android.kroom.view.asymmetricgridview;

import android.support.v7.widget.RecyclerView;

/**
 * The holder an AsymmetricAdapter creates for a grid cell, wrapping the holder of the item's own
 * view.
 */
class GridViewHolder<T extends RecyclerView.ViewHolder> extends RecyclerView.ViewHolder {

    private final T wrappedViewHolder;

    GridViewHolder(T wrappedViewHolder) {
        super(wrappedViewHolder.itemView);
        this.wrappedViewHolder = wrappedViewHolder;
    }

    T getWrappedViewHolder() {
        return wrappedViewHolder;
    }
}
