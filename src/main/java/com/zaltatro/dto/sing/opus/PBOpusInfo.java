package com.zaltatro.dto.sing.opus;

public class PBOpusInfo {
    private OpusBaseInfo baseInfo;
    private String albumURL;

    public OpusBaseInfo getBaseInfo() {
        return baseInfo;
    }

    public void setBaseInfo(OpusBaseInfo baseInfo) {
        this.baseInfo = baseInfo;
    }

    public String getAlbumURL() {
        return albumURL;
    }

    public void setAlbumURL(String albumURL) {
        this.albumURL = albumURL;
    }

}
