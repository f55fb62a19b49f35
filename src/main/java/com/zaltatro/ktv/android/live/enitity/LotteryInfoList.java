/*
 * Wraps a response carrying a lottery count, a list of lotteries, a single lottery and the server
 * time; it is a plain holder whose setters and getters do no checking, so any field may be null or
 * zero when absent.
 */
package com.zaltatro.ktv.android.live.enitity;

import java.util.List;

public class LotteryInfoList {

    /**
     * Stored separately and not derived from lotteryList's size, so the two can differ.
     */
    private int lotteryNum;
    private List<LotteryInfo> lotteryList;
    private LotteryInfo lottery;
    private long serverTime;

    public int getLotteryNum() {
        return lotteryNum;
    }

    public void setLotteryNum(int lotteryNum) {
        this.lotteryNum = lotteryNum;
    }

    public List<LotteryInfo> getLotteryList() {
        return lotteryList;
    }

    public void setLotteryList(List<LotteryInfo> lotteryList) {
        this.lotteryList = lotteryList;
    }

    public LotteryInfo getLottery() {
        return lottery;
    }

    public void setLottery(LotteryInfo lottery) {
        this.lottery = lottery;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

}
