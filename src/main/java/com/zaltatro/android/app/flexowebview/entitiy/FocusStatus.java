package com.zaltatro.android.app.flexowebview.entitiy;

import android.support.v4.util.LongSparseArray;

/**
 * 网页里关注/取消关注的结果：status 1 请求成功、0 失败；data 为每个用户的关注状态（用户 id -> 1 关注，0 未关注）
 */
public class FocusStatus {
    private final int status;
    private final LongSparseArray data;

    public FocusStatus(int status, LongSparseArray data) {
        this.status = status;
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    public LongSparseArray getData() {
        return data;
    }
}
