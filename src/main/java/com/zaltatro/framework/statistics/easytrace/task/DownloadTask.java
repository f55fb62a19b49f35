package com.zaltatro.framework.statistics.easytrace.task;

/**
 * 下载统计：{@link MusicAction} 是一次下载怎么选的歌（单曲）。
 */
public class DownloadTask {

    public enum MusicAction {
        Single
    }
}
