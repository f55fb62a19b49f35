package com.zaltatro.dto.sing.song.songs;

import java.util.List;

public class CoverBarConfig {
    private int cancelTime;
    private int isR11Filter;
    private String apkUrl;
    private int isGoChangChang;
    private int installGoType;
    private int uninstallToastType;
    private int isNewUser;
    private List<String> imgs;

    public int getCancelTime() {
        return cancelTime;
    }

    public int getIsR11Filter() {
        return isR11Filter;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public int getIsGoChangChang() {
        return isGoChangChang;
    }

    public void setIsGoChangChang(int isGoChangChang) {
        this.isGoChangChang = isGoChangChang;
    }

    public int getInstallGoType() {
        return installGoType;
    }

    public void setInstallGoType(int installGoType) {
        this.installGoType = installGoType;
    }

    public int getUninstallToastType() {
        return uninstallToastType;
    }

    public void setUninstallToastType(int uninstallToastType) {
        this.uninstallToastType = uninstallToastType;
    }

    public int getIsNewUser() {
        return isNewUser;
    }

    public List<String> getImgs() {
        return imgs;
    }

}
