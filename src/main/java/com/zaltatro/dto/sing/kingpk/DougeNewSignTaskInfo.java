/*
 * Result of a sign-in task: a status code, the K coin and flower rewards, the number of signed
 * days and a flag for whether the task center has been opened. The fields are plain ints with
 * accessors and read 0 until set.
 */
package com.zaltatro.dto.sing.kingpk;

public class DougeNewSignTaskInfo {
    /**
     * 状态
     */
    private int result;
    /**
     * 奖励k币数
     */
    private int goldCoinNum;
    /**
     * 奖励花朵数
     */
    private int flowers;
    /**
     * 签到天数
     */
    private int signDay;
    /**
     * 是否点开过任务中心；0 初始值  1点开
     */
    private int isNew;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getGoldCoinNum() {
        return goldCoinNum;
    }

    public void setGoldCoinNum(int goldCoinNum) {
        this.goldCoinNum = goldCoinNum;
    }

    public int getFlowers() {
        return flowers;
    }

    public void setFlowers(int flowers) {
        this.flowers = flowers;
    }

    public int getSignDay() {
        return signDay;
    }

    public void setSignDay(int signDay) {
        this.signDay = signDay;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }
}
