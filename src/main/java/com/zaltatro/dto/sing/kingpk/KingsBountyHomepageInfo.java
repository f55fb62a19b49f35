/*
 * Carries the text and image fields shown for a bounty entry on a homepage, plus a status code and
 * an interval value, as a plain bean with no parceling. Every String getter returns an empty
 * string in place of null, so callers can bind the values to views without null checks. The
 * setters store whatever they are given, including null.
 */
package com.zaltatro.dto.sing.kingpk;

public class KingsBountyHomepageInfo {

    private int bountyStatus;

    /**
     * 标题
     */
    private String bountyTitle;

    /**
     * 副标题
     */
    private String bountySubtitle;
    private String openHours;
    private String numbers;
    private String bountyImgSmall;
    private int intervalTime;//间隔时间

    private String rankSubtitle;
    private String rankNumbers;

    public int getBountyStatus() {
        return bountyStatus;
    }

    public void setBountyStatus(int bountyStatus) {
        this.bountyStatus = bountyStatus;
    }

    /**
     * Like every String getter in this class, this maps a stored null to an empty string; the int
     * fields read 0 when never set.
     */
    public String getBountyTitle() {
        return bountyTitle == null ? "" : bountyTitle;
    }

    public void setBountyTitle(String bountyTitle) {
        this.bountyTitle = bountyTitle;
    }

    public String getBountySubtitle() {
        return bountySubtitle == null ? "" : bountySubtitle;
    }

    public void setBountySubtitle(String bountySubtitle) {
        this.bountySubtitle = bountySubtitle;
    }

    public String getOpenHours() {
        return openHours == null ? "" : openHours;
    }

    public void setOpenHours(String openHours) {
        this.openHours = openHours;
    }

    public String getNumbers() {
        return numbers == null ? "" : numbers;
    }

    public void setNumbers(String numbers) {
        this.numbers = numbers;
    }

    public String getBountyImgSmall() {
        return bountyImgSmall == null ? "" : bountyImgSmall;
    }

    public void setBountyImgSmall(String bountyImgSmall) {
        this.bountyImgSmall = bountyImgSmall;
    }

    /**
     * Returns 0 when never set; nothing in this class fixes the unit of this interval.
     */
    public int getIntervalTime() {
        return intervalTime;
    }

    public void setIntervalTime(int intervalTime) {
        this.intervalTime = intervalTime;
    }

    public String getRankSubtitle() {
        return rankSubtitle == null ? "" : rankSubtitle;
    }

    public void setRankSubtitle(String rankSubtitle) {
        this.rankSubtitle = rankSubtitle;
    }

    public String getRankNumbers() {
        return rankNumbers == null ? "" : rankNumbers;
    }

    public void setRankNumbers(String rankNumbers) {
        this.rankNumbers = rankNumbers;
    }
}
