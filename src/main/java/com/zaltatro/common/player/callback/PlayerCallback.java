package com.zaltatro.common.player.callback;

import android.os.RemoteException;

/**
 * 一个播放器（如网页里播放录音的第二播放器）的事件：准备好、暂停、放完、出错。
 */
public interface PlayerCallback {
    void onPrepared() throws RemoteException;

    void onPause() throws RemoteException;

    void onCompletion() throws RemoteException;

    void onError(int what, int extra) throws RemoteException;
}
