package com.zaltatro.ktv.framework.common.entity;

import java.io.Serializable;

/**
 * 已下载到本地的合唱作品（伴奏 + 对方人声）。
 */
public class ChorusOpus implements Serializable {
    private int id;
    private long opusId;
    private long opusParentId;
    private String opusName;
    private int songId;
    private String songHash;
    private String vocalOpusHash;
    private String nickname;
    private long songFileSize;
    private long voiceFileSize;
    private long createTime;
    private int hasPitch;
    private int isTranKrc;

    public int getId() {
        return id;
    }

    public long getOpusId() {
        return opusId;
    }

    public String getOpusName() {
        return opusName;
    }

    public int getSongId() {
        return songId;
    }

    public String getSongHash() {
        return songHash;
    }

    public String getVocalOpusHash() {
        return vocalOpusHash;
    }

    public String getNickname() {
        return nickname;
    }

    public long getSongFileSize() {
        return songFileSize;
    }

    public long getVoiceFileSize() {
        return voiceFileSize;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getHasPitch() {
        return hasPitch;
    }

    public int getIsTranKrc() {
        return isTranKrc;
    }

    public long getOpusParentId() {
        return opusParentId;
    }

    public void setOpusId(long opusId) {
        this.opusId = opusId;
    }

    public void setOpusParentId(long opusParentId) {
        this.opusParentId = opusParentId;
    }

    public void setOpusName(String opusName) {
        this.opusName = opusName;
    }

    public void setSongId(int songId) {
        this.songId = songId;
    }

    public void setSongHash(String songHash) {
        this.songHash = songHash;
    }

    public void setVocalOpusHash(String vocalOpusHash) {
        this.vocalOpusHash = vocalOpusHash;
    }

    public void setVoiceFileSize(long voiceFileSize) {
        this.voiceFileSize = voiceFileSize;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
