package com.zaltatro.common.share.model;

/**
 * 分享失败及其提示
 */
public class ShareError {
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
