package com.zaltatro.framework.lifecycle.event;

/**
 * 页面生命周期的各个时刻（LifecycleProvider 发出）。
 */
public enum LifecycleEvent {
    CREATE, START, RESUME, PAUSE, STOP, DESTROY
}
