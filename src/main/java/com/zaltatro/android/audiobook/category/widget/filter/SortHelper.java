package com.zaltatro.android.audiobook.category.widget.filter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 排序面板（最热/最新），放在页面浮层 container 里：选中一项即改 FilterParams.sort 并通知 FilterListener，
 * 然后收起。FilterHelper 的“排序”按钮把它展开。
 */
public class SortHelper {
    private static final String[] SORT_NAMES = {"最热", "最新"};

    private final FilterParams params;
    private final boolean vipMode;
    private Activity activity;
    private ViewGroup container;
    private FilterHelper filterHelper;
    private FilterListener listener;

    public SortHelper(FilterParams params, boolean vipMode) {
        this.params = params;
        this.vipMode = vipMode;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setContainer(View container) {
        this.container = (ViewGroup) container;
    }

    public void setFilterHelper(FilterHelper filterHelper) {
        this.filterHelper = filterHelper;
    }

    public void setFilterListener(FilterListener listener) {
        this.listener = listener;
    }

    public boolean isShowing() {
        return container != null && container.getVisibility() == View.VISIBLE;
    }

    public void show() {
        if (container == null || activity == null) {
            return;
        }
        container.removeAllViews();
        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < SORT_NAMES.length; i++) {
            final int sort = i;
            TextView item = new TextView(activity);
            item.setText(SORT_NAMES[i]);
            item.setSelected(params.sort == sort);
            item.setPadding(32, 24, 32, 24);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hide();
                    if (params.sort != sort) {
                        params.sort = sort;
                        if (filterHelper != null) {
                            filterHelper.updateViews();
                        }
                        if (listener != null) {
                            listener.onFilterChanged(params);
                        }
                    }
                }
            });
            panel.addView(item);
        }
        container.addView(panel);
        container.setVisibility(View.VISIBLE);
        if (listener != null) {
            listener.onExpandChanged(true);
        }
    }

    public void hide() {
        if (isShowing()) {
            container.setVisibility(View.GONE);
            if (listener != null) {
                listener.onExpandChanged(false);
            }
        }
    }

    public String getSortName() {
        return SORT_NAMES[params.sort];
    }

    public void release() {
        if (container != null) {
            container.removeAllViews();
        }
        activity = null;
        listener = null;
    }
}
