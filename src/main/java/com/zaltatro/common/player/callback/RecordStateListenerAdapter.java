package com.zaltatro.common.player.callback;

import android.os.RemoteException;

/**
 * 录音管理的回调适配：把 RecordStateListener 的录音回调转成开始录音、完成、出错、暂停，
 * 另有伴奏就绪(onPrepared)与信息(onInfo)回调；子类只覆写关心的回调。
 */
public abstract class RecordStateListenerAdapter extends RecordStateListener.Stub {

    @Override
    public void onRecordStart() throws RemoteException {
        onStartRecord();
    }

    @Override
    public void onRecordProgress(int currentPositionMS, int totalDurationMS) throws RemoteException {
    }

    @Override
    public void onRecordPause() throws RemoteException {
        onPause();
    }

    @Override
    public void onRecordError(int what, int extra) throws RemoteException {
        onError(what, extra);
    }

    @Override
    public void onRecordResume() throws RemoteException {
    }

    @Override
    public void onRecordStop() throws RemoteException {
        onCompletion();
    }

    public void onStartRecord() throws RemoteException {
    }

    public void onCompletion() throws RemoteException {
    }

    public void onError(int what, int extra) throws RemoteException {
    }

    public void onPause() throws RemoteException {
    }

    public void onPrepared() throws RemoteException {
    }

    public void onInfo(int what, int extra) throws RemoteException {
    }
}
