package com.zaltatro.framework.service.ipc.core.compat;

import android.content.Intent;

import com.zaltatro.common.broadcast.IntentBroadcaster;

/**
 * 后台服务的入口（服务与界面在同一进程时直接调用）。
 */
public class CompatibilityServiceUtil {

    private static final UploadTaskQueue uploadTaskQueue = new UploadTaskQueue();

    public static UploadTaskQueue getUploadTaskQueue() {
        return uploadTaskQueue;
    }

    /**
     * 上传任务的队列：联网设置（仅WiFi、离线模式）改了以后 refresh，
     * 等待中的上传按新的设置重新判断能否继续（通过广播告诉各上传任务）。
     */
    public static class UploadTaskQueue {

        public static final String ACTION_REFRESH = "kugoudouge.com.kugou.android.upload_queue_refresh";

        public void refresh() {
            IntentBroadcaster.sendBroadcast(new Intent(ACTION_REFRESH));
        }
    }
}
