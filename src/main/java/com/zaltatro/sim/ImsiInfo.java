/*
 * A plain holder for two SIM slots' IMSI and data-state strings plus a dual-SIM flag. toString
 * prints every field, and reset clears them to empty values.
 */
package com.zaltatro.sim;

public class ImsiInfo {
    private String imsi0; //卡1imsi号
    private String dataState0;//卡1数据状态
    private String imsi1; //卡2imsi号
    private String dataState1;//卡2数据状态
    private boolean isDoubleSim = false;  //是否双卡
    public String getImsi0() {
        return imsi0;
    }

    public void setImsi0(String imsi0) {
        this.imsi0 = imsi0;
    }

    public String getImsi1() {
        return imsi1;
    }

    public void setImsi1(String imsi1) {
        this.imsi1 = imsi1;
    }

    public String getDataState0() {
        return dataState0;
    }

    public void setDataState0(String dataState0) {
        this.dataState0 = dataState0;
    }

    public String getDataState1() {
        return dataState1;
    }

    public void setDataState1(String dataState1) {
        this.dataState1 = dataState1;
    }

    public boolean isDoubleSim() {
        return isDoubleSim;
    }

    public void setDoubleSim(boolean doubleSim) {
        isDoubleSim = doubleSim;
    }

    /**
     * The output contains the IMSI values as stored, with no masking.
     */
    @Override
    public String toString() {
        return "IMSIInfo{" +
                "imsi0='" + imsi0 + '\'' +
                ", imsi1='" + imsi1 + '\'' +
                ", dataState_0='" + dataState0 + '\'' +
                ", dataState_1='" + dataState1 + '\'' +
                ", isDoubleSim=" + isDoubleSim +
                '}';
    }

    /**
     * Sets the strings to empty rather than null. After reset the getters return "" and toString
     * prints imsi0='', while a new instance starts with nulls and prints imsi0='null'.
     */
    public void reset() {
        setImsi0("");
        setDataState0("");
        setImsi1("");
        setDataState1("");
        setDoubleSim(false);
    }
}
