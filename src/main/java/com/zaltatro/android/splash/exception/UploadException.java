package com.zaltatro.android.splash.exception;

/**
 * 上传失败（如服务器没有返回内容）
 */
public class UploadException extends Exception {

    public UploadException(String message) {
        super(message);
    }
}
