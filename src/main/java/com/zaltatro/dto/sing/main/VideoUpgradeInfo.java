package com.zaltatro.dto.sing.main;

public class VideoUpgradeInfo {
    private int version;
    private String content;
    private int listenInFlowers;
    private String phone;

    public int getVersion() {
        return version;
    }

    public String getContent() {
        return content;
    }

    public int getListenInFlowers() {
        return listenInFlowers;
    }

    public String getPhone() {
        return phone;
    }

}
