package com.zaltatro.android.app.flexowebview.entitiy;

/**
 * 网页取客户端信息（getKugouInfo）时回给网页的状态、版本号和平台
 */
public class FeedBackKugouInfo {
    private int status;
    private String version;
    private String platform;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
