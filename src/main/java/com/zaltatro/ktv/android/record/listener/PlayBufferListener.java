package com.zaltatro.ktv.android.record.listener;

import android.os.RemoteException;

import com.zaltatro.ktv.framework.service.PlayerBufferListener;

import java.lang.ref.WeakReference;

/**
 * 交给播放服务的缓冲回调：缓冲不够（暂停等下载）和够了（接着播）转给录唱页。只弱引用页面，页面走了以后的回调直接丢掉。
 */
public class PlayBufferListener extends PlayerBufferListener.PlayerBufferListenerStub {

    private final WeakReference<PlayStateListener> listenerRef;

    public PlayBufferListener(PlayStateListener listener) {
        this.listenerRef = new WeakReference<PlayStateListener>(listener);
    }

    @Override
    public void onBufferNotEnoughPause() throws RemoteException {
        PlayStateListener listener = listenerRef.get();
        if (listener != null) {
            listener.onDownloadStart();
        }
    }

    @Override
    public void onBufferEnoughStart() throws RemoteException {
        PlayStateListener listener = listenerRef.get();
        if (listener != null) {
            listener.onDownloadStop();
        }
    }

    @Override
    public void onBufferingUpdate(int percent) throws RemoteException {
        // 页面只关心缓冲够不够，不显示百分比
    }
}
