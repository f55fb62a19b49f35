package com.zaltatro.ktv.android.protocol.kugou.entity;

/**
 * 一条歌词错误反馈：伴奏文件名、hash、时长、歌词 id、错误类型和说明，反馈人（id、昵称）、平台、版本和提交时间（秒）。
 */
public class FeedbackLyricEntity {

    private String filename;
    private String hash;
    private int duration;
    private int krcid;
    private int errtype;
    private String explain;
    private long userid;
    private String username;
    private int platform;
    private String version;
    private int addtime;

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setKrcid(int krcid) {
        this.krcid = krcid;
    }

    public void setErrtype(int errtype) {
        this.errtype = errtype;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setAddtime(int addtime) {
        this.addtime = addtime;
    }
}
