package com.zaltatro.dto.sing.gift;

public class BigGiftProcess {
    public String downloadFilePath;
    public String fileKey;

    public BigGiftProcess(String downloadFilePath, String fileKey) {
        this.downloadFilePath = downloadFilePath;
        this.fileKey = fileKey;
    }

    public String getDownloadFilePath() {
        return downloadFilePath;
    }

    public String getFileKey() {
        return fileKey;
    }

}
