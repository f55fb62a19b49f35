package com.zaltatro.ktv.android.record.listener;

import android.os.RemoteException;

import com.zaltatro.ktv.framework.service.PlayerErrorListener;

import java.lang.ref.WeakReference;

/**
 * 交给播放服务的回调：播放器出错时转给录唱页。只弱引用页面，页面走了以后的回调直接丢掉。
 */
public class PlayErrorListener extends PlayerErrorListener.PlayerErrorListenerStub {

    private final WeakReference<PlayerEventListener> listenerRef;

    public PlayErrorListener(PlayerEventListener listener) {
        this.listenerRef = new WeakReference<PlayerEventListener>(listener);
    }

    @Override
    public void onError(int what, int extra) throws RemoteException {
        PlayerEventListener listener = listenerRef.get();
        if (listener != null) {
            listener.onPlayerError(what, extra);
        }
    }
}
