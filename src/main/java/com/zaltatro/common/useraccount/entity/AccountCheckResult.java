package com.zaltatro.common.useraccount.entity;

import java.util.ArrayList;

/**
 * 手机号 + 验证码查询名下帐号的结果：status 为 1 成功，accounts 为可选的帐号
 */
public class AccountCheckResult {
    public int status;
    public ArrayList<AccountItem> accounts = new ArrayList<AccountItem>();

    public boolean isSuccess() {
        return status == 1;
    }
}
