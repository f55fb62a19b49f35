package com.zaltatro.common.useraccount.entity;

/**
 * 登录请求附带的校验参数：一个手机号下有多个帐号时，用户选中的帐号id
 */
public class VerifyParam {
    private String accountId;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }
}
