package com.zaltatro.ktv.android.common.upload;

/**
 * 一个待上传的本地文件。上传成功后带上文件内容的 hash（MD5）和服务端的存放位置（bucket/文件名）。
 */
public class UploadTask {
    private final String filePath;
    private String hash;
    private String location;

    public UploadTask(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getHash() {
        return hash;
    }

    void setHash(String hash) {
        this.hash = hash;
    }

    public String getLocation() {
        return location;
    }

    void setLocation(String location) {
        this.location = location;
    }
}
