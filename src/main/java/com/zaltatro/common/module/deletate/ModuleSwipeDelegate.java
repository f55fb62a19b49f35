package com.zaltatro.common.module.deletate;

import android.view.View;

import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.delegate.SwipeDelegate;
import com.zaltatro.android.common.delegate.SwipeTabCallbacks;
import com.zaltatro.common.R;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.swipeTab.SwipeViewPage;

import java.util.ArrayList;
import java.util.List;

/**
 * 模块页面（如帐号的登录页）的页签委托：页签由 {@link TabAdapter} 给出；翻到新的一页前告诉页面离开的是哪一页
 * （onPageUnselected），页面的 canSlide 决定能不能用手势翻页。
 */
public class ModuleSwipeDelegate extends SwipeDelegate {

    public interface SwipeCallback extends SwipeTabCallbacks.PageChangeListener {
        /** 能否用手势左右翻页；不能时只能点页签换页 */
        boolean canSlide();

        /** 离开第 position 页（翻到别的页之前） */
        void onPageUnselected(int position);

        @Override
        default void onPageChangeFinished(int position) {
        }
    }

    /** 页签：子页面、标题和子页面的 tag */
    public static class TabAdapter {
        private final List<AbsFrameworkFragment> fragments = new ArrayList<AbsFrameworkFragment>();
        private final SwipeDelegate.TabInfo tabInfo = new SwipeDelegate.TabInfo();

        public void addTab(AbsFrameworkFragment fragment, CharSequence title, String tag) {
            fragments.add(fragment);
            tabInfo.addTab(fragment, title, tag);
        }

        public List<AbsFrameworkFragment> getFragments() {
            return fragments;
        }
    }

    private final DelegateFragment fragment;
    private final SwipeCallback callback;

    public ModuleSwipeDelegate(DelegateFragment fragment, SwipeCallback callback) {
        super(fragment, new PageTracker(callback));
        this.fragment = fragment;
        this.callback = callback;
    }

    public void setAdapter(TabAdapter adapter) {
        setTabs(adapter.tabInfo);
        View pager = fragment.getView() == null ? null : fragment.getView().findViewById(R.id.swipe_viewpage);
        if (pager instanceof SwipeViewPage) {
            ((SwipeViewPage) pager).setSlidingEnabled(callback.canSlide());
        }
    }

    /** 记住当前页，选中新的一页时先告诉页面离开了哪一页 */
    private static class PageTracker implements SwipeTabCallbacks.PageChangeListener {
        private final SwipeCallback callback;
        private int current = 0;

        PageTracker(SwipeCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            callback.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            if (position != current) {
                callback.onPageUnselected(current);
            }
            current = position;
            callback.onPageSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            callback.onPageScrollStateChanged(state);
        }

        @Override
        public void onPageChangeFinished(int position) {
            callback.onPageChangeFinished(position);
        }
    }
}
