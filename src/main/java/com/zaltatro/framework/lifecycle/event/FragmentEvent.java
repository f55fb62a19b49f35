package com.zaltatro.framework.lifecycle.event;

/**
 * 页面生命周期里可以等待的事件：绑定到某个事件的订阅（DelegateFragment.bindUntilEvent）在页面到达它时结束。
 */
public enum FragmentEvent {
    STOP
}
