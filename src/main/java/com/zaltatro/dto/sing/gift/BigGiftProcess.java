package com.zaltatro.dto.sing.gift;

public class BigGiftProcess {
    public String downloadFilePath;
    public String fileKey;

    public String getDownloadFilePath() {
        return downloadFilePath;
    }

    public String getFileKey() {
        return fileKey;
    }

}
