package com.zaltatro.ktv.android.main.activity;

/**
 * KTV Tab选择监听器
 */
public interface TabSelectListener {
    /**
     * Tab被选中
     */
    void onMainTabSelected(int tab);
}
