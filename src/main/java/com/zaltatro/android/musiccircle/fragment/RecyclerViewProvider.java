package com.zaltatro.android.musiccircle.fragment;

import android.view.View;

/**
 * 提供页面里滚动的列表, 给外层的吸顶布局判断列表是否在顶部
 */
public interface RecyclerViewProvider {
    View getRecyclerView();
}
