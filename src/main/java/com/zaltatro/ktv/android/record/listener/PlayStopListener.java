package com.zaltatro.ktv.android.record.listener;

import android.os.RemoteException;

import com.zaltatro.ktv.framework.service.PlayControlListener;

import java.lang.ref.WeakReference;

/**
 * 交给播放服务的回调：播放器被要求停下（别的播放器要出声）时转给录唱页。只弱引用页面，页面走了以后的回调直接丢掉。
 */
public class PlayStopListener extends PlayControlListener.PlayControlListenerStub {

    private final WeakReference<PlayerEventListener> listenerRef;

    public PlayStopListener(PlayerEventListener listener) {
        this.listenerRef = new WeakReference<PlayerEventListener>(listener);
    }

    @Override
    public void askStop() throws RemoteException {
        PlayerEventListener listener = listenerRef.get();
        if (listener != null) {
            listener.onPlayerSetPlayControlProtocol();
        }
    }
}
