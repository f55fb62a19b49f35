package com.zaltatro.android.audiobook.category.select.panel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.android.common.delegate.DelegateFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类主页的标签选择面板：在页面给的容器里每个标签一项，点一项通知 OnCategorySelectListener；
 * 当前页签的那一项为选中状态。
 */
public class CategorySelectPanel {
    private final DelegateFragment fragment;
    private CategorySelectViewProvider viewProvider;
    private OnCategorySelectListener listener;
    private final List<CategorySelectItem> items = new ArrayList<CategorySelectItem>();
    private LinearLayout panel;
    private int current = -1;

    public CategorySelectPanel(DelegateFragment fragment) {
        this.fragment = fragment;
    }

    public void setViewProvider(CategorySelectViewProvider viewProvider) {
        this.viewProvider = viewProvider;
    }

    public void setOnSelectListener(OnCategorySelectListener listener) {
        this.listener = listener;
    }

    public void bindView(View root) {
        panel = new LinearLayout(root.getContext());
        panel.setOrientation(LinearLayout.HORIZONTAL);
        View container = viewProvider == null ? null : viewProvider.getContainerView();
        if (container instanceof ViewGroup) {
            ((ViewGroup) container).addView(panel);
            viewProvider.onStateChanged(true, panel);
        }
        fillItems();
    }

    public void setData(List<CategorySelectItem> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        fillItems();
    }

    public void onTabChanged(int position) {
        current = position;
        if (panel != null) {
            for (int i = 0; i < panel.getChildCount(); i++) {
                panel.getChildAt(i).setSelected(i == position);
            }
        }
    }

    private void fillItems() {
        if (panel == null) {
            return;
        }
        panel.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            final CategorySelectItem item = items.get(i);
            TextView view = new TextView(panel.getContext());
            view.setText(item.getName());
            view.setPadding(24, 16, 24, 16);
            view.setSelected(i == current);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSelect(item, position);
                    }
                }
            });
            panel.addView(view);
        }
    }

    public void destroy() {
        if (panel != null && panel.getParent() instanceof ViewGroup) {
            ((ViewGroup) panel.getParent()).removeView(panel);
        }
        panel = null;
        listener = null;
    }
}
