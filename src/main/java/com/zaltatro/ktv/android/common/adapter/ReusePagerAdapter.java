package com.zaltatro.ktv.android.common.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * 复用页面视图的 PagerAdapter：移出的页面收回备用，新页面先取收回的视图再交给 bindViewHolder 绑定。
 */
public abstract class ReusePagerAdapter extends PagerAdapter {

    /** 一页的视图 */
    public static class Holder {
        public final View itemView;

        public Holder(View itemView) {
            this.itemView = itemView;
        }
    }

    private final Deque<Holder> recycled = new ArrayDeque<Holder>();

    public abstract int getItemCount();

    public abstract Holder createViewHolder(ViewGroup parent, int position);

    public abstract void bindViewHolder(Holder holder, int position);

    @Override
    public int getCount() {
        return getItemCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Holder holder = recycled.poll();
        if (holder == null) {
            holder = createViewHolder(container, position);
        }
        bindViewHolder(holder, position);
        container.addView(holder.itemView);
        return holder;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Holder holder = (Holder) object;
        container.removeView(holder.itemView);
        recycled.push(holder);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return object instanceof Holder && ((Holder) object).itemView == view;
    }
}
