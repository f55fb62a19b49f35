package com.zaltatro.android.audiobook.category.select.panel;

import android.view.View;

/**
 * 选择面板画在页面给的容器里；面板显示或收起时通知页面。
 */
public interface CategorySelectViewProvider {
    View getContainerView();

    void onStateChanged(boolean shown, View view);
}
