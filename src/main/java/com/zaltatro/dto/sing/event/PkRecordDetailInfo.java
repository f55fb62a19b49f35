package com.zaltatro.dto.sing.event;

import java.util.List;

public class PkRecordDetailInfo {
    private String shareDesc;
    private long createTime;
    private List<PlayerPkRecordInfo> players;
    private String opusHash;
    private int score;
    private String singerName;
    private String songName;
    private long pkId;
    private int type;

    public String getShareDesc() {
        return shareDesc;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public long getCreateTime() {
        return createTime;
    }

    public List<PlayerPkRecordInfo> getPlayers() {
        return players;
    }

    public void setPlayers(List<PlayerPkRecordInfo> players) {
        this.players = players;
    }

    public String getOpusHash() {
        return opusHash;
    }

    public void setOpusHash(String opusHash) {
        this.opusHash = opusHash;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getSingerName() {
        return singerName;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public long getPkId() {
        return pkId;
    }

    public void setPkId(long pkId) {
        this.pkId = pkId;
    }

    public int getType() {
        return type;
    }

}
