package com.zaltatro.ktv.android.common.adapter.recycler.item;

import com.zaltatro.ktv.android.common.adapter.recycler.holder.ViewHolder;

/**
 * 一种条目的画法：accept 接受的数据用 getLayoutId 的布局，由 render 绑定。
 */
public interface ItemRenderer<T> {
    void render(ViewHolder holder, T data, int position);

    int getLayoutId();

    boolean accept(T data, int position);
}
