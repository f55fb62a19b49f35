package com.zaltatro.ktv.android.playopus.event;

/**
 * 请求下载当前播放的作品（更多菜单发出）
 */
public class DownloadOpusEvent {
}
