package com.huawei.hmf.tasks;

import com.zaltatro.framework.hack.trace.SdkMark;

/**
 * Success Listener Callback Interface
 */
@SdkMark(code = 4)
public interface OnSuccessListener<TResult> {
    /**
     * Success Event Callbacks
     * 
     * @param result Task Result
     */
    void onSuccess(TResult result);
}
