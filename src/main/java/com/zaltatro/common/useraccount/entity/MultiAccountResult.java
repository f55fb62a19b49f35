package com.zaltatro.common.useraccount.entity;

import java.util.List;

/**
 * 多帐号检查的结果：status 为 1 表示检查成功，accounts 为服务端认为需要确认的本地帐号 id
 */
public class MultiAccountResult {
    public int status;
    public List<String> accounts;
}
