package com.zaltatro.ktv.framework.common.entity;

/**
 * 作品待上传的一张图片（本地库 OpusUploadImageDao 的一行）：本地路径、上传后的地址和状态。
 */
public class OpusUploadImage {
    private int id;
    private int localSongId;
    private String path;
    private String imgUrl;
    private int selectedIndex;
    private int fromType;
    private int status;

    public void setId(int id) {
        this.id = id;
    }

    public int getLocalSongId() {
        return localSongId;
    }

    public void setLocalSongId(int localSongId) {
        this.localSongId = localSongId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
