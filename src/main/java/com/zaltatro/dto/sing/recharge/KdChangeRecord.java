package com.zaltatro.dto.sing.recharge;

public class KdChangeRecord {
    private int type;
    private int money;
    private double taxMoney;
    private int kbNum;
    private int status;
    private String refundOrderId;
    private int kdNum;
    private String serialNum;
    private String createDate;

    public int getType() {
        return type;
    }

    public int getMoney() {
        return money;
    }

    public double getTaxMoney() {
        return taxMoney;
    }

    public int getKbNum() {
        return kbNum;
    }

    public int getStatus() {
        return status;
    }

    public String getRefundOrderId() {
        return refundOrderId;
    }

    public int getKdNum() {
        return kdNum;
    }

    public String getSerialNum() {
        return serialNum;
    }

    public String getCreateDate() {
        return createDate;
    }

}
