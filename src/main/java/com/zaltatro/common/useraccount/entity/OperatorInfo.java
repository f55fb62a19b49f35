package com.zaltatro.common.useraccount.entity;

/**
 * 运营商一键登录预取到的本机号码: operatorType 1 移动、2 联通、3 电信, mobile 为打码后的号码。
 */
public class OperatorInfo {

    private final int operatorType;
    private final String mobile;

    public OperatorInfo(int operatorType, String mobile) {
        this.operatorType = operatorType;
        this.mobile = mobile;
    }

    public int getOperatorType() {
        return operatorType;
    }

    public String getMobile() {
        return mobile;
    }
}
