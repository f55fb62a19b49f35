/*
 * Internal per-listener hook: a task calls dispatch when it completes, and cancel detaches the
 * callback.
 */
package com.huawei.hmf.tasks;

import com.zaltatro.framework.hack.trace.SdkMark;

/**
 * Callback Interface
 */
@SdkMark(code = 4)
public interface TaskListener<TResult> {
    void dispatch(Task<TResult> task); 

    void cancel();
}
