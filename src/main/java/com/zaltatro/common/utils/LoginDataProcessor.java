package com.zaltatro.common.utils;

import com.zaltatro.common.useraccount.entity.UserData;

/**
 * 登录成功后处理帐号资料：prepare 在保存 token 之前丢掉另一个帐号留下的资料，
 * apply 把这次登录的资料保存下来，供自动登录与离线登录读回
 */
public class LoginDataProcessor {

    public static void prepare(UserData data) {
        UserData saved = recordOptionsHolder.loadUserData();
        if (saved != null && saved.getUserId() != data.getUserId()) {
            recordOptionsHolder.clear();
        }
    }

    public static void apply(UserData data) {
        recordOptionsHolder.saveUserData(data);
    }
}
