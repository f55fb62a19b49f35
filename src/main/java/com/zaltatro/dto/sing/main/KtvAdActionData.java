package com.zaltatro.dto.sing.main;

public class KtvAdActionData extends KtvMainBanner {
    private String miniProgramId;
    private String miniProgramH5Url;
    private String miniProgramMsgImg;
    private String miniProgramMsgContent;
    private String miniProgramPath;
    private String h5Url;
    private String apkPackageName;
    private String apkFileName;
    private String apkUrl;
    private int popupWhenApkExists;

    public String getMiniProgramId() {
        return miniProgramId;
    }

    public String getMiniProgramH5Url() {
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

    public String getApkPackageName() {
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
