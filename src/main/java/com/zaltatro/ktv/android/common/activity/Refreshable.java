package com.zaltatro.ktv.android.common.activity;

/**
 * 可刷新的页面：容器页回到某个标签时让该标签的页面重新加载。
 */
public interface Refreshable {
    void refresh();
}
