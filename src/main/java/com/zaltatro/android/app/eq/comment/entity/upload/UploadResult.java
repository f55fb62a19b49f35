package com.zaltatro.android.app.eq.comment.entity.upload;

/**
 * 一个文件上传的结果：是否成功、存下的文件名和地址。
 */
public class UploadResult {

    public boolean success;
    public String fileName;
    public String url;

    public boolean isSuccess() {
        return success;
    }
}
