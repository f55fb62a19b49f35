package com.zaltatro.common.permission;

/**
 * 权限申请结果回调，data 为相关的权限列表。
 */
public interface Action<T> {
    void onAction(T data);
}
