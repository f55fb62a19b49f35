package com.zaltatro.android.download.stat;

/**
 * 一次下载的统计信息：来源、来源路径、入口、类型名和歌曲数。
 */
public class DownloadTraceModel {

    private String source;
    private String sourcePath;
    private String from;
    private String typeName;
    private int count;

    public void setSource(String source) {
        this.source = source;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
