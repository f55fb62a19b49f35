package com.zaltatro.android.audiobook.category.select.panel;

/**
 * 在选择面板里点了第 position 项。
 */
public interface OnCategorySelectListener {
    void onSelect(CategorySelectItem item, int position);
}
