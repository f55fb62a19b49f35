package com.huawei.hmf.tasks;

import com.zaltatro.framework.hack.trace.SdkMark;

/**
 * Callback Interface 
 */
@SdkMark(code = 4)
public interface OnCompleteListener<TResult> {
    /**
     * Complete Listener
     *
     * @param task Asynchronous Task
     */
    void onComplete(Task<TResult> task);
}
