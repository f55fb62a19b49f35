/*
 * Holds one player's song battle result: scores, level before and after, protection card state,
 * per-player song scores and honor contribution text. It passes them between Android components as
 * a Parcelable. Every field is written in writeToParcel and read back in the parcel constructor in
 * one fixed order, and the two lists must stay in step. Two helpers format the contribution
 * description, which marks numbers with '#', for display. The colored variant falls back to the
 * plain one when the marker cannot be parsed.
 */
package com.zaltatro.dto.sing.kingpk;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.List;

/**
 * 斗歌结果
 */
public class KingPkResult implements Parcelable {
    private long playerId;
    private int totalScore;
    /**
     * One int per entry. Parcel writeIntArray and createIntArray carry a null array through as
     * null.
     */
    private int[] scoreDetail;
    private int state;
    private float award;
    private long currentSeasonScore;
    private String label;
    private float levelBefore;
    private float levelAfter;
    private String detailContent;
    /**
     * Combo count, kept as a plain int with no checks.
     */
    private int combos;
    private String shareLabel;
    private KingPkLevelConfig levelBeforeInfo;
    private KingPkLevelConfig levelAfterInfo;
    private int protectLevel; //{说明:1=没有保护卡 ,2=拥有一张保护卡}

    /**
     * 分享还能获取的斗歌保护卡数量
     */
    private int inviteGetProtectCard;

    /**
     * 已经演唱过的歌id列表(不包括本场歌)
     */
    private String songIds;

    /**
     * 进度
     */
    private String scorePercent;

    /**
     * Pk升级分数线
     */
    private int pkUpperLimit;

    /**
     * label文案
     */
    private String scoreLabel;

    /**
     * 用户升级分数
     */
    private int curLevelScore;

    /**
     * 当前赛季总分
     */
    private int curScore;

    //===========新增的字段：1、6号位下的辅助分数总和，2、每个玩家每首歌的分数列表===========

    /**
     * 1、6号位下的辅助分数总和
     */
    private int totalPlayerScore;

    /**
     * 玩家的该首歌的分数
     */
    private List<DougePlayerScores> playerScores;

    /**
     * 是否有资格再次PK 1 有PK资格 2 没有资格
     */
    private int isOnceAgainPk;

    /**
     * 赠送给上麦玩家的经验值上限
     */
    private int scoreUpperLimit;

    /**
     * 酷狗经验值，普通斗歌随主播，浪漫告白随玩家，跨年和好声音为0
     */
    private int getGoldCoin;

    /**
     * 对应变量 ele_multiple
     * 荣誉名称 翻译
     * 使用位置"仲裁类型	显示文案
     赠送"	名称+"了"+变量"翻译"
     收到赠送"	"收到"+变量"翻译"+名称
     仲裁超时"	"你的倍增权力"+名称+变量"翻译"
     仲裁忽略"	"你的倍增权力"+名称+变量"翻译"
     *
     */
    private String taskName;

    /**荣誉贡献变化描述*/
    private String devoteElePowerDesc;

    /**
     * Leaves every field at its Java default (0, null, false) so callers can fill the object
     * through setters.
     */
    public KingPkResult(){

    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, because a Parcel stores
     * values by position and not by name. If a field is added, removed or reordered in only one of
     * the two methods, every later field is read from the wrong bytes.
     */
    protected KingPkResult(Parcel in) {
        playerId = in.readLong();
        totalScore = in.readInt();
        scoreDetail = in.createIntArray();
        state = in.readInt();
        award = in.readFloat();
        currentSeasonScore = in.readLong();
        label = in.readString();
        levelBefore = in.readFloat();
        levelAfter = in.readFloat();
        detailContent = in.readString();
        combos = in.readInt();
        shareLabel = in.readString();
        // readParcelable needs a class loader to find the KingPkLevelConfig class named in the
        // parcel. A null written by writeParcelable comes back as null.
        levelBeforeInfo = in.readParcelable(KingPkLevelConfig.class.getClassLoader());
        levelAfterInfo = in.readParcelable(KingPkLevelConfig.class.getClassLoader());
        protectLevel = in.readInt();
        inviteGetProtectCard = in.readInt();
        songIds = in.readString();
        scorePercent = in.readString();
        pkUpperLimit = in.readInt();
        scoreLabel = in.readString();
        curLevelScore = in.readInt();
        curScore = in.readInt();
        totalPlayerScore = in.readInt();
        // Rebuilds the list with DougePlayerScores.CREATOR. A null list written by writeTypedList
        // comes back as null and not as an empty list.
        playerScores = in.createTypedArrayList(DougePlayerScores.CREATOR);
        isOnceAgainPk = in.readInt();
        scoreUpperLimit = in.readInt();
        getGoldCoin = in.readInt();
        taskName = in.readString();
        devoteElePowerDesc = in.readString();
    }

    public static final Creator<KingPkResult> CREATOR = new Creator<KingPkResult>() {
        @Override
        public KingPkResult createFromParcel(Parcel in) {
            return new KingPkResult(in);
        }

        @Override
        public KingPkResult[] newArray(int size) {
            return new KingPkResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This is the write side of the parcel layout and must mirror the parcel constructor line for
     * line. For example, playerScores is written after totalPlayerScore and before isOnceAgainPk,
     * and the reader expects it there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(playerId);
        dest.writeInt(totalScore);
        dest.writeIntArray(scoreDetail);
        dest.writeInt(state);
        dest.writeFloat(award);
        dest.writeLong(currentSeasonScore);
        dest.writeString(label);
        dest.writeFloat(levelBefore);
        dest.writeFloat(levelAfter);
        dest.writeString(detailContent);
        dest.writeInt(combos);
        dest.writeString(shareLabel);
        // writeParcelable also writes the class name, which readParcelable uses to locate the
        // CREATOR.
        dest.writeParcelable(levelBeforeInfo, flags);
        dest.writeParcelable(levelAfterInfo, flags);
        dest.writeInt(protectLevel);
        dest.writeInt(inviteGetProtectCard);
        dest.writeString(songIds);
        dest.writeString(scorePercent);
        dest.writeInt(pkUpperLimit);
        dest.writeString(scoreLabel);
        dest.writeInt(curLevelScore);
        dest.writeInt(curScore);
        dest.writeInt(totalPlayerScore);
        // Writes the element count and then each element through its own writeToParcel.
        dest.writeTypedList(playerScores);
        dest.writeInt(isOnceAgainPk);
        dest.writeInt(scoreUpperLimit);
        dest.writeInt(getGoldCoin);
        dest.writeString(taskName);
        dest.writeString(devoteElePowerDesc);
    }

    public long getPlayerId() {
        return playerId;
    }

    public void setPlayerId(long playerId) {
        this.playerId = playerId;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public int[] getScoreDetail() {
        return scoreDetail;
    }

    public void setScoreDetail(int[] scoreDetail) {
        this.scoreDetail = scoreDetail;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public float getAward() {
        return award;
    }

    public void setAward(float award) {
        this.award = award;
    }

    public long getCurrentSeasonScore() {
        return currentSeasonScore;
    }

    public void setCurrentSeasonScore(long currentSeasonScore) {
        this.currentSeasonScore = currentSeasonScore;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public float getLevelAfter() {
        return levelAfter;
    }

    public void setLevelAfter(float levelAfter) {
        this.levelAfter = levelAfter;
    }

    public float getLevelBefore() {
        return levelBefore;
    }

    public void setLevelBefore(float levelBefore) {
        this.levelBefore = levelBefore;
    }

    public String getDetailContent() {
        return detailContent;
    }

    public void setDetailContent(String detailContent) {
        this.detailContent = detailContent;
    }

    public int getCombos() {
        return combos;
    }

    public void setCombos(int combos) {
        this.combos = combos;
    }

    public String getShareLabel() {
        return shareLabel;
    }

    public void setShareLabel(String shareLabel) {
        this.shareLabel = shareLabel;
    }

    public KingPkLevelConfig getLevelBeforeInfo() {
        return levelBeforeInfo;
    }

    public void setLevelBeforeInfo(KingPkLevelConfig levelBeforeInfo) {
        this.levelBeforeInfo = levelBeforeInfo;
    }

    public KingPkLevelConfig getLevelAfterInfo() {
        return levelAfterInfo;
    }

    public void setLevelAfterInfo(KingPkLevelConfig levelAfterInfo) {
        this.levelAfterInfo = levelAfterInfo;
    }

    public int getProtectLevel() {
        return protectLevel;
    }

    public void setProtectLevel(int protectLevel) {
        this.protectLevel = protectLevel;
    }

    public int getInviteGetProtectCard() {
        return inviteGetProtectCard;
    }

    public void setInviteGetProtectCard(int inviteGetProtectCard) {
        this.inviteGetProtectCard = inviteGetProtectCard;
    }

    public String getSongIds() {
        return songIds;
    }

    public void setSongIds(String songIds) {
        this.songIds = songIds;
    }

    public String getScorePercent() {
        return scorePercent;
    }

    public void setScorePercent(String scorePercent) {
        this.scorePercent = scorePercent;
    }

    public int getPkUpperLimit() {
        return pkUpperLimit;
    }

    public void setPkUpperLimit(int pkUpperLimit) {
        this.pkUpperLimit = pkUpperLimit;
    }

    public String getScoreLabel() {
        return scoreLabel;
    }

    public void setScoreLabel(String scoreLabel) {
        this.scoreLabel = scoreLabel;
    }

    public int getCurLevelScore() {
        return curLevelScore;
    }

    public void setCurLevelScore(int curLevelScore) {
        this.curLevelScore = curLevelScore;
    }

    public int getCurScore() {
        return curScore;
    }

    public void setCurScore(int curScore) {
        this.curScore = curScore;
    }

    public int getTotalPlayerScore() {
        return totalPlayerScore;
    }

    public void setTotalPlayerScore(int totalPlayerScore) {
        this.totalPlayerScore = totalPlayerScore;
    }

    public List<DougePlayerScores> getPlayerScores() {
        return playerScores;
    }

    public void setPlayerScores(List<DougePlayerScores> playerScores) {
        this.playerScores = playerScores;
    }

    public int getIsOnceAgainPk() {
        return isOnceAgainPk;
    }

    public void setIsOnceAgainPk(int isOnceAgainPk) {
        this.isOnceAgainPk = isOnceAgainPk;
    }

    public int getScoreUpperLimit() {
        return scoreUpperLimit;
    }

    public void setScoreUpperLimit(int scoreUpperLimit) {
        this.scoreUpperLimit = scoreUpperLimit;
    }

    public int getGetGoldCoin() {
        return getGoldCoin;
    }

    public void setGetGoldCoin(int getGoldCoin) {
        this.getGoldCoin = getGoldCoin;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getDevoteElePowerDesc() {
        // Turns a null description into an empty string, so both formatting methods below only
        // need the isEmpty check.
        if(devoteElePowerDesc==null) return "";
        return devoteElePowerDesc;
    }

    /**
     * 仲裁的荣誉贡献变化，只有一个变量要变色
     * @return
     */
    public CharSequence getDevoteElePowerDescChange1(){
        // Expects the description to wrap one integer in '#' marks. It strips the marks and colors
        // the digits that remain.
        String desc=getDevoteElePowerDesc();
        // For a null or empty description this returns null, not an empty CharSequence.
        if(TextUtils.isEmpty(desc))return null;
        try {
            //#12#
            int number=Integer.valueOf(desc.split("#")[1]);
            // The marker is rebuilt from the parsed number. In the example it becomes "#12#" and
            // is found at index 5.
            String oldStr="#"+number+"#";
            String replace=String.valueOf(number);
            int indexStart=desc.indexOf(oldStr);
            // The span offsets refer to the text after replacement. In the example the text is
            // "gain 12 points", and indexes 5 through 7 cover "12", because removing the leading
            // '#' shifts the digits to where the marker started.
            SpannableString str=new SpannableString(desc.replace(oldStr,replace));
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FFFD536B"));//前景色（字体颜色）
            // With SPAN_EXCLUSIVE_INCLUSIVE, text inserted later at the span's end takes the color
            // and text inserted at its start does not. If indexOf found nothing, the start is -1,
            // setSpan throws, and the catch handles it.
            str.setSpan(foregroundColorSpan, indexStart, indexStart+replace.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);// 字体颜色
            return str;
        } catch (Exception e) {
            // On any parse or span failure, this returns the same text uncolored, with every '#'
            // removed.
            return getDevoteElePowerDescChange2();
        }
    }

    /**
     * 目前只有仲裁的荣誉贡献变化，有两个变量要变色
     * @return
     */
    public String getDevoteElePowerDescChange2(){
        // Works for descriptions with several marked numbers, because it only removes marks and
        // applies no coloring.
        String desc=getDevoteElePowerDesc();
        if(TextUtils.isEmpty(desc))return null;
        // '#' has no special meaning in a regex, so replaceAll removes every literal '#'. For
        // example, "from #3# to #5#" becomes "from 3 to 5".
        return desc.replaceAll("#","");
    }

    public void setDevoteElePowerDesc(String devoteElePowerDesc) {
        this.devoteElePowerDesc = devoteElePowerDesc;
    }
}
