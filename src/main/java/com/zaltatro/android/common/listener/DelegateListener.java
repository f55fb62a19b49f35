package com.zaltatro.android.common.listener;

/**
 * 页面委托向页面回报的监听（列表委托以弱引用持有）
 */
public interface DelegateListener {
}
