package com.zaltatro.dto.sing.recharge;

public class RechargeOrderStatus {
    private int status;

    public int getStatus() {
        return status;
    }

}
