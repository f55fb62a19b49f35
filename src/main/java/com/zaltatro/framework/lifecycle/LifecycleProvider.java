package com.zaltatro.framework.lifecycle;

import rx.Observable;

/**
 * 发出自己生命周期事件的页面：请求等可以订阅它，在页面销毁时停下。
 */
public interface LifecycleProvider<E> {
    Observable<E> lifecycle();
}
