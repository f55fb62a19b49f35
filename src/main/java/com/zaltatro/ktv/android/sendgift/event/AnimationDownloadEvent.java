package com.zaltatro.ktv.android.sendgift.event;

/**
 * 房间动画资源 (演唱/进房/升级动画) 的下载状态: key 为资源的键, status 1 表示下载完成.
 */
public class AnimationDownloadEvent {

    public final String key;
    public final int status;

    public AnimationDownloadEvent(String key, int status) {
        this.key = key;
        this.status = status;
    }
}
