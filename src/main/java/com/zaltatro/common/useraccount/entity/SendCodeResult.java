package com.zaltatro.common.useraccount.entity;

/**
 * 发送短信验证码的结果：response 为帐号服务的回答，withCheckDialog 表示是从图形校验弹窗发出的
 */
public class SendCodeResult {
    public final LoginResponse response;
    public final boolean withCheckDialog;

    public SendCodeResult(LoginResponse response, boolean withCheckDialog) {
        this.response = response;
        this.withCheckDialog = withCheckDialog;
    }
}
