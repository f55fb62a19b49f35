package com.zaltatro.android.audiobook.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zaltatro.common.swipeTab.SwipeTabView;

import java.util.List;

/**
 * 可横向滚动的页签条的外框：里面是一个 SwipeTabView（默认的，或页面给的自定义页签条）。
 */
public class SwipeScrollTabView extends FrameLayout {

    private SwipeTabView swipeTabView;

    public SwipeScrollTabView(Context context) {
        this(context, null);
    }

    public SwipeScrollTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SwipeTabView tabView = new SwipeTabView(context);
        // a page's SwipeDelegate finds its tab strip by this id
        tabView.setId(com.zaltatro.android.R.id.tab_view);
        setCustomTabView(tabView);
    }

    /** 换成页面自己的页签条（如带点击限制的随心唱页签）。 */
    public void setCustomTabView(SwipeTabView tabView) {
        if (tabView == null) {
            return;
        }
        if (swipeTabView != null) {
            removeView(swipeTabView);
        }
        swipeTabView = tabView;
        addView(tabView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public SwipeTabView getSwipeTabView() {
        return swipeTabView;
    }

    public void setTabArray(List<? extends CharSequence> titles) {
        swipeTabView.setTabArray(titles);
    }

    /** 在分类页里时，页签条不画自己的背景（用分类页的背景） */
    public void setmIsInCategory(boolean inCategory) {
        swipeTabView.setShowBg(!inCategory);
    }

    /** 页签数；多于一个时页签按内容宽度排列、可横向滚动 */
    public void setTabLength(int length) {
        swipeTabView.setHScrollTab(length > 1);
    }

    public void selectTab(int position) {
        swipeTabView.selectTab(position, true);
    }
}
