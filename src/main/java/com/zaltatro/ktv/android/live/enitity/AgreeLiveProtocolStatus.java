package com.zaltatro.ktv.android.live.enitity;

/**
 * 主播开播协议的同意状态：协议id、协议页面地址，以及是否已同意。
 */
public class AgreeLiveProtocolStatus {

    private int id;
    private String url;
    private boolean pass;

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public boolean isPass() {
        return pass;
    }
}
