package com.zaltatro.common.useraccount.event;

/**
 * 登录用户的资料变了（EventBus）：type 0 个人描述（value）、1 性别（sex）、2 两个数值（intValue、
 * secondIntValue）、3 头像（avatar）、4 昵称（nickname）、5 头像（headImg，我的和主页从signature读），字段为新值。
 */
public class UserAccountEvent {
    private final int type;
    public String value;
    public int intValue;
    public int secondIntValue;
    public String nickname;
    public String signature;
    public String headImg;
    public int sex;
    public String avatar;

    public UserAccountEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public UserAccountEvent withNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public UserAccountEvent withHeadImg(String headImg) {
        this.headImg = this.signature = headImg;
        return this;
    }
}
