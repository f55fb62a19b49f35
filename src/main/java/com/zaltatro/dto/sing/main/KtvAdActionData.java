package com.zaltatro.dto.sing.main;

public class KtvAdActionData {
    private boolean miniProgramId;
    private boolean miniProgramH5Url;
    private String miniProgramMsgImg;
    private String miniProgramMsgContent;
    private String miniProgramPath;
    private String h5Url;
    private boolean apkPackageName;
    private String apkFileName;
    private String apkUrl;
    private int popupWhenApkExists;

    public boolean getMiniProgramId() {
        return miniProgramId;
    }

    public boolean getMiniProgramH5Url() {
        return miniProgramH5Url;
    }

    public String getMiniProgramMsgImg() {
        return miniProgramMsgImg;
    }

    public String getMiniProgramMsgContent() {
        return miniProgramMsgContent;
    }

    public String getMiniProgramPath() {
        return miniProgramPath;
    }

    public String getH5Url() {
        return h5Url;
    }

    public boolean getApkPackageName() {
        return apkPackageName;
    }

    public String getApkFileName() {
        return apkFileName;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public int getPopupWhenApkExists() {
        return popupWhenApkExists;
    }

}
