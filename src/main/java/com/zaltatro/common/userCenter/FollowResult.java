package com.zaltatro.common.userCenter;

/**
 * 关注/取消关注接口的结果。status 为 1 表示成功；relation 是操作后与对方的关系。
 */
public class FollowResult {
    private int status;
    private int errorCode;
    private int relation;
    private int followFlag;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public int getFollowFlag() {
        return followFlag;
    }

    public void setFollowFlag(int followFlag) {
        this.followFlag = followFlag;
    }

    public boolean isSuccess() {
        return status == 1;
    }
}
