package com.zaltatro.common.filemanager.entity;

/**
 * 文件管理里一个文件的信息：大小（字节），不知道时没有大小。
 */
public class FileInfo {

    private final long size;

    public FileInfo(long size) {
        this.size = size;
    }

    public boolean hasSize() {
        return size >= 0;
    }

    public long getSize() {
        return size;
    }
}
