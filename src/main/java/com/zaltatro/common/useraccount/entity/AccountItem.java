package com.zaltatro.common.useraccount.entity;

/**
 * 一个手机号下可选的帐号之一
 */
public class AccountItem {
    private final String accountId;

    public AccountItem(String accountId) {
        this.accountId = accountId;
    }

    public String getAccountId() {
        return accountId;
    }
}
