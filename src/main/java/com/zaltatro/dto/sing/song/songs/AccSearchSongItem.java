package com.zaltatro.dto.sing.song.songs;

import com.zaltatro.ktv.framework.common.util.SpannableBuilder;

public class AccSearchSongItem {
    private int id;
    private String hashKey;
    private String singerName;
    private String songNameWithTag;
    private int sourceType;
    private int songKind;
    private Object songHot;
    private SpannableBuilder songNameSpanny;
    private String albumURL;
    private SpannableBuilder singerNameSpanny;
    private int fileSize;
    private String bestHash;
    private boolean grp;
    private String albumRemark;
    private String lrcRemark;
    private String remarkSpanny;
    private int hasPitch;
    private int isTranKrc;
    private boolean featureHash;
    private int isKtv;
    private int songType;

    public int getId() {
        return id;
    }

    public String getHashKey() {
        return hashKey;
    }

    public String getSingerName() {
        return singerName;
    }

    public String getSongNameWithTag() {
        return songNameWithTag;
    }

    public int getSourceType() {
        return sourceType;
    }

    public int getSongKind() {
        return songKind;
    }

    public Object getSongHot() {
        return songHot;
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

    public SpannableBuilder getSingerNameSpanny() {
        return singerNameSpanny;
    }

    public void setSingerNameSpanny(SpannableBuilder singerNameSpanny) {
        this.singerNameSpanny = singerNameSpanny;
    }

    public int getFileSize() {
        return fileSize;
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

    public int getIsTranKrc() {
        return isTranKrc;
    }

    public boolean getFeatureHash() {
        return featureHash;
    }

    public int getIsKtv() {
        return isKtv;
    }

    public int getSongType() {
        return songType;
    }

}
