package com.zaltatro.common.useraccount.app.carrier;

/**
 * 运营商一键登录的运营商类型（PreAuthHelper 的 1 移动、2 联通、3 电信）换成告诉网页的运营商码 comm_oper：
 * 同样的 1、2、3，其他（未知、预授权的错误码）为 0。
 */
public class CarrierAuthUtils {

    public static int getCommOper(int operatorType) {
        return operatorType >= 1 && operatorType <= 3 ? operatorType : 0;
    }
}
