package com.zaltatro.dto.sing.main;

import java.util.List;

public class VideoUpgradeInfo {
    private int version;
    private String content;
    private List listenInFlowers;
    private String phone;

    public int getVersion() {
        return version;
    }

    public String getContent() {
        return content;
    }

    public List getListenInFlowers() {
        return listenInFlowers;
    }

    public String getPhone() {
        return phone;
    }

}
