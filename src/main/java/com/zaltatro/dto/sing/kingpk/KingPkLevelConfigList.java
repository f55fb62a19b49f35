/*
 * Bundles the king pk level table, three ranking lists, feedback types and a long run of switches,
 * timers, gift, share and score settings into one object that can travel in a Parcel. The only
 * constructor reads from a Parcel, and setters adjust fields afterwards. writeToParcel and that
 * constructor handle the same fields in the same order, the four lists first and then scalars and
 * strings with feedbackType in between. goToEarn is declared near the top but parcelled late, so
 * declaration order is no guide to the parcel order.
 */
package com.zaltatro.dto.sing.kingpk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 国王pk等级配置list和排行列表
 */
public class KingPkLevelConfigList implements Parcelable {
    /**
     * Parcelled as a typed list of KingPkLevelConfig; a null list survives the round trip as null
     * because writeTypedList writes a null marker and createTypedArrayList returns null for it.
     */
    private List<KingPkLevelConfig> list;
    private String goToEarn;//到达最高等级之后跳转赚钱按钮文字
    private List<KingPkRankConfig> levelRank;
    private List<KingPkRankConfig> winRank;
    private int matchMaxWaitTime;//匹配最长等待时间 单位分钟
    /**
     * The -1 initializer runs before the Parcel constructor body, which then overwrites level with
     * whatever float was parcelled.
     */
    private float level = -1;//用户不参与逻辑的等级，仅供客户端参考，在nodes接口才会返回
    private int onceAgainPkWaitTimeV2;//下次再来等待时间 秒
    private int onceAgainPkPickSongWaitTime;//再PK不选歌界面pk等待时间  秒
    private int songSearchSwitch;// 是否支持搜索，0不支持，1支持
    private List<KingPkScoreFeedbackType> feedbackType;//反馈类型
    /**
     * Like level, this initial 1 is replaced by the parcelled int each time the Parcel constructor
     * runs.
     */
    private int uploadRecordSwitch = 1;// 是否上传录音
    private List<KingPkRankConfig> winningStreakRank;
    private String sharePkSuccessBgUrl;
    private String sharePkFailBgUrl;
    private float songSearchSwitchLimitLevel; //千分之...
    private String limitLevelName;
    private int zegoClose;//1:关闭接即构，联通灰名单
    private String giftName;
    private int giftPrice;
    private String giftUrl;
    private int giftId;
    private int matchMode;//虚拟pk匹配模式 0:默认模式,1:虚拟匹配模式,2:真实匹配模式
    private int levelVer;//等级配置版本 0:老版本;1:新版本;pk等级升级用的是新版，直播里老版本
    private String kingPkEntranceImg;//pk入口动态图
    private int timeLimitPkSwitch;// 限时PK开关，0：弹挑战底板界面；1：直接弹原PK界面
    private String scoreConfig;//段位配置:"100#180","180#220","220#240","240#255","255#300","300#100000"
    private String scoreFormulaConfig;//三档配置0.6@0.1@1.0
    private int isGoToEarn;//是否达到最高等级
    private int dropStarLimitTime;//扣除的等级字数阈值
    private int challengePickTime;
    private int micDefaultClose;// 是否默认闭麦，0：默认打开麦克风，1：默认关闭麦克风
    private int heartBeatConfig;//nodes接口心跳时间

    public int getMatchMaxWaitTime() {
        return matchMaxWaitTime;
    }

    public void setMatchMaxWaitTime(int matchMaxWaitTime) {
        this.matchMaxWaitTime = matchMaxWaitTime;
    }

    public List<KingPkLevelConfig> getList() {
        return list;
    }

    public void setList(List<KingPkLevelConfig> list) {
        this.list = list;
    }

    public List<KingPkRankConfig> getLevelRank() {
        return levelRank;
    }

    public void setLevelRank(List<KingPkRankConfig> levelRank) {
        this.levelRank = levelRank;
    }

    public List<KingPkRankConfig> getWinRank() {
        return winRank;
    }

    public void setWinRank(List<KingPkRankConfig> winRank) {
        this.winRank = winRank;
    }

    public List<KingPkRankConfig> getWinningStreakRank() {
        return winningStreakRank;
    }

    public void setWinningStreakRank(List<KingPkRankConfig> winningStreakRank) {
        this.winningStreakRank = winningStreakRank;
    }

    public float getLevel() {
        return level;
    }

    public void setLevel(float level) {
        this.level = level;
    }

    public int getOnceAgainPkWaitTimeV2() {
        return onceAgainPkWaitTimeV2;
    }

    public void setOnceAgainPkWaitTimeV2(int onceAgainPkWaitTimeV2) {
        this.onceAgainPkWaitTimeV2 = onceAgainPkWaitTimeV2;
    }

    public int getOnceAgainPkPickSongWaitTime() {
        return onceAgainPkPickSongWaitTime;
    }

    public void setOnceAgainPkPickSongWaitTime(int onceAgainPkPickSongWaitTime) {
        this.onceAgainPkPickSongWaitTime = onceAgainPkPickSongWaitTime;
    }

    public int getSongSearchSwitch() {
        return songSearchSwitch;
    }

    public void setSongSearchSwitch(int songSearchSwitch) {
        this.songSearchSwitch = songSearchSwitch;
    }

    public List<KingPkScoreFeedbackType> getFeedbackType() {
        return feedbackType;
    }

    public void setFeedbackType(List<KingPkScoreFeedbackType> feedbackType) {
        this.feedbackType = feedbackType;
    }

    public int getUploadRecordSwitch() {
        return uploadRecordSwitch;
    }

    public void setUploadRecordSwitch(int uploadRecordSwitch) {
        this.uploadRecordSwitch = uploadRecordSwitch;
    }

    public String getSharePkSuccessBgUrl() {
        return sharePkSuccessBgUrl;
    }

    public void setSharePkSuccessBgUrl(String sharePkSuccessBgUrl) {
        this.sharePkSuccessBgUrl = sharePkSuccessBgUrl;
    }

    public String getSharePkFailBgUrl() {
        return sharePkFailBgUrl;
    }

    public void setSharePkFailBgUrl(String sharePkFailBgUrl) {
        this.sharePkFailBgUrl = sharePkFailBgUrl;
    }

    public float getSongSearchSwitchLimitLevel() {
        return songSearchSwitchLimitLevel;
    }

    public void setSongSearchSwitchLimitLevel(float songSearchSwitchLimitLevel) {
        this.songSearchSwitchLimitLevel = songSearchSwitchLimitLevel;
    }

    public String getLimitLevelName() {
        return limitLevelName;
    }

    public void setLimitLevelName(String limitLevelName) {
        this.limitLevelName = limitLevelName;
    }

    public int getZegoClose() {
        return zegoClose;
    }

    public void setZegoClose(int zegoClose) {
        this.zegoClose = zegoClose;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public int getGiftPrice() {
        return giftPrice;
    }

    public void setGiftPrice(int giftPrice) {
        this.giftPrice = giftPrice;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public int getMatchMode() {
        return matchMode;
    }

    public void setMatchMode(int matchMode) {
        this.matchMode = matchMode;
    }

    public int getLevelVer() {
        return levelVer;
    }

    public void setLevelVer(int levelVer) {
        this.levelVer = levelVer;
    }

    public String getKingPkEntranceImg() {
        // Maps a missing image to an empty string so callers need no null check; writeToParcel
        // writes the raw field, so null stays null across a Parcel and this getter keeps masking
        // it.
        return kingPkEntranceImg == null ? "" : kingPkEntranceImg;
    }

    public void setKingPkEntranceImg(String kingPkEntranceImg) {
        this.kingPkEntranceImg = kingPkEntranceImg;
    }

    public int getTimeLimitPkSwitch() {
        return timeLimitPkSwitch;
    }

    public void setTimeLimitPkSwitch(int timeLimitPkSwitch) {
        this.timeLimitPkSwitch = timeLimitPkSwitch;
    }

    public String getGoToEarn() {
        // Same null-to-empty rule as getKingPkEntranceImg; the stored field itself may still be
        // null.
        return goToEarn == null ? "" : goToEarn;
    }

    public void setGoToEarn(String goToEarn) {
        this.goToEarn = goToEarn;
    }

    public int getIsGoToEarn() {
        return isGoToEarn;
    }

    public void setIsGoToEarn(int isGoToEarn) {
        this.isGoToEarn = isGoToEarn;
    }

    public int getMicDefaultClose() {
        return micDefaultClose;
    }

    public void setMicDefaultClose(int micDefaultClose) {
        this.micDefaultClose = micDefaultClose;
    }

    public int getDropStarLimitTime() {
        return dropStarLimitTime;
    }

    public void setDropStarLimitTime(int dropStarLimitTime) {
        this.dropStarLimitTime = dropStarLimitTime;
    }

    public String getScoreConfig() {
        // Returned as the raw string; nothing in this class splits it or checks the ranges
        // described on the field, and the same holds for scoreFormulaConfig below.
        return scoreConfig;
    }

    public String getScoreFormulaConfig() {
        return scoreFormulaConfig;
    }

    public void setScoreFormulaConfig(String scoreFormulaConfig) {
        this.scoreFormulaConfig = scoreFormulaConfig;
    }

    public void setScoreConfig(String scoreConfig) {
        this.scoreConfig = scoreConfig;
    }

    public int getChallengePickTime() {
        return challengePickTime;
    }

    public void setChallengePickTime(int challengePickTime) {
        this.challengePickTime = challengePickTime;
    }

    public int getHeartBeatConfig() {
        return heartBeatConfig;
    }

    public void setHeartBeatConfig(int heartBeatConfig) {
        this.heartBeatConfig = heartBeatConfig;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each typed list is written as a count and its elements, or a null marker, and the
        // constructor must call createTypedArrayList with the matching element CREATOR in the same
        // slot: KingPkLevelConfig for list, KingPkRankConfig for the three rank lists.
        dest.writeTypedList(this.list);
        dest.writeTypedList(this.levelRank);
        dest.writeTypedList(this.winRank);
        dest.writeTypedList(this.winningStreakRank);
        dest.writeInt(this.matchMaxWaitTime);
        // level and songSearchSwitchLimitLevel are the only floats; the constructor calls
        // readFloat at exactly these two positions, so changing their type on one side only would
        // misread them.
        dest.writeFloat(this.level);
        dest.writeInt(this.onceAgainPkWaitTimeV2);
        dest.writeInt(this.onceAgainPkPickSongWaitTime);
        dest.writeInt(this.songSearchSwitch);
        // feedbackType sits among the scalars rather than with the other lists, and the
        // constructor reads it at the same point.
        dest.writeTypedList(this.feedbackType);
        dest.writeInt(this.uploadRecordSwitch);
        dest.writeString(this.sharePkSuccessBgUrl);
        dest.writeString(this.sharePkFailBgUrl);
        dest.writeFloat(this.songSearchSwitchLimitLevel);
        dest.writeString(this.limitLevelName);
        dest.writeInt(this.zegoClose);
        dest.writeString(this.giftName);
        dest.writeInt(this.giftPrice);
        dest.writeString(this.giftUrl);
        dest.writeInt(this.giftId);
        dest.writeInt(this.matchMode);
        dest.writeInt(this.levelVer);
        // The raw fields, not the empty-string getters, are written, so a null string is still
        // null after the round trip.
        dest.writeString(this.kingPkEntranceImg);
        dest.writeInt(this.timeLimitPkSwitch);
        dest.writeString(this.goToEarn);
        dest.writeInt(this.isGoToEarn);
        dest.writeInt(this.micDefaultClose);
        dest.writeInt(this.dropStarLimitTime);
        dest.writeString(this.scoreConfig);
        dest.writeString(this.scoreFormulaConfig);
        dest.writeInt(this.challengePickTime);
        // New fields belong after this one and must be read at the end of the constructor; Parcel
        // reads are positional, so inserting one earlier would hand every later value to the wrong
        // field.
        dest.writeInt(this.heartBeatConfig);
    }

    /**
     * Reads exactly the writeToParcel sequence; nothing in the stream records which fields it
     * holds, so writer and reader must agree on this class's layout.
     */
    protected KingPkLevelConfigList(Parcel in) {
        // A null list was written as a negative count, which makes createTypedArrayList return
        // null here instead of an empty list.
        this.list = in.createTypedArrayList(KingPkLevelConfig.CREATOR);
        this.levelRank = in.createTypedArrayList(KingPkRankConfig.CREATOR);
        this.winRank = in.createTypedArrayList(KingPkRankConfig.CREATOR);
        this.winningStreakRank = in.createTypedArrayList(KingPkRankConfig.CREATOR);
        this.matchMaxWaitTime = in.readInt();
        this.level = in.readFloat();
        this.onceAgainPkWaitTimeV2 = in.readInt();
        this.onceAgainPkPickSongWaitTime = in.readInt();
        this.songSearchSwitch = in.readInt();
        this.feedbackType = in.createTypedArrayList(KingPkScoreFeedbackType.CREATOR);
        this.uploadRecordSwitch = in.readInt();
        this.sharePkSuccessBgUrl = in.readString();
        this.sharePkFailBgUrl = in.readString();
        this.songSearchSwitchLimitLevel = in.readFloat();
        this.limitLevelName = in.readString();
        this.zegoClose = in.readInt();
        this.giftName = in.readString();
        this.giftPrice = in.readInt();
        this.giftUrl = in.readString();
        this.giftId = in.readInt();
        this.matchMode = in.readInt();
        this.levelVer = in.readInt();
        this.kingPkEntranceImg = in.readString();
        this.timeLimitPkSwitch = in.readInt();
        this.goToEarn = in.readString();
        this.isGoToEarn = in.readInt();
        this.micDefaultClose = in.readInt();
        this.dropStarLimitTime = in.readInt();
        this.scoreConfig = in.readString();
        this.scoreFormulaConfig = in.readString();
        this.challengePickTime = in.readInt();
        this.heartBeatConfig = in.readInt();
    }

    /**
     * The platform finds this CREATOR by name on the class when unparcelling, so it has to stay
     * public, static and named CREATOR.
     */
    public static final Creator<KingPkLevelConfigList> CREATOR = new Creator<KingPkLevelConfigList>() {
        @Override
        public KingPkLevelConfigList createFromParcel(Parcel source) {
            return new KingPkLevelConfigList(source);
        }

        @Override
        public KingPkLevelConfigList[] newArray(int size) {
            return new KingPkLevelConfigList[size];
        }
    };
}
