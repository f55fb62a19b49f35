package com.zaltatro.dto.sing.recharge;

public class RechargeRecord {
    private String payTypeName;
    private String totalKB;
    private int money;
    private int status;
    private String createDate;
    private String orderIdFM;
    private int giveKB;
    private int kNum;
    private int kbNum;
    private String createTime;
    private int serialNum;
    private String cardIcon;
    private double taxMoney;
    private static String comment;

    public String getPayTypeName() {
        return payTypeName;
    }

    public String getTotalKB() {
        return totalKB;
    }

    public int getMoney() {
        return money;
    }

    public int getStatus() {
        return status;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getOrderIdFM() {
        return orderIdFM;
    }

    public int getGiveKB() {
        return giveKB;
    }

    public int getkNum() {
        return kNum;
    }

    public int getKbNum() {
        return kbNum;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getSerialNum() {
        return serialNum;
    }

    public String getCardIcon() {
        return cardIcon;
    }

    public double getTaxMoney() {
        return taxMoney;
    }

    public String getComment() {
        return comment;
    }

    public static void setComment(String comment) {
        RechargeRecord.comment = comment;
    }

}
