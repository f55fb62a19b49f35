package com.zaltatro.android.app.tabting.recommend.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.android.app.tabting.x.adapter.SwipeTabAdapter;
import com.zaltatro.common.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.swipeTab.SwipeTabView;
import com.zaltatro.common.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 页签条加“全部”按钮：页签横排在条里，点“全部”时在条下方弹出全部页签（SwipeTabPopupWindow），
 * 在那里点的页签在条里选中。页签宽度由 computeTabWidth 算（默认：条宽平分给最多 5 个页签）。
 */
public class KGXFlexiblePopupSwipeTabViewGroup extends LinearLayout {

    private static final int MAX_WHOLE_TABS = 5;

    protected SwipeTabView swipeTabView;
    /** 页签的列表项（弹窗里的同款），子类用它量页签宽度 */
    protected SwipeTabAdapter adapter;
    /** 是否允许条尾露出半个页签 */
    protected boolean allowPartialTab;
    protected int startMargin;
    private final List<SwipeTabView.TabInfo> tabList = new ArrayList<>();
    private SwipeTabPopupWindow popupWindow;

    public KGXFlexiblePopupSwipeTabViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KGXFlexiblePopupSwipeTabViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        startMargin = getResources().getDimensionPixelSize(R.dimen.kg_common_x_flexible_popup_swipe_tab_start_margin);
        swipeTabView = new SwipeTabView(context);
        swipeTabView.setPadding(startMargin, 0, 0, 0);
        addView(swipeTabView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        TextView allTabsView = new TextView(context);
        allTabsView.setText("全部");
        int padding = DeviceUtils.dip2px(10f);
        allTabsView.setPadding(padding, 0, padding, 0);
        allTabsView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable ignored) {
                }
                showAllTabs();
            }
        });
        addView(allTabsView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        adapter = new SwipeTabAdapter(0);
        adapter.setItemLayout(getTabViewItemViewResId());
        swipeTabView.setOnTabSelectedListener(new SwipeTabView.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position, boolean fromUser) {
                if (position >= 0 && position < tabList.size()) {
                    KGXFlexiblePopupSwipeTabViewGroup.this.onTabSelected(tabList.get(position));
                }
            }
        });
    }

    /** 换成这些页签；条量好宽度后按 computeTabWidth 定页签宽 */
    public void setTabList(List<SwipeTabView.TabInfo> tabs) {
        tabList.clear();
        if (tabs != null) {
            tabList.addAll(tabs);
        }
        List<CharSequence> titles = new ArrayList<>();
        for (SwipeTabView.TabInfo tab : tabList) {
            titles.add(tab.title);
        }
        swipeTabView.setTabArray(titles);
        swipeTabView.post(new Runnable() {
            @Override
            public void run() {
                int width = computeTabWidth(tabList);
                if (width > 0) {
                    swipeTabView.setCustomWidth(width);
                }
            }
        });
    }

    /** 页签列表项的布局 */
    protected int getTabViewItemViewResId() {
        return R.layout.x_common_swipe_tabview_item;
    }

    /** 页签被选中（在条里点的或在弹窗里点的）：在条里选中并滚到它 */
    protected void onTabSelected(SwipeTabView.TabInfo tab) {
        swipeTabView.selectTab(tab.getIndex(), true);
    }

    /** 页签宽：条宽（去掉首尾边距）平分给最多 5 个页签 */
    protected int computeTabWidth(List<SwipeTabView.TabInfo> tabList) {
        int count = tabList == null ? 0 : Math.min(tabList.size(), MAX_WHOLE_TABS);
        int width = swipeTabView.getMeasuredWidth() - startMargin - getEndMargin();
        return count == 0 ? width : width / count;
    }

    protected int getEndMargin() {
        return 0;
    }

    private void showAllTabs() {
        if (popupWindow == null) {
            popupWindow = new SwipeTabPopupWindow(getContext(), 0, new SwipeTabAdapter.AdapterCallback() {
                @Override
                public void onTabClick(int tabType, SwipeTabView.TabInfo tab) {
                    onTabSelected(tab);
                    popupWindow.hideWithAnimation();
                }
            });
        }
        popupWindow.setTabList(tabList);
        popupWindow.showAsDropDown(this);
    }
}
