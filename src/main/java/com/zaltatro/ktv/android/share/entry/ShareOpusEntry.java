package com.zaltatro.ktv.android.share.entry;

import java.util.List;

/**
 * 上传并分享一个作品所需的信息：歌曲与作品、歌词偏移、位置、封面、评分和音效等。
 * 几个值有两种叫法：adjust即歌词偏移ajust，duration即作品时长opusTime，sourceType即来源fromType，
 * krcId即歌词id lrcId，hashKey即伴奏hash songHash，songName作为作品名opusName。
 * 上传协议读完各值后调用initUploadFields、initShareExtras、initRecordExtras清掉本次的数据，
 * 只保留上传后还要读的音效类型soundType和isOldOpus。
 */
public class ShareOpusEntry {

    private int ajust;
    private int allowChorusType;
    private int channelId;
    private String cityName;
    private String communityCode;
    private String communityName;
    private String coverChangeUrl;
    private String coverImgUrl;
    private int fromType;
    private long inviteId;
    private int isComment;
    private int isOldOpus;
    private int isSnippet;
    private float latitude;
    private String latitudeT;
    private float longitude;
    private String longitudeT;
    private String lrcId;
    private String opusDesc;
    private String opusHash;
    private List<String> opusImgUrls;
    private String opusName;
    private long opusParentId;
    private int opusTime;
    private int opusType;
    private String pitch;
    private String playerRemark;
    private int privateShow;
    private String score;
    private String segmentTag;
    private String sentenceScore;
    private int snippetAdjust;
    private String songHash;
    private int songId;
    private String soundEffects;
    private int soundType;
    private int talkId;
    private String tuningValue;
    private String vocalOpusHash;
    private int vocalOpusSize;
    private double volume;
    private String voteRate;
    private String bestClipHash;
    private float highScore;
    private String highScoreText;
    private float lowScore;
    private String lowScoreText;
    private int shareFlag;
    private int startTime;
    private String singerName;

    public int getAjust() {
        return ajust;
    }

    public int getAllowChorusType() {
        return allowChorusType;
    }

    public int getChannelId() {
        return channelId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCommunityCode() {
        return communityCode;
    }

    public String getCommunityName() {
        return communityName;
    }

    public String getCoverChangeUrl() {
        return coverChangeUrl;
    }

    public String getCoverImgUrl() {
        return coverImgUrl;
    }

    public int getFromType() {
        return fromType;
    }

    public long getInviteId() {
        return inviteId;
    }

    public int getIsComment() {
        return isComment;
    }

    public int getIsOldOpus() {
        return isOldOpus;
    }

    public int getIsSnippet() {
        return isSnippet;
    }

    public float getLatitude() {
        return latitude;
    }

    public String getLatitudeT() {
        return latitudeT;
    }

    public float getLongitude() {
        return longitude;
    }

    public String getLongitudeT() {
        return longitudeT;
    }

    public String getLrcId() {
        return lrcId;
    }

    public String getOpusDesc() {
        return opusDesc;
    }

    public String getOpusHash() {
        return opusHash;
    }

    public List<String> getOpusImgUrls() {
        return opusImgUrls;
    }

    public String getOpusName() {
        return opusName;
    }

    public long getOpusParentId() {
        return opusParentId;
    }

    public int getOpusTime() {
        return opusTime;
    }

    public int getOpusType() {
        return opusType;
    }

    public String getPitch() {
        return pitch;
    }

    public String getPlayerRemark() {
        return playerRemark;
    }

    public int getPrivateShow() {
        return privateShow;
    }

    public String getScore() {
        return score;
    }

    public String getSegmentTag() {
        return segmentTag;
    }

    public String getSentenceScore() {
        return sentenceScore;
    }

    public int getSnippetAdjust() {
        return snippetAdjust;
    }

    public String getSongHash() {
        return songHash;
    }

    public int getSongId() {
        return songId;
    }

    public String getSoundEffects() {
        return soundEffects;
    }

    public int getSoundType() {
        return soundType;
    }

    public int getTalkId() {
        return talkId;
    }

    public String getTuningValue() {
        return tuningValue;
    }

    public String getVocalOpusHash() {
        return vocalOpusHash;
    }

    public int getVocalOpusSize() {
        return vocalOpusSize;
    }

    public double getVolume() {
        return volume;
    }

    public String getVoteRate() {
        return voteRate;
    }

    public void setAdjust(int value) {
        this.ajust = value;
    }

    public void setBestClipHash(String value) {
        this.bestClipHash = value;
    }

    public void setDuration(int value) {
        this.opusTime = value;
    }

    public void setHighScore(float value) {
        this.highScore = value;
    }

    public void setHighScoreText(String value) {
        this.highScoreText = value;
    }

    public void setLowScore(float value) {
        this.lowScore = value;
    }

    public void setLowScoreText(String value) {
        this.lowScoreText = value;
    }

    public void setOpusDesc(String value) {
        this.opusDesc = value;
    }

    public void setOpusHash(String value) {
        this.opusHash = value;
    }

    public void setOpusParentId(long value) {
        this.opusParentId = value;
    }

    public void setOpusType(int value) {
        this.opusType = value;
    }

    public void setShareFlag(int value) {
        this.shareFlag = value;
    }

    public void setSourceType(int value) {
        this.fromType = value;
    }

    public void setStartTime(int value) {
        this.startTime = value;
    }

    public void setSongId(int value) {
        this.songId = value;
    }

    public void setKrcId(String value) {
        this.lrcId = value;
    }

    public void setHashKey(String value) {
        this.songHash = value;
    }

    public void setSongName(String value) {
        this.opusName = value;
    }

    public void setSingerName(String value) {
        this.singerName = value;
    }

    public void setChannelId(int value) {
        this.channelId = value;
    }

    public void setInviteId(long value) {
        this.inviteId = value;
    }

    /**
     * Clears the upload fields once they have been read, all but soundType and isOldOpus.
     */
    public void initUploadFields() {
        ajust = 0;
        allowChorusType = 0;
        channelId = 0;
        cityName = null;
        communityCode = null;
        communityName = null;
        coverChangeUrl = null;
        coverImgUrl = null;
        fromType = 0;
        inviteId = 0;
        isComment = 0;
        isSnippet = 0;
        latitude = 0;
        latitudeT = null;
        longitude = 0;
        longitudeT = null;
        lrcId = null;
        opusDesc = null;
        opusHash = null;
        opusImgUrls = null;
        opusName = null;
        opusParentId = 0;
        opusTime = 0;
        opusType = 0;
        pitch = null;
        playerRemark = null;
        privateShow = 0;
        score = null;
        segmentTag = null;
        sentenceScore = null;
        snippetAdjust = 0;
        songHash = null;
        songId = 0;
        soundEffects = null;
        talkId = 0;
        tuningValue = null;
        vocalOpusHash = null;
        vocalOpusSize = 0;
        volume = 0;
        voteRate = null;
    }

    public void initShareExtras() {
        shareFlag = 0;
        bestClipHash = null;
        singerName = null;
    }

    public void initRecordExtras() {
        highScore = 0;
        highScoreText = null;
        lowScore = 0;
        lowScoreText = null;
        startTime = 0;
    }
}
