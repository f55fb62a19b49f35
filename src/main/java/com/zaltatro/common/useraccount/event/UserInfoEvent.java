package com.zaltatro.common.useraccount.event;

/**
 * 个人资料的某一项改好了（EventBus）：type 0 签名、1 性别、2 所在地（省、市）、3 生日，对应字段为新值。
 */
public class UserInfoEvent {
    public final int type;
    public String signature;
    public int sex;
    public String province;
    public String location;
    public String birthday;

    public UserInfoEvent(int type) {
        this.type = type;
    }

    public UserInfoEvent setSignature(String signature) {
        this.signature = signature;
        return this;
    }

    public UserInfoEvent setSex(int sex) {
        this.sex = sex;
        return this;
    }

    public UserInfoEvent setProvince(String province) {
        this.province = province;
        return this;
    }

    public UserInfoEvent setLocation(String location) {
        this.location = location;
        return this;
    }

    public UserInfoEvent setBirthday(String birthday) {
        this.birthday = birthday;
        return this;
    }
}
