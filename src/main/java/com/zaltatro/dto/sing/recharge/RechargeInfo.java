package com.zaltatro.dto.sing.recharge;

public class RechargeInfo {
    private long orderId;
    private String param;

    public long getOrderId() {
        return orderId;
    }

    public String getParam() {
        return param;
    }

}
