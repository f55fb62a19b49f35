/*
 * Describes a competitor's ranking profile for the current season and for all time. It covers
 * power values, win rates, match and win counts, praise counts, current, historical, previous and
 * next level configurations, score data and several int flags. It implements Parcelable so the
 * profile can cross Android component boundaries. writeToParcel and the Parcel constructor walk
 * the fields in one shared order; nested objects are written with writeParcelable and read back
 * with the class loader of their declared type. The no-arg constructor leaves every field at its
 * Java default, so objects and lists stay null until a setter fills them.
 */
package com.zaltatro.dto.sing.kingpk;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.dto.sing.scommon.PlayerBase;

import java.util.ArrayList;
import java.util.List;

public class KingPkCompetitorLevel implements Parcelable {
    /**
     * Android looks up this static field by name when unmarshalling. createFromParcel delegates to
     * the protected constructor, so the field order is defined only there and in writeToParcel.
     */
    public static final Creator<KingPkCompetitorLevel> CREATOR = new Creator<KingPkCompetitorLevel>() {
        @Override
        public KingPkCompetitorLevel createFromParcel(Parcel in) {
            return new KingPkCompetitorLevel(in);
        }

        @Override
        public KingPkCompetitorLevel[] newArray(int size) {
            return new KingPkCompetitorLevel[size];
        }
    };
    /**
     * May be null. writeParcelable writes a null marker in that case, and readParcelable then
     * returns null on the receiving side.
     */
    private PlayerBase playerBase;
    // 当前赛季战力值
    private float currentSeasonPlayerLevel;
    // 历史最高战力值
    private float historyHighestPlayerLevel;
    // 赛季胜率
    private float currentSeasonWinRate;
    // 历史胜率
    private float historyWinRate;
    // 当前赛季信息 有可能没有
    private KingPKSeasonInfo season;
    // 赛季 pk 次数
    private int currentSeasonPkNum;
    // 赛季胜利次数
    private int currentSeasonWinNum;
    // 历史 PK 次数
    private int historyPkNum;
    // 历史胜利次数
    private int historyWinNum;
    // 当前赛季等级信息 有可能没有
    private KingPkLevelConfig levelInfo;
    //历史等级信息
    private KingPkLevelConfig historyLevelInfo;
    // 历史点赞数据
    private int praiseNum;
    // 今日被点赞数据
    private int todayPraiseNum;
    // 上一等级
    private KingPkLevelConfig preLevelInfo;
    // 下一等级
    private KingPkLevelConfig nextLevelInfo;
    //当前分数
    private int curScore;
    //分数文案
    private String scoreTxt;
    //段位范围
    private List<Double> scoreRange;
    //是否算积分
    private int isScore;
    //0为老用户，1为新用户
    private int isNewUser;
    /**
     * Parcelled as an int between isNewUser and totalSeasonWinNum. Moving it means making the same
     * move in both parcel methods.
     */
    private int isEvaluate;

    /**
     * 赛季总胜利次数
     */
    private int totalSeasonWinNum;

    public int getIsScore() {
        return isScore;
    }

    public void setIsScore(int isScore) {
        this.isScore = isScore;
    }

    public int getCurScore() {
        return curScore;
    }

    public void setCurScore(int curScore) {
        this.curScore = curScore;
    }

    public String getScoreTxt() {
        return scoreTxt;
    }

    public void setScoreTxt(String scoreTxt) {
        this.scoreTxt = scoreTxt;
    }

    public List<Double> getScoreRange() {
        return scoreRange;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so edits made to it later are visible
     * through getScoreRange and are included when the object is parcelled.
     */
    public void setScoreRange(List<Double> scoreRange) {
        this.scoreRange = scoreRange;
    }

    public PlayerBase getPlayerBase() {
        return playerBase;
    }

    public void setPlayerBase(PlayerBase playerBase) {
        this.playerBase = playerBase;
    }

    public float getCurrentSeasonPlayerLevel() {
        return currentSeasonPlayerLevel;
    }

    /**
     * The value is stored exactly as given; this class neither clamps nor rounds it.
     */
    public void setCurrentSeasonPlayerLevel(float currentSeasonPlayerLevel) {
        this.currentSeasonPlayerLevel = currentSeasonPlayerLevel;
    }

    public float getHistoryHighestPlayerLevel() {
        return historyHighestPlayerLevel;
    }

    public void setHistoryHighestPlayerLevel(float historyHighestPlayerLevel) {
        this.historyHighestPlayerLevel = historyHighestPlayerLevel;
    }

    public float getCurrentSeasonWinRate() {
        return currentSeasonWinRate;
    }

    /**
     * The rate is set on its own and is never derived from currentSeasonWinNum and
     * currentSeasonPkNum. The rate and the counts can therefore disagree if they are set
     * separately.
     */
    public void setCurrentSeasonWinRate(float currentSeasonWinRate) {
        this.currentSeasonWinRate = currentSeasonWinRate;
    }

    public float getHistoryWinRate() {
        return historyWinRate;
    }

    public void setHistoryWinRate(float historyWinRate) {
        this.historyWinRate = historyWinRate;
    }

    public KingPKSeasonInfo getSeason() {
        return season;
    }

    public void setSeason(KingPKSeasonInfo season) {
        this.season = season;
    }

    public int getCurrentSeasonPkNum() {
        return currentSeasonPkNum;
    }

    public void setCurrentSeasonPkNum(int currentSeasonPkNum) {
        this.currentSeasonPkNum = currentSeasonPkNum;
    }

    public int getCurrentSeasonWinNum() {
        return currentSeasonWinNum;
    }

    /**
     * The count is not checked against currentSeasonPkNum, so a win count larger than the match
     * count is accepted.
     */
    public void setCurrentSeasonWinNum(int currentSeasonWinNum) {
        this.currentSeasonWinNum = currentSeasonWinNum;
    }

    public int getHistoryPkNum() {
        return historyPkNum;
    }

    public void setHistoryPkNum(int historyPkNum) {
        this.historyPkNum = historyPkNum;
    }

    public int getHistoryWinNum() {
        return historyWinNum;
    }

    public void setHistoryWinNum(int historyWinNum) {
        this.historyWinNum = historyWinNum;
    }

    public KingPkLevelConfig getLevelInfo() {
        return levelInfo;
    }

    public void setLevelInfo(KingPkLevelConfig levelInfo) {
        this.levelInfo = levelInfo;
    }

    public KingPkLevelConfig getHistoryLevelInfo() {
        return historyLevelInfo;
    }

    public void setHistoryLevelInfo(KingPkLevelConfig historyLevelInfo) {
        this.historyLevelInfo = historyLevelInfo;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public int getTodayPraiseNum() {
        return todayPraiseNum;
    }

    public void setTodayPraiseNum(int todayPraiseNum) {
        this.todayPraiseNum = todayPraiseNum;
    }

    public KingPkLevelConfig getPreLevelInfo() {
        return preLevelInfo;
    }

    public void setPreLevelInfo(KingPkLevelConfig preLevelInfo) {
        this.preLevelInfo = preLevelInfo;
    }

    public KingPkLevelConfig getNextLevelInfo() {
        return nextLevelInfo;
    }

    public void setNextLevelInfo(KingPkLevelConfig nextLevelInfo) {
        this.nextLevelInfo = nextLevelInfo;
    }

    public int getIsNewUser() {
        return isNewUser;
    }

    public void setIsNewUser(int isNewUser) {
        this.isNewUser = isNewUser;
    }

    public int getIsEvaluate() {
        return isEvaluate;
    }

    public void setIsEvaluate(int isEvaluate) {
        this.isEvaluate = isEvaluate;
    }

    public int getTotalSeasonWinNum() {
        return totalSeasonWinNum;
    }

    public void setTotalSeasonWinNum(int totalSeasonWinNum) {
        this.totalSeasonWinNum = totalSeasonWinNum;
    }

    /**
     * Needed alongside the Parcel constructor so that callers can build an empty profile and fill
     * it through setters.
     */
    public KingPkCompetitorLevel() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the values written directly here is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is passed on to every nested Parcelable. A null nested object becomes a null
        // marker, so the reader gets null back instead of an exception.
        dest.writeParcelable(this.playerBase, flags);
        dest.writeFloat(this.currentSeasonPlayerLevel);
        dest.writeFloat(this.historyHighestPlayerLevel);
        dest.writeFloat(this.currentSeasonWinRate);
        dest.writeFloat(this.historyWinRate);
        dest.writeParcelable(this.season, flags);
        dest.writeInt(this.currentSeasonPkNum);
        dest.writeInt(this.currentSeasonWinNum);
        dest.writeInt(this.historyPkNum);
        dest.writeInt(this.historyWinNum);
        dest.writeParcelable(this.levelInfo, flags);
        dest.writeParcelable(this.historyLevelInfo, flags);
        dest.writeInt(this.praiseNum);
        dest.writeInt(this.todayPraiseNum);
        dest.writeParcelable(this.preLevelInfo, flags);
        dest.writeParcelable(this.nextLevelInfo, flags);
        dest.writeInt(this.curScore);
        dest.writeString(this.scoreTxt);
        // writeList writes the size and then each element with a type tag. A null list is written
        // with size -1.
        dest.writeList(this.scoreRange);
        dest.writeInt(this.isScore);
        dest.writeInt(this.isNewUser);
        dest.writeInt(this.isEvaluate);
        dest.writeInt(this.totalSeasonWinNum);
    }

    /**
     * Reads a Parcelable, four floats, a Parcelable, four ints, two Parcelables, two ints, two
     * Parcelables, an int, a string, a list and four ints, matching writeToParcel step for step.
     */
    protected KingPkCompetitorLevel(Parcel in) {
        // Each nested object is read with its declared class's loader, so the framework can
        // resolve its CREATOR.
        this.playerBase = in.readParcelable(PlayerBase.class.getClassLoader());
        this.currentSeasonPlayerLevel = in.readFloat();
        this.historyHighestPlayerLevel = in.readFloat();
        this.currentSeasonWinRate = in.readFloat();
        this.historyWinRate = in.readFloat();
        this.season = in.readParcelable(KingPKSeasonInfo.class.getClassLoader());
        this.currentSeasonPkNum = in.readInt();
        this.currentSeasonWinNum = in.readInt();
        this.historyPkNum = in.readInt();
        this.historyWinNum = in.readInt();
        this.levelInfo = in.readParcelable(KingPkLevelConfig.class.getClassLoader());
        this.historyLevelInfo = in.readParcelable(KingPkLevelConfig.class.getClassLoader());
        this.praiseNum = in.readInt();
        this.todayPraiseNum = in.readInt();
        this.preLevelInfo = in.readParcelable(KingPkLevelConfig.class.getClassLoader());
        this.nextLevelInfo = in.readParcelable(KingPkLevelConfig.class.getClassLoader());
        this.curScore = in.readInt();
        this.scoreTxt = in.readString();
        // A fresh list is created first because readList appends into an existing list. When the
        // sender's list was null, the size read is -1, nothing is appended, and the receiver gets
        // an empty list instead of null.
        this.scoreRange = new ArrayList<>();
        in.readList(this.scoreRange, Integer.class.getClassLoader());
        this.isScore = in.readInt();
        this.isNewUser = in.readInt();
        this.isEvaluate = in.readInt();
        // This is the last read and must pair with the last write. A field appended to
        // writeToParcel has to be appended here as well.
        this.totalSeasonWinNum = in.readInt();
    }
}
