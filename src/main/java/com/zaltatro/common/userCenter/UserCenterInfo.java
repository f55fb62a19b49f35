package com.zaltatro.common.userCenter;

/**
 * 打开某人个人中心时带的信息。
 */
public class UserCenterInfo {
}
