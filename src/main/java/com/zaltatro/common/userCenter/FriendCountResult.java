package com.zaltatro.common.userCenter;

/**
 * 好友/关注数的回答：status 为 1 表示成功；version 是关注列表的版本，totalCount 是好友总数。
 */
public class FriendCountResult {
    private int status;
    private int errorCode;
    private long version;
    private long totalCount;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public long getVersion() {
        return version;
    }

    public long getTotalCount() {
        return totalCount;
    }
}
