package com.zaltatro.framework.service.ipc.core.channel;

import android.os.Bundle;

/**
 * 一个 IPC 通道的接收端: 收到发往该通道的消息 (消息 id 与数据)。
 */
public interface IpcCallback {

    void onCallback(int id, Bundle data);
}
