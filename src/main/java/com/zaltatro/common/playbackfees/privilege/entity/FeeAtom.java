package com.zaltatro.common.playbackfees.privilege.entity;

/**
 * 一首歌（或一个节目）的权限原子：付费标志位与特权标志位
 */
public class FeeAtom {
    private int feeFlag;
    private int privilegeFlag;

    public int getFeeFlag() {
        return feeFlag;
    }

    public void setFeeFlag(int feeFlag) {
        this.feeFlag = feeFlag;
    }

    public int getPrivilegeFlag() {
        return privilegeFlag;
    }

    public void setPrivilegeFlag(int privilegeFlag) {
        this.privilegeFlag = privilegeFlag;
    }
}
