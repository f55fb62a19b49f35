package com.zaltatro.framework.service.ipc.core.channel;

import android.os.Bundle;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.LogUtils;

/**
 * IPC 通道的发送端。应用只有一个进程, 各通道都由应用自己的进程提供: 在应用的进程里通道可用, 调用方直接用
 * 本进程的实现 (IpcCallback); 不是应用的进程 (没有 KGCommonApplication 起来) 时没有进程可发, 消息丢弃。
 */
public class IpcClient {

    private static final String TAG = "IpcClient";

    private static final IpcClient INSTANCE = new IpcClient();

    public static IpcClient getInstance() {
        return INSTANCE;
    }

    /** 把本进程改过的设置同步给其他进程：应用只有一个进程，设置都在这里，没有要同步的 */
    public void sync() {
    }

    /** 通道在本进程是否可用 */
    public static boolean isAvailable(int channel) {
        return KGCommonApplication.isKugouProcess();
    }

    public static void send(int channel, int id, Bundle data) {
        LogUtils.error(TAG, "channel " + channel + " has no process here, message " + id + " dropped");
    }
}
