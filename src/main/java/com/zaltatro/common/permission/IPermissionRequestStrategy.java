/*
 * Lets a caller block a permission request and wrap the granted and denied callbacks.
 */
package com.zaltatro.common.permission;

/**
 * Description:权限请求策略：禁止申请，申请成功或失败的结果回调
 */
public interface IPermissionRequestStrategy {
    /**
     * 是否禁止申请
     */
    boolean requestDisallowed();

    Runnable createOnGrantedCallback(Runnable callback);

    Runnable createOnDeniedCallback(Runnable callback);
}
