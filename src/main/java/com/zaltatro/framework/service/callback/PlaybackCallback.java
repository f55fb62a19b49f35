package com.zaltatro.framework.service.callback;

import android.os.RemoteException;

/**
 * 播放服务的录音回调（PlaybackServiceUtil.setKGRecordListener）：录音开始、完成（时长毫秒与文件路径）、
 * 出错与信息（what、extra）。ServiceCallbackStub 是交给服务的实现的基类。
 */
public interface PlaybackCallback {

    void onKGRecordStart() throws RemoteException;

    void onKGRecordCompletion(long duration, String filepath) throws RemoteException;

    void onKGRecordError(int what, int extra) throws RemoteException;

    void onKGRecordInfo(int what, int extra) throws RemoteException;

    abstract class ServiceCallbackStub implements PlaybackCallback {
    }
}
