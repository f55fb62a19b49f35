package com.zaltatro.common.filemanager.entity;

/**
 * 一个按流读取的文件（正在下载的缓存文件或网络地址）在文件管理里的登记：流编号与能否从流读取。
 */
public class FileEntity {

    private final long streamId;
    private final boolean available;
    private final String path;

    public FileEntity(long streamId, boolean available, String path) {
        this.streamId = streamId;
        this.available = available;
        this.path = path;
    }

    /** 登记的文件路径。 */
    public String getPath() {
        return path;
    }

    public long getStreamId() {
        return streamId;
    }

    public boolean isAvailable() {
        return available;
    }
}
