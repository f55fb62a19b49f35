package com.zaltatro.ktv.android.record.listener;

import android.os.RemoteException;

import com.zaltatro.ktv.framework.service.MergeSegmentListener;

import java.lang.ref.WeakReference;

/**
 * 交给播放服务的合成回调：录音合成的进度、完成与失败转给录唱页。只弱引用页面，页面走了以后的回调直接丢掉。
 */
public class MergeStateListener extends MergeSegmentListener.MergeSegmentListenerStub {

    private final WeakReference<PlayStateListener> listenerRef;

    public MergeStateListener(PlayStateListener listener) {
        this.listenerRef = new WeakReference<PlayStateListener>(listener);
    }

    @Override
    public void onSegmentStart(int progress) throws RemoteException {
        PlayStateListener listener = listenerRef.get();
        if (listener != null) {
            listener.onMergeProgress(progress);
        }
    }

    @Override
    public void onSegmentEnd(int resultCode) throws RemoteException {
        PlayStateListener listener = listenerRef.get();
        if (listener != null) {
            listener.onMergeSuccess(resultCode);
        }
    }

    @Override
    public void onSegmentError(int errorCode) throws RemoteException {
        PlayStateListener listener = listenerRef.get();
        if (listener != null) {
            listener.onMergeFail(errorCode);
        }
    }
}
