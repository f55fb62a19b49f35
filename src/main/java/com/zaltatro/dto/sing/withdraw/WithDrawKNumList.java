package com.zaltatro.dto.sing.withdraw;

public class WithDrawKNumList {
    private int monthKNum;
    private int totalKNum;
    private boolean withdrawKNumList;

    public int getMonthKNum() {
        return monthKNum;
    }

    public int getTotalKNum() {
        return totalKNum;
    }

    public boolean getWithdrawKNumList() {
        return withdrawKNumList;
    }

}
