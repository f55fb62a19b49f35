package com.zaltatro.common.permission;

import android.content.Context;

/**
 * 申请权限前的说明：展示后由用户通过 executor 决定继续申请还是放弃。
 */
public interface Rationale<T> {
    void showRationale(Context context, T data, RequestExecutor executor);

    /** 申请有了结果时收起说明 */
    void dismissRationale();
}
