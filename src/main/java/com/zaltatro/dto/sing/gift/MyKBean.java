package com.zaltatro.dto.sing.gift;

import com.zaltatro.dto.sing.withdraw.WithdrawFans;

import java.util.List;

public class MyKBean {
    private int kNum;
    private int newBankSwitch;
    private String withdrawTimeTip;
    private int frozen;
    private int lowestKNum;
    private int allowCount;
    private int drawCount;
    private int isBlack;
    private int remainTime;
    private int serverTime;
    private int isEnableNewRate;
    private int nowKNum;
    private int totalKNum;
    private int withdrawMoney;
    private String kNumRate;
    private List<WithdrawFans> withdrawFansList;
    private KBeanDiscount withdrawNotice;
    private String commonQue;
    private int bankVersion;
    private int drawPermission;

    public int getkNum() {
        return kNum;
    }

    public int getNewBankSwitch() {
        return newBankSwitch;
    }

    public String getWithdrawTimeTip() {
        return withdrawTimeTip;
    }

    public int getFrozen() {
        return frozen;
    }

    public int getLowestKNum() {
        return lowestKNum;
    }

    public int getAllowCount() {
        return allowCount;
    }

    public int getDrawCount() {
        return drawCount;
    }

    public int getIsBlack() {
        return isBlack;
    }

    public int getRemainTime() {
        return remainTime;
    }

    public int getServerTime() {
        return serverTime;
    }

    public int getIsEnableNewRate() {
        return isEnableNewRate;
    }

    public int getNowKNum() {
        return nowKNum;
    }

    public int getTotalKNum() {
        return totalKNum;
    }

    public int getWithdrawMoney() {
        return withdrawMoney;
    }

    public String getkNumRate() {
        return kNumRate;
    }

    public List<WithdrawFans> getWithdrawFansList() {
        return withdrawFansList;
    }

    public KBeanDiscount getWithdrawNotice() {
        return withdrawNotice;
    }

    public String getCommonQue() {
        return commonQue;
    }

    public int getBankVersion() {
        return bankVersion;
    }

    public int getDrawPermission() {
        return drawPermission;
    }

}
