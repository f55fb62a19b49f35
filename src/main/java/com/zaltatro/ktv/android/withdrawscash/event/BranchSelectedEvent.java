package com.zaltatro.ktv.android.withdrawscash.event;

/**
 * 绑定银行卡时选定了银行（名称与 id）或支行（地址），回传给填写页
 */
public class BranchSelectedEvent {
    public String bankName;
    public long bankId;
    public String address;

    public BranchSelectedEvent(String bankName, long bankId) {
        this.bankName = bankName;
        this.bankId = bankId;
    }

    public BranchSelectedEvent(String address) {
        this.address = address;
    }
}
