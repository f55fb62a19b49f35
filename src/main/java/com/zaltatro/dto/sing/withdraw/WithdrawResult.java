package com.zaltatro.dto.sing.withdraw;

public class WithdrawResult {
    private int status;
    private double tax;
    private double taxMoney;
    private int remainTime;

    public int getStatus() {
        return status;
    }

    public double getTax() {
        return tax;
    }

    public double getTaxMoney() {
        return taxMoney;
    }

    public int getRemainTime() {
        return remainTime;
    }

}
