package com.zaltatro.android.app.msgchat.image.entity;

import java.io.Serializable;

/**
 * 选中的一张本地图片：文件路径、大小，以及是否发送原图。
 */
public class ImageItem implements Serializable {

    private String path;
    private long size;
    private boolean original;
    /** 上传后服务器给的文件名和地址（照片上传页填写） */
    public String uploadFileName;
    public String uploadFileUrl;

    public ImageItem(String path, long size, boolean original) {
        this.path = path;
        this.size = size;
        this.original = original;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public boolean isOriginal() {
        return original;
    }
}
