package com.zaltatro.android.app.userfeedback.history.entity;

/**
 * 发送反馈消息的结果：status 为 0 是失败，其余为已收下。
 */
public class FeedbackStatusResponse {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
