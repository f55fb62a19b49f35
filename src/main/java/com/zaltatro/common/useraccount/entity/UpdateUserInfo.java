package com.zaltatro.common.useraccount.entity;

import java.io.Serializable;

/**
 * 修改个人资料时提交的字段；未设置的字段为 null，不提交。fullUpdate 为 false 时只提交设置过的字段。
 */
public class UpdateUserInfo implements Serializable {
    private String nickname;
    private String avatarUrl;
    private String sex;
    private String birthday;
    private String age;
    private String province;
    private String city;
    private String hometownProvince;
    private String hometownCity;
    private String signature;
    private String company;
    private String school;
    private String frequentPlace;
    private String emotionStatus;
    private String contactStatus;
    private String interests;
    private boolean fullUpdate;
    private boolean fromSource;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setGender(String sex) {
        this.sex = sex;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setHometownProvince(String hometownProvince) {
        this.hometownProvince = hometownProvince;
    }

    public void setHometownCity(String hometownCity) {
        this.hometownCity = hometownCity;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public void setFrequentPlace(String frequentPlace) {
        this.frequentPlace = frequentPlace;
    }

    public void setEmotionStatus(String emotionStatus) {
        this.emotionStatus = emotionStatus;
    }

    public void setContactStatus(String contactStatus) {
        this.contactStatus = contactStatus;
    }

    public void setInterests(String interests) {
        this.interests = interests;
    }

    public void setFullUpdate(boolean fullUpdate) {
        this.fullUpdate = fullUpdate;
    }

    public void setFromSource(boolean fromSource) {
        this.fromSource = fromSource;
    }
}
