package com.zaltatro.dto.sing.withdraw;

public class WithdrawInfo {
    private int withdrawMoneySum;
    private double taxSum;
    private String alipayNum;
    private String bankCard;
    private String bankName;
    private int lowestMoney;
    private int allowNum;
    private int totalNum;
    private int limitMoney;
    private int allowCount;
    private String rate;
    private String paySwitch;
    private int isWhite;

    public int getWithdrawMoneySum() {
        return withdrawMoneySum;
    }

    public double getTaxSum() {
        return taxSum;
    }

    public String getAlipayNum() {
        return alipayNum;
    }

    public String getBankCard() {
        return bankCard;
    }

    public String getBankName() {
        return bankName;
    }

    public int getLowestMoney() {
        return lowestMoney;
    }

    public int getAllowNum() {
        return allowNum;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public int getLimitMoney() {
        return limitMoney;
    }

    public int getAllowCount() {
        return allowCount;
    }

    public String getRate() {
        return rate;
    }

    public String getPaySwitch() {
        return paySwitch;
    }

    public int getIsWhite() {
        return isWhite;
    }

}
