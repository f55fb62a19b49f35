package com.zaltatro.ktv.android.video.request;

/**
 * 视频容器页第一次显示，第一个视频开始加载。
 */
public class VideoFirstStartEvent {
}
