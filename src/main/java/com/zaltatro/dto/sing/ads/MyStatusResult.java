package com.zaltatro.dto.sing.ads;

public class MyStatusResult {
    private int numLeftUser;
    private String backupImg;
    private int totalListen;

    public int getNumLeftUser() {
        return numLeftUser;
    }

    public String getBackupImg() {
        return backupImg;
    }

    public int getTotalListen() {
        return totalListen;
    }

}
