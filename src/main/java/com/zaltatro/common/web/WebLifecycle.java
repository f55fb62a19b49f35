/*
 * Lifecycle and dispatch hooks a web bridge receives: create, pause, finish, destroy, activity
 * results, and superCall by numeric type returning a string.
 */
package com.zaltatro.common.web;

import android.content.Intent;

public interface WebLifecycle {
    /**
     * 销毁.
     */
    void OnDestory();
    /**
     * 结束.
     */
    void onFinish();
    /**
     * 创建.
     */
    void OnCreate();
    void onActivityPause();
    String superCall(int callType);
    String superCall(int callType, String jsonStr);
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
