package com.huawei.hmf.tasks;

import com.zaltatro.framework.hack.trace.SdkMark;

/**
 * Failure Listener Callback Interface
 */
@SdkMark(code = 4)
public interface OnFailureListener {
    /**
     * Failure Event Callbacks
     */
    void onFailure(Exception e);
}
