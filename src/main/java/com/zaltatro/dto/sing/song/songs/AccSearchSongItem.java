package com.zaltatro.dto.sing.song.songs;

import com.zaltatro.ktv.framework.common.util.SpannableBuilder;

public class AccSearchSongItem {
    private int id;
    private String hashKey;
    private String singerName;
    private String songNameWithTag;
    private int sourceType;
    private int songKind;
    private int songHot;
    private transient SpannableBuilder songNameSpanny;
    private String albumURL;
    private transient SpannableBuilder singerNameSpanny;
    private int fileSize;
    private String bestHash;
    private boolean grp;
    private String albumRemark;
    private String lrcRemark;
    private String remarkSpanny;
    private int hasPitch;
    private int isTranKrc;
    private String featureHash;
    private int isKtv;
    private int songType;
    private String songName;
    private long singerId;
    private long playTime;
    private long krcId;
    private int bitRate;
    private String suitHash;
    private String accHash;
    private String composeHash;
    private String accOriginHash;
    private int scid;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getHashKey() {
        return hashKey;
    }

    public void setHashKey(String hashKey) {
        this.hashKey = hashKey;
    }

    public String getSingerName() {
        return singerName;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    public String getSongNameWithTag() {
        return songNameWithTag;
    }

    public void setSongNameWithTag(String songNameWithTag) {
        this.songNameWithTag = songNameWithTag;
    }

    public int getSourceType() {
        return sourceType;
    }

    public int getSongKind() {
        return songKind;
    }

    public int getSongHot() {
        return songHot;
    }

    public void setSongHot(int songHot) {
        this.songHot = songHot;
    }

    public SpannableBuilder getSongNameSpanny() {
        return songNameSpanny;
    }

    public void setSongNameSpanny(SpannableBuilder songNameSpanny) {
        this.songNameSpanny = songNameSpanny;
    }

    public String getAlbumURL() {
        return albumURL;
    }

    public void setAlbumURL(String albumURL) {
        this.albumURL = albumURL;
    }

    public SpannableBuilder getSingerNameSpanny() {
        return singerNameSpanny;
    }

    public void setSingerNameSpanny(SpannableBuilder singerNameSpanny) {
        this.singerNameSpanny = singerNameSpanny;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public String getBestHash() {
        return bestHash;
    }

    public boolean getGrp() {
        return grp;
    }

    public String getAlbumRemark() {
        return albumRemark;
    }

    public String getLrcRemark() {
        return lrcRemark;
    }

    public String getRemarkSpanny() {
        return remarkSpanny;
    }

    public int getHasPitch() {
        return hasPitch;
    }

    public void setHasPitch(int hasPitch) {
        this.hasPitch = hasPitch;
    }

    public int getIsTranKrc() {
        return isTranKrc;
    }

    public void setIsTranKrc(int isTranKrc) {
        this.isTranKrc = isTranKrc;
    }

    public String getFeatureHash() {
        return featureHash;
    }

    public int getIsKtv() {
        return isKtv;
    }

    public int getSongType() {
        return songType;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public long getSingerId() {
        return singerId;
    }

    public void setSingerId(long singerId) {
        this.singerId = singerId;
    }

    public long getPlayTime() {
        return playTime;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    public long getKrcId() {
        return krcId;
    }

    public void setKrcId(long krcId) {
        this.krcId = krcId;
    }

    public int getBitRate() {
        return bitRate;
    }

    public void setBitRate(int bitRate) {
        this.bitRate = bitRate;
    }

    public String getSuitHash() {
        return suitHash;
    }

    public void setSuitHash(String suitHash) {
        this.suitHash = suitHash;
    }

    public String getAccHash() {
        return accHash;
    }

    public void setAccHash(String accHash) {
        this.accHash = accHash;
    }

    public String getComposeHash() {
        return composeHash;
    }

    public void setComposeHash(String composeHash) {
        this.composeHash = composeHash;
    }

    public String getAccOriginHash() {
        return accOriginHash;
    }

    public void setAccOriginHash(String accOriginHash) {
        this.accOriginHash = accOriginHash;
    }

    public int getScid() {
        return scid;
    }

    public void setScid(int scid) {
        this.scid = scid;
    }

}
