package com.zaltatro.ktv.android.common.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

/**
 * KtvScrollableLayout 用它判断当前可滚动的子视图（列表、网格、RecyclerView、ScrollView、WebView）
 * 是否已滚到顶：到顶后下拉才交给外层展开头部；外层收起头部后的惯性也转给它。
 */
public class ScrollableHelper {

    /** 提供可滚动视图的页面（通常是 ViewPager 里的 Fragment）。 */
    public interface ScrollableContainer {
        View getScrollableView();
    }

    private ScrollableContainer mCurrentContainer;
    private View mCurrentView;

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        mCurrentContainer = container;
        mCurrentView = null;
    }

    public void setCurrentScrollableContainer(View view) {
        mCurrentView = view;
        mCurrentContainer = null;
    }

    public View getScrollableView() {
        if (mCurrentView != null) {
            return mCurrentView;
        }
        return mCurrentContainer == null ? null : mCurrentContainer.getScrollableView();
    }

    public boolean hasScrollableView() {
        return getScrollableView() != null;
    }

    /** 当前可滚动视图是否已在顶部；没有可滚动视图时视为在顶部。 */
    public boolean isTop() {
        View view = getScrollableView();
        if (view == null) {
            return true;
        }
        if (view instanceof AbsListView) {
            AbsListView list = (AbsListView) view;
            if (list.getChildCount() == 0) {
                return true;
            }
            View first = list.getChildAt(0);
            return list.getFirstVisiblePosition() == 0 && first.getTop() >= list.getPaddingTop();
        }
        if (view instanceof RecyclerView) {
            return !view.canScrollVertically(-1);
        }
        if (view instanceof ScrollView || view instanceof WebView) {
            return view.getScrollY() <= 0;
        }
        return !view.canScrollVertically(-1);
    }

    /** 把外层剩下的惯性转给可滚动视图。 */
    public void smoothScrollBy(int velocityY, int distance, int duration) {
        View view = getScrollableView();
        if (view instanceof AbsListView) {
            ((AbsListView) view).smoothScrollBy(distance, duration);
        } else if (view instanceof ScrollView) {
            ((ScrollView) view).fling(velocityY);
        } else if (view instanceof RecyclerView) {
            ((RecyclerView) view).fling(0, velocityY);
        } else if (view instanceof WebView) {
            ((WebView) view).flingScroll(0, velocityY);
        }
    }
}
