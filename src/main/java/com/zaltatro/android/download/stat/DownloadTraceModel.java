package com.zaltatro.android.download.stat;

import com.zaltatro.framework.statistics.easytrace.task.DownloadTask;
import com.zaltatro.framework.statistics.easytrace.task.MusicActionTask;

/**
 * 一次下载的统计信息：来源、来源路径、入口、类型名、歌曲数、选择方式和歌曲的统计信息。
 */
public class DownloadTraceModel {

    private String source;
    private String sourcePath;
    private String from;
    private String typeName;
    private int count;
    private DownloadTask.MusicAction musicAction;
    private String traceInfo;
    private MusicActionTask.SelectMode selectMode;
    /** 歌曲的付费类型 */
    private int feeType;

    public void setFeeType(int feeType) {
        this.feeType = feeType;
    }

    /** 单选还是多选下载 */
    public void setSelectMode(MusicActionTask.SelectMode selectMode) {
        this.selectMode = selectMode;
    }

    public void setMusicAction(DownloadTask.MusicAction musicAction) {
        this.musicAction = musicAction;
    }

    public void setTraceInfo(String traceInfo) {
        this.traceInfo = traceInfo;
    }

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

    /** The page the download was started from (its page id). */
    private int pageId;

    public int getPageId() {
        return pageId;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }
}
