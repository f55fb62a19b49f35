package com.huawei.hmf.tasks;

import sdk.SdkMark;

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
