package com.zaltatro.framework.statistics.easytrace.entity;

/**
 * 一次分享的埋点信息: 来源 fo、分享渠道 ft、分享类型 (2 歌单, 3 MV, 4 专辑, 7 新歌预约页, 其余为单曲)、
 * 歌名与 hash, 以及各类型带的附加值。
 */
public class TraceEvent {

    private final String fo;
    private final String ft;
    private final int shareType;
    private final String songName;
    private String hash;
    private String sessionId;
    private int errorCode;
    private String shareFrom;
    private String avatarSource;
    private long duration;
    private String custom;
    private String ivar;
    private String ivar3;
    private String albumId;
    private String svar1;
    private boolean svar5;

    public TraceEvent(String fo, String ft, int shareType, String songName) {
        this.fo = fo;
        this.ft = ft;
        this.shareType = shareType;
        this.songName = songName;
    }

    public String getFo() {
        return fo;
    }

    public String getFt() {
        return ft;
    }

    public int getShareType() {
        return shareType;
    }

    public String getSongName() {
        return songName;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getShareFrom() {
        return shareFrom;
    }

    public void setShareFrom(String shareFrom) {
        this.shareFrom = shareFrom;
    }

    public String getAvatarSource() {
        return avatarSource;
    }

    public void setAvatarSource(String avatarSource) {
        this.avatarSource = avatarSource;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getCustom() {
        return custom;
    }

    public void setCustom(String custom) {
        this.custom = custom;
    }

    public String getIvar() {
        return ivar;
    }

    public void setIvar(String ivar) {
        this.ivar = ivar;
    }

    public String getIvar3() {
        return ivar3;
    }

    public void setIvar3(String ivar3) {
        this.ivar3 = ivar3;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getSvar1() {
        return svar1;
    }

    public void setSvar1(String svar1) {
        this.svar1 = svar1;
    }

    public boolean isSvar5() {
        return svar5;
    }

    public void setSvar5(boolean svar5) {
        this.svar5 = svar5;
    }
}
