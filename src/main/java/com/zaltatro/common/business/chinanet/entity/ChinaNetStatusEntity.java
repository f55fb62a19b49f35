package com.zaltatro.common.business.chinanet.entity;

/**
 * 电信免流量业务的开通状态：结果码、状态（1 已开通）和手机号。
 */
public class ChinaNetStatusEntity {

    private String code;
    private int status;
    private String phoneNum;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }
}
