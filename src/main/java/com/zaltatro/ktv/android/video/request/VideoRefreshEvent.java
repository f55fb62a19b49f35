package com.zaltatro.ktv.android.video.request;

/**
 * 通知视频页重新加载下一批视频（空播放页点击重试时发出）。
 */
public class VideoRefreshEvent {
}
