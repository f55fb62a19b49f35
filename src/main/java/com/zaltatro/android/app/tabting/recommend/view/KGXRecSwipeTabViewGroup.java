/*
 * Tab strip that can show a partial tab at its end, sizes tabs by measuring real item views, and
 * on selection flips a checked state kept by an outside TabSelectedListener. onTabSelected reads
 * that state before flipping it and fires ScrollTopCallback only when the tab was not checked
 * before.
 */
package com.zaltatro.android.app.tabting.recommend.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zaltatro.common.R;
import com.zaltatro.common.swipeTab.SwipeTabView;

import java.util.List;

public class KGXRecSwipeTabViewGroup extends KGXFlexiblePopupSwipeTabViewGroup {


    public KGXRecSwipeTabViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        allowPartialTab = true;
    }

    public KGXRecSwipeTabViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        allowPartialTab = true;
    }

    private ScrollTopCallback scrollTopCallback;

    public void setScrollTopCallback(ScrollTopCallback scrollTopCallback) {
        this.scrollTopCallback = scrollTopCallback;
    }

    private TabSelectedListener tabSelectedListener;

    public void setTabSelectedListener(TabSelectedListener tabSelectedListener) {
        this.tabSelectedListener = tabSelectedListener;
    }

    @Override
    protected int getTabViewItemViewResId() {
        return R.layout.kg_x_rec_swipe_tabview_item_new;
    }

    @Override
    protected void onTabSelected(SwipeTabView.TabInfo tab) {
        super.onTabSelected(tab);
        // checked stays false when no listener is set, so every selection then scrolls to top.
        boolean checked = false;
        if (tabSelectedListener != null) {
            checked = tabSelectedListener.isItemChecked(tab.getIndex());
            tabSelectedListener.setItemChecked(tab.getIndex(), !checked);
        }
        // Scrolls only when this tap turned the tab on; tapping an already checked tab unchecks it
        // without scrolling.
        if (scrollTopCallback != null && !checked) {
            scrollTopCallback.onScrollToTop();
        }
    }

    @Override
    protected int computeTabWidth(List<SwipeTabView.TabInfo> tabList) {
        if (tabList == null || tabList.isEmpty()) {
            return super.computeTabWidth(tabList);
        }

        // Space for tabs is the strip's measured width minus both margins, e.g. 1080 - 40 - 40 =
        // 1000 px.
        int totalWidth = swipeTabView.getMeasuredWidth() - startMargin - getEndMargin();
        //处理宽度能放下的情况
        adapter.setTabList(tabList);
        // One holder is reused for every measurement; measure(0, 0) passes UNSPECIFIED specs, so
        // each item reports its natural width.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new LinearLayout(getContext()), 0);
        //p 为能完整放下的 tab 数
        int p = 0;
        int lastCalcPos = 0;
        // At most the first five tabs are measured; p advances through lastCalcPos and stops at
        // the first tab wider than the space left, so p ends as the count of tabs that fit whole.
        for (; p < tabList.size() && p < 5; p = lastCalcPos) {
            adapter.onBindViewHolder(holder, p);
            View itemView = holder.itemView;
            itemView.measure(0, 0);
            int width = itemView.getMeasuredWidth();
            if (totalWidth < width) {
                //当前宽度已不能满足
                lastCalcPos = p + 1;
                break;
            }
            totalWidth -= width;
            lastCalcPos = p + 1;
        }
        // Also subtracts the next tab's width to leave room for part of it, so totalWidth can go
        // negative here.
        if (allowPartialTab && lastCalcPos <= tabList.size() - 1) {
            //考虑是否需要再bindItem
            RecyclerView.ViewHolder viewHolder = adapter.onCreateViewHolder(new LinearLayout(getContext()), 0);
            adapter.onBindViewHolder(viewHolder, lastCalcPos);
            View itemView = viewHolder.itemView;
            itemView.measure(0, 0);
            totalWidth -= itemView.getMeasuredWidth();
        }

        // Splits what is left over the p whole tabs, capped by the parent's value. Example: 1000
        // px with six 150 px tabs: five fit leaving 250, the sixth takes 150, and 100 / 5 = 20 is
        // compared with super's result. If not even the first tab fits, p is 0 and the parent's
        // value is used, which avoids dividing by zero.
        if (p != 0) {
            return Math.min(totalWidth / p, super.computeTabWidth(tabList));
        } else {
            return super.computeTabWidth(tabList);
        }
    }

    /**
     * 设置选择Item时是否保持为中间位置
     */
    public void setKeepSelectedItemMiddle(boolean keep) {
        if (swipeTabView != null) {
            swipeTabView.setKeepSelectItemMiddle(keep);
        }
    }

    @Override
    protected int getEndMargin() {
        // Reuses the start-margin dimension, the same one SwipeTabPopupWindow uses for its list's
        // left padding.
        return getResources().getDimensionPixelSize(R.dimen.kg_common_x_flexible_popup_swipe_tab_start_margin);
    }

    public interface ScrollTopCallback {
        void onScrollToTop();
    }
    /**
     * Keeps per-position checked state outside this view; onTabSelected reads it and then flips it
     * by tab index.
     */
    public interface TabSelectedListener {
        boolean isItemChecked(int position);

        void setItemChecked(int position, boolean checked);
    }
}
