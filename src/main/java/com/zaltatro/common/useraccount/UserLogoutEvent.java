package com.zaltatro.common.useraccount;

/**
 * 当前账号已退出登录（UserLogoutHelper.logout 发出）：持有该账号数据的页面清掉或关闭。
 */
public class UserLogoutEvent {
}
