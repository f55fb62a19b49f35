package com.zaltatro.common.widget;

import android.database.DataSetObserver;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 循环轮播用的适配器：把真实页数重复很多遍，position 对被包装的适配器建的页数取余后交给它（见 getPagePosition）。
 * 只有一页时不循环。
 */
public class InfiniteLoopViewPagerAdapter extends PagerAdapter {

    /** 每页重复的次数，足够用户一直向一个方向翻。 */
    static final int LOOP_TIMES = 1000;

    private final PagerAdapter adapter;
    /** 循环的总页数，大于 0 时代替真实页数的 LOOP_TIMES 倍 */
    private int maxCount;

    public InfiniteLoopViewPagerAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    public int getRealCount() {
        return adapter.getCount();
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        notifyDataSetChanged();
    }

    /** 循环位置对应的真实页。 */
    public int getRealPosition(int position) {
        int real = getRealCount();
        return real == 0 ? 0 : position % real;
    }

    /**
     * 循环位置对应被包装的适配器的页：2、3 页的适配器为循环把页加倍（如 BannerPagerAdapter.getPageCount），
     * 按加倍后的页数取余，相邻两页才不共用一个 view。
     */
    private int getPagePosition(int position) {
        int real = getRealCount();
        return real == 0 ? 0 : position % (real > 1 && real < 4 ? real * 2 : real);
    }

    @Override
    public int getCount() {
        int real = getRealCount();
        return real <= 1 ? real : (maxCount > 0 ? maxCount : real * LOOP_TIMES);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return adapter.instantiateItem(container, getPagePosition(position));
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        adapter.destroyItem(container, getPagePosition(position), object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return adapter.isViewFromObject(view, object);
    }

    @Override
    public void startUpdate(ViewGroup container) {
        adapter.startUpdate(container);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        adapter.finishUpdate(container);
    }

    @Override
    public Parcelable saveState() {
        return adapter.saveState();
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        adapter.restoreState(state, loader);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
