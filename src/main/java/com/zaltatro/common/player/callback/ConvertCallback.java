package com.zaltatro.common.player.callback;

import android.os.RemoteException;

/**
 * 声音文件格式转换的进度：开始、完成、出错。
 */
public interface ConvertCallback {
    void onConvertStart() throws RemoteException;

    void onConvertCompleted() throws RemoteException;

    void onConvertError(int what, int extra) throws RemoteException;

    abstract class ConvertCallbackStub implements ConvertCallback {
    }
}
