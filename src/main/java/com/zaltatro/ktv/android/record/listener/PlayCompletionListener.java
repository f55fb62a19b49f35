package com.zaltatro.ktv.android.record.listener;

import android.os.RemoteException;

import com.zaltatro.ktv.framework.service.PlayerCompletionListener;

import java.lang.ref.WeakReference;

/**
 * 交给播放服务的回调：播放器播完时转给录唱页。只弱引用页面，页面走了以后的回调直接丢掉。
 */
public class PlayCompletionListener extends PlayerCompletionListener.PlayerCompletionListenerStub {

    private final WeakReference<PlayerEventListener> listenerRef;

    public PlayCompletionListener(PlayerEventListener listener) {
        this.listenerRef = new WeakReference<PlayerEventListener>(listener);
    }

    @Override
    public void onCompletion() throws RemoteException {
        PlayerEventListener listener = listenerRef.get();
        if (listener != null) {
            listener.onPlayerCompletion();
        }
    }
}
