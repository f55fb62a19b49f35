package com.zaltatro.ktv.android.live.enitity;

/**
 * 直播间挂件：number 为挂件（频道）编号，status 1 为显示，pendantUrl 为挂件 H5 地址；
 * 有地址且显示时才可用。
 */
public class KtvPendantInfo {
    private int number;
    private int status;
    private String pendantUrl;
    private int index;

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPendantUrl() {
        return pendantUrl;
    }

    public void setPendantUrl(String pendantUrl) {
        this.pendantUrl = pendantUrl;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isShow() {
        return status == 1;
    }

    public boolean isAvaiable() {
        return isShow() && pendantUrl != null && pendantUrl.length() > 0;
    }
}
