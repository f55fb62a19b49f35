package com.zaltatro.common.useraccount.entity;

/**
 * 登录统计上报的结果类型
 */
public class LoginResultType {
    public static final int SUCCESS = 1;
    public static final int FAILED = 2;
    public static final int NO_DATA = 3;
    public static final int EXCEPTION = 4;
}
