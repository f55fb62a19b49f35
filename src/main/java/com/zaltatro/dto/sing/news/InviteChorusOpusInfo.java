package com.zaltatro.dto.sing.news;

import com.zaltatro.dto.sing.opus.OpusBaseInfo;

public class InviteChorusOpusInfo {
    private OpusBaseInfo opusBaseInfo;
    private long msgTime;
    private int listenNum;
    private String albumURL;

    public OpusBaseInfo getOpusBaseInfo() {
        return opusBaseInfo;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public int getListenNum() {
        return listenNum;
    }

    public String getAlbumURL() {
        return albumURL;
    }

}
