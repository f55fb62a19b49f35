package com.zaltatro.common.share.model;

/**
 * 分享完成：code 为 0 或 1 表示成功，其它值时 message 为要给用户看的提示
 */
public class ShareSuccess {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
