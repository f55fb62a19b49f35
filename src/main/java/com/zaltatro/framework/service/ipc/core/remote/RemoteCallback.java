package com.zaltatro.framework.service.ipc.core.remote;

import android.os.Bundle;

/**
 * 另一进程发来的命令的回调
 */
public interface RemoteCallback {

    void onRemoteCall(int cmd, Bundle data);
}
