package com.zaltatro.common.useraccount.utils;

/**
 * vip 等级判断：等级大于 0 为 vip 用户
 */
public class VipStateChecker {

    public static boolean isVip(int level) {
        return level > 0;
    }
}
