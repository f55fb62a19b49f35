package com.zaltatro.common.permission.checker;

/**
 * 一项权限的实际检测: 真正去做一次受权限保护的操作, 能做成即视为已授权。
 */
interface PermissionTest {

    boolean test() throws Throwable;
}
