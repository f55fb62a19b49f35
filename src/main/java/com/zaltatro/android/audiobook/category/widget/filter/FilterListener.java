package com.zaltatro.android.audiobook.category.widget.filter;

/**
 * 筛选条件变了（onFilterChanged）或筛选栏展开/收起（onExpandChanged）。
 */
public interface FilterListener {
    void onFilterChanged(FilterParams params);

    void onExpandChanged(boolean expand);
}
