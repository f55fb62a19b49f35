package com.zaltatro.framework.avatar.protocol;

/**
 * 查询头像的结果：头像 id（tid）和下载地址；没有查到时都为空
 */
public class AvatarResponse {
    private String tid;
    private String urlRoot;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getUrlRoot() {
        return urlRoot;
    }

    public void setUrlRoot(String urlRoot) {
        this.urlRoot = urlRoot;
    }
}
