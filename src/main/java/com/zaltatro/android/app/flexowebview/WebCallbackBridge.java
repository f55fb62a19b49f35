package com.zaltatro.android.app.flexowebview;

/**
 * 网页宿主可另外实现的回调：网页切换开关（true 为开）或类型时，页面逻辑在界面线程上通知它。
 */
public interface WebCallbackBridge {

    void onSwitchChanged(boolean on);

    void onTypeChanged(int type);
}
