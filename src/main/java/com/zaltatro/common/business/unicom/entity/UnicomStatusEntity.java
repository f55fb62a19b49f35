package com.zaltatro.common.business.unicom.entity;

/**
 * 联通免流量业务的开通状态：结果码、状态（1 已开通）、手机号，以及订购号和订购日期。
 */
public class UnicomStatusEntity {

    private String code;
    private int status;
    private String phoneNum;
    private String orderNo;
    private String orderDate;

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

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }
}
