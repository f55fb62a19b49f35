package com.zaltatro.common.filemanager.protocol;

/**
 * 请求歌曲播放地址的来源（统计用）。
 */
public enum SongUrlSource {
    /** K歌录音 */
    KTV_RECORD
}
