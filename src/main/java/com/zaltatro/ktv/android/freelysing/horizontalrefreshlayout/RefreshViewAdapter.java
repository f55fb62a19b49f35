package com.zaltatro.ktv.android.freelysing.horizontalrefreshlayout;

import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the refresh view and is told as it scrolls, when its refresh state changes, and when it
 * is attached or removed.
 */
public interface RefreshViewAdapter{


    /**
     * 创建RefreshView
     *
     * @param parent 父布局
     * @return RefreshView
     */
    View createRefreshView(ViewGroup parent);


    /**
     * RefreshView 随滚动联动
     *
     * @param scrollY   滚动距离
     * @param pullRate  下拉的比率
     * @param refreshView RefreshView
     */
    void onRefreshScroll(float scrollY, float pullRate, View refreshView);


    /**
     * 当刷新状态变化
     *
     * @param newState state
     */
    void onRefreshPositionChanged(int newState, View refreshView);

    /**
     * RefreshView 显示到界面时回调
     * @param refreshView
     */
    void onRefreshAttached(View refreshView);
    /**
     * RefreshView 从界面移除时回调
     * @param refreshView
     */
    void onRefreshDetached(View refreshView);
}
