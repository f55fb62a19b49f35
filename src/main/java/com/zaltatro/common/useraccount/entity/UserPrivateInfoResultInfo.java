package com.zaltatro.common.useraccount.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 个人资料接口（含隐私字段）的结果：status 为 1 表示成功；bindList 为账号绑定的各平台。
 */
public class UserPrivateInfoResultInfo implements Serializable {
    private int status;
    private String errorCode;
    private long userId;
    private String uid;
    private String account;
    private String accountId;
    private String bindedId;
    private String mobile;
    private String nickName;
    private String avatarUrl;
    private String avatarPath;
    private int sex;
    private String gender;
    private String birthday;
    private String province;
    private String city;
    private String location;
    private String signature;
    private String introduction;
    private String job;
    private String school;
    private String remark;
    private String interestTags;
    private String regTime;
    private String musicStartDate;
    private long serverTime;
    private String serverDate;

    public String getErrorCode() {
        return errorCode;
    }

    public long getUserId() {
        return userId;
    }

    public String getUid() {
        return uid;
    }

    public String getAccount() {
        return account;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getBindedId() {
        return bindedId;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getDescription() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getSchool() {
        return school;
    }

    public String getRemark() {
        return remark;
    }

    public String getInterestTags() {
        return interestTags;
    }

    public void setInterestTags(String interestTags) {
        this.interestTags = interestTags;
    }

    public String getRegTime() {
        return regTime;
    }

    public String getMusicStartDate() {
        return musicStartDate;
    }

    public long getServerTime() {
        return serverTime;
    }

    public String getServerDate() {
        return serverDate;
    }

    public List<AppInfo2> bindList;

    public boolean isSuccess() {
        return status == 1;
    }

    /**
     * 一条平台绑定：bindType 1、2 为手机、邮箱等可找回账号的绑定
     */
    public static class AppInfo2 implements Serializable {
        public int bindType;
        public String bindId;
    }

    /** 读入个人资料接口的应答 {"status":..,"error_code":..,"data":{..,"bind_list":[{"bind_type":..,"bind_id":..}]}} */
    public static UserPrivateInfoResultInfo fromJson(org.json.JSONObject root) {
        UserPrivateInfoResultInfo info = new UserPrivateInfoResultInfo();
        info.status = root.optInt("status");
        info.errorCode = root.optString("error_code");
        org.json.JSONObject data = root.optJSONObject("data");
        if (data == null) {
            return info;
        }
        info.userId = data.optLong("userid");
        info.uid = data.optString("uid");
        info.account = data.optString("username");
        info.accountId = data.optString("account_id");
        info.bindedId = data.optString("binded_id");
        info.mobile = data.optString("mobile");
        info.nickName = data.optString("nickname");
        info.avatarUrl = data.optString("pic");
        info.sex = data.optInt("sex");
        info.birthday = data.optString("birthday");
        info.province = data.optString("province");
        info.city = data.optString("city");
        info.signature = data.optString("descri");
        info.regTime = data.optString("reg_time");
        info.serverTime = data.optLong("servertime");
        org.json.JSONArray binds = data.optJSONArray("bind_list");
        if (binds != null) {
            info.bindList = new java.util.ArrayList<>();
            for (int i = 0; i < binds.length(); i++) {
                org.json.JSONObject item = binds.optJSONObject(i);
                if (item != null) {
                    AppInfo2 bind = new AppInfo2();
                    bind.bindType = item.optInt("bind_type");
                    bind.bindId = item.optString("bind_id");
                    info.bindList.add(bind);
                }
            }
        }
        return info;
    }
}
