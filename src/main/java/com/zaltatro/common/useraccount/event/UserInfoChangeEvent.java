package com.zaltatro.common.useraccount.event;

/**
 * 个人资料修改完成（EventBus）：type 1 性别、3 头像、4 昵称、5 个性签名，对应字段为新值。
 */
public class UserInfoChangeEvent {
    private final int type;
    public int sex;
    public String avatar;
    public String nickname;
    public String signature;

    public UserInfoChangeEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public UserInfoChangeEvent setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }
}
