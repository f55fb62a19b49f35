package com.zaltatro.ktv.android.protocol.kugou.upload;

import java.io.File;

/**
 * 分片上传的状态：初始化得到的上传 id、文件名与上传地址，当前分片（文件、偏移、大小、序号），
 * 以及最近一次请求的结果（status 1 为成功，errorCode 与上报用的 reportCode）。
 */
public class UploadInfo {
    private String authorization;
    private String fileName;
    private String extendName;
    private String uploadHost;
    private String externalHost;
    private long uploadId;
    private int partNumber;
    private long totalLength;
    private int status;
    private int errorCode;
    private int reportCode;
    private File file;
    private long offset;
    private long partSize;

    public String getAuthorization() {
        return authorization;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setExtendName(String extendName) {
        this.extendName = extendName;
    }

    public String getUploadHost() {
        return uploadHost;
    }

    public void setUploadHost(String uploadHost) {
        this.uploadHost = uploadHost;
    }

    public void setExternalHost(String externalHost) {
        this.externalHost = externalHost;
    }

    public long getUploadId() {
        return uploadId;
    }

    public void setUploadId(long uploadId) {
        this.uploadId = uploadId;
    }

    public int getPartNumber() {
        return partNumber;
    }

    public void setPartNumber(int partNumber) {
        this.partNumber = partNumber;
    }

    public void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }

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

    public int getReportCode() {
        return reportCode;
    }

    public void setReportCode(int reportCode) {
        this.reportCode = reportCode;
    }

    /** 当前分片所在的文件 */
    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    /** 当前分片在文件里的起点 */
    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public long getPartSize() {
        return partSize;
    }

    public void setPartSize(long partSize) {
        this.partSize = partSize;
    }
}
