/*
 * Describes a bounty round: status, rule and description text, payment settings, race id, free
 * times, and current, start, end and next-round timestamps. The timestamps are longs whose decimal
 * digits follow yyyyMMddHHmmss, and getLeftTime turns them into a countdown in milliseconds.
 */
package com.zaltatro.dto.sing.kingpk;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class DougeBountyInfo {
    /**
     * Expected to hold one of the STATUS_ constants below; the setter accepts any int without
     * checking it.
     */
    private int bountyStatus;
    public static final int STATUS_UNAPPOINTMENT = 0; //未预约
    public static final int STATUS_APPOINTMENT = 1; //已预约
    public static final int STATUS_UNSIGN = 2; //未报名
    public static final int STATUS_SIGN = 3; //已报名


    private String bountyRule;
    private String numbers;
    private String bountyDesc;
    private String bountyImgBig;
    /**
     * startTime, endTime, currtTimes and nextStartTime are parsed by getLeftTime as yyyyMMddHHmmss
     * digit strings, not as epoch milliseconds; nextEndTime is not read there.
     */
    private long startTime;
    private long endTime;
    private long currtTimes;
    private int payType;
    private int payCoin;
    private int payGoldCoin;
    private long raceId;
    private int freeTimes;
    private long nextEndTime;
    private long nextStartTime;

    public int getBountyStatus() {
        return bountyStatus;
    }

    public void setBountyStatus(int bountyStatus) {
        this.bountyStatus = bountyStatus;
    }

    public String getBountyRule() {
        return bountyRule;
    }

    public void setBountyRule(String bountyRule) {
        this.bountyRule = bountyRule;
    }

    public String getNumbers() {
        return numbers;
    }

    public void setNumbers(String numbers) {
        this.numbers = numbers;
    }

    public String getBountyDesc() {
        return bountyDesc;
    }

    public void setBountyDesc(String bountyDesc) {
        this.bountyDesc = bountyDesc;
    }

    public String getBountyImgBig() {
        return bountyImgBig;
    }

    public void setBountyImgBig(String bountyImgBig) {
        this.bountyImgBig = bountyImgBig;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getCurrtTimes() {
        return currtTimes;
    }

    public void setCurrtTimes(long currtTimes) {
        this.currtTimes = currtTimes;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getPayCoin() {
        return payCoin;
    }

    public void setPayCoin(int payCoin) {
        this.payCoin = payCoin;
    }

    public int getPayGoldCoin() {
        return payGoldCoin;
    }

    public void setPayGoldCoin(int payGoldCoin) {
        this.payGoldCoin = payGoldCoin;
    }

    public long getRaceId() {
        return raceId;
    }

    public void setRaceId(long raceId) {
        this.raceId = raceId;
    }

    public int getFreeTimes() {
        return freeTimes;
    }

    public void setFreeTimes(int freeTimes) {
        this.freeTimes = freeTimes;
    }

    public long getNextStartTime() {
        return nextStartTime;
    }

    public void setNextStartTime(long nextStartTime) {
        this.nextStartTime = nextStartTime;
    }

    public long getNextEndTime() {
        return nextEndTime;
    }

    public void setNextEndTime(long nextEndTime) {
        this.nextEndTime = nextEndTime;
    }

    /**
     * Countdown in milliseconds: each value is parsed with the pattern, then if the current time
     * is past endTime the result is the gap to nextStartTime, otherwise the gap to startTime. For
     * example, with now at 11:55:00 and start at 12:00:00 on the same day and end later, it
     * returns 300000. A start already passed with the end not yet reached gives a negative value.
     * A value that fails to parse prints the stack trace and the method returns 0.
     */
    public long getLeftTime() {
        try {
            // A fresh formatter on each call, since SimpleDateFormat keeps mutable state and is
            // not safe to share across threads; all values are parsed in the same default time
            // zone.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            long start = dateFormat.parse(String.valueOf(startTime)).getTime();
            long now = dateFormat.parse(String.valueOf(currtTimes)).getTime();
            long end = dateFormat.parse(String.valueOf(endTime)).getTime();
            if (now > end) {
                long nextStart = dateFormat.parse(String.valueOf(nextStartTime)).getTime();
                return nextStart - now;
            }
            return start - now;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
