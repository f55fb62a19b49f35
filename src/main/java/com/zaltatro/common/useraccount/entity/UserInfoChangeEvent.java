package com.zaltatro.common.useraccount.entity;

/**
 * 登录用户的资料变了（EventBus）：type 1 头像等资料刷新，2、3 昵称变化（nickName 为新昵称）。
 */
public class UserInfoChangeEvent {
    public final int type;
    public String nickName;

    public UserInfoChangeEvent(int type) {
        this.type = type;
    }

    public UserInfoChangeEvent(int type, String nickName) {
        this.type = type;
        this.nickName = nickName;
    }
}
