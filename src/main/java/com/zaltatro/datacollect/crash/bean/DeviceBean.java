package com.zaltatro.datacollect.crash.bean;

/**
 * 数据采集上报时带上的设备标识
 */
public class DeviceBean {

    private String eud;
    private String uuid;
    private String aId;

    public String getEud() {
        return eud;
    }

    public void setEud(String eud) {
        this.eud = eud;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getAId() {
        return aId;
    }

    public void setAId(String aId) {
        this.aId = aId;
    }
}
