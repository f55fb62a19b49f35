/*
 * Holds counts from a sign-in response: a result code, reward numbers for today, tomorrow,
 * yesterday and tasks, the sign day, a popup flag, and an optional DougeNewSignTaskInfo. getAllNum
 * and isSigned derive their answers from result.
 */
package com.zaltatro.dto.sing.main;

import com.zaltatro.dto.sing.kingpk.DougeNewSignTaskInfo;

public class FreeFlowerEntity {
    private int result;
    private int num;
    private int signDay;
    private int isPopup;
    private int tomorrowNum;
    private int yesterdayNum;
    private int taskFlowersNum;
    /**
     * Has no default, so getSignExt returns null until it is set.
     */
    private DougeNewSignTaskInfo signExt;

    /**
     * Adds num only when result is 0, then always adds taskFlowersNum: result 0, num 5,
     * taskFlowersNum 3 gives 8, and result 2 with the same counts gives 3.
     */
    public int getAllNum() {
        return (this.result == 0 ? this.num : 0) + this.taskFlowersNum;
    }

    /**
     * True only for result 2, which getAllNum never pairs with num, so a signed entity counts only
     * task flowers.
     */
    public boolean isSigned() {
        return this.result == 2;
    }

    public int getResult() {
        return this.result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getNum() {
        return this.num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getSignDay() {
        return this.signDay;
    }

    public void setSignDay(int signDay) {
        this.signDay = signDay;
    }

    public int getIsPopup() {
        return this.isPopup;
    }

    public void setIsPopup(int isPopup) {
        this.isPopup = isPopup;
    }

    public int getTomorrowNum() {
        return this.tomorrowNum;
    }

    public void setTomorrowNum(int tomorrowNum) {
        this.tomorrowNum = tomorrowNum;
    }

    public int getYesterdayNum() {
        return this.yesterdayNum;
    }

    public void setYesterdayNum(int yesterdayNum) {
        this.yesterdayNum = yesterdayNum;
    }

    public int getTaskFlowersNum() {
        return this.taskFlowersNum;
    }

    public void setTaskFlowersNum(int taskFlowersNum) {
        this.taskFlowersNum = taskFlowersNum;
    }

    public DougeNewSignTaskInfo getSignExt() {
        return this.signExt;
    }

    public void setSignExt(DougeNewSignTaskInfo signTaskInfo) {
        this.signExt = signTaskInfo;
    }
}
