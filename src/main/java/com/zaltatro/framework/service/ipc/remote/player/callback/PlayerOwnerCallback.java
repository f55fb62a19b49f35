package com.zaltatro.framework.service.ipc.remote.player.callback;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * 播放器归属变化的回调；可跨进程登记（本地实现自身即是 Binder，远端是代理）。
 */
public interface PlayerOwnerCallback extends IInterface {

    void onOwnerChanged() throws RemoteException;
}
