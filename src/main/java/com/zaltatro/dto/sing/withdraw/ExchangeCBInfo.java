package com.zaltatro.dto.sing.withdraw;

public class ExchangeCBInfo {
    private int result;
    private long changeNum;
    private long totalKcoin;
    private int remainTime;

    public int getResult() {
        return result;
    }

    public long getChangeNum() {
        return changeNum;
    }

    public long getTotalKcoin() {
        return totalKcoin;
    }

    public int getRemainTime() {
        return remainTime;
    }

}
