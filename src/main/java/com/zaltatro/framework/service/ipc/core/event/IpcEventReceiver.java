package com.zaltatro.framework.service.ipc.core.event;

import android.os.Bundle;

/**
 * 接收跨进程事件（{@link com.zaltatro.framework.service.ipc.core.IpcDispatcher#send}发出的事件id和数据）。
 */
public interface IpcEventReceiver {
    void onIpcEvent(int id, Bundle data);
}
