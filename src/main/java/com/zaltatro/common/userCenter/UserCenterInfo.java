package com.zaltatro.common.userCenter;

/**
 * 打开某人个人中心时带的信息。
 */
public class UserCenterInfo {
    private int count;

    /** The count the user-center info request answers (0 when it had no answer). */
    public int getCount() {
        return count;
    }
}
