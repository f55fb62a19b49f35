package com.zaltatro.android.audiobook.category.widget.filter;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 列表头上的筛选栏：“排序”按钮展开/收起排序面板（SortHelper），“只看免费”开关改 FilterParams.freeOnly
 * 并通知 FilterListener。VIP 分类下没有“只看免费”。
 */
public class FilterHelper {
    private final FilterParams params;
    private final boolean vipMode;
    private Activity activity;
    private LinearLayout container;
    private SortHelper sortHelper;
    private FilterListener listener;
    private TextView sortView;
    private TextView freeView;

    public FilterHelper(FilterParams params, boolean vipMode) {
        this.params = params;
        this.vipMode = vipMode;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setSortHelper(SortHelper sortHelper) {
        this.sortHelper = sortHelper;
    }

    public void setFilterListener(FilterListener listener) {
        this.listener = listener;
    }

    public void setContainer(LinearLayout container) {
        this.container = container;
        if (container == null || activity == null) {
            return;
        }
        container.removeAllViews();
        LinearLayout bar = new LinearLayout(activity);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        sortView = new TextView(activity);
        sortView.setPadding(32, 24, 32, 24);
        sortView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sortHelper == null) {
                    return;
                }
                if (sortHelper.isShowing()) {
                    sortHelper.hide();
                } else {
                    sortHelper.show();
                }
            }
        });
        bar.addView(sortView);
        if (!vipMode) {
            freeView = new TextView(activity);
            freeView.setText("只看免费");
            freeView.setPadding(32, 24, 32, 24);
            freeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    params.freeOnly = !params.freeOnly;
                    updateViews();
                    if (listener != null) {
                        listener.onFilterChanged(params);
                    }
                }
            });
            bar.addView(freeView);
        }
        container.addView(bar);
        updateViews();
    }

    void updateViews() {
        if (sortView != null && sortHelper != null) {
            sortView.setText(sortHelper.getSortName());
        }
        if (freeView != null) {
            freeView.setSelected(params.freeOnly);
        }
    }

    public void release() {
        if (container != null) {
            container.removeAllViews();
        }
        activity = null;
        listener = null;
    }
}
