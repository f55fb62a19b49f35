package com.zaltatro.dto.sing.recharge;

/**
 * 微信充值下单的结果：订单号和微信的预支付单号。
 */
public class RechargeByWechatInfo {
    private String orderId;
    private String prepayId;

    public String getOrderId() {
        return orderId;
    }

    public String getPrepayId() {
        return prepayId;
    }
}
