package com.zaltatro.android.userCenter.event;

/**
 * 用户从系统权限设置回到通讯录页面（EventBus）。
 */
public class PermissionReturnEvent {
}
