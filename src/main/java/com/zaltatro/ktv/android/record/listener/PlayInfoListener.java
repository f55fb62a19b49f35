package com.zaltatro.ktv.android.record.listener;

import android.os.RemoteException;

import com.zaltatro.ktv.framework.service.OnPlayerInfoListener;

import java.lang.ref.WeakReference;

/**
 * 交给播放服务的回调：播放器报信息时转给录唱页。只弱引用页面，页面走了以后的回调直接丢掉。
 */
public class PlayInfoListener extends OnPlayerInfoListener.Stub {

    private final WeakReference<PlayerEventListener> listenerRef;

    public PlayInfoListener(PlayerEventListener listener) {
        this.listenerRef = new WeakReference<PlayerEventListener>(listener);
    }

    @Override
    public void onInfo(int what, int extra) throws RemoteException {
        PlayerEventListener listener = listenerRef.get();
        if (listener != null) {
            listener.onPlayerInfo(what, extra);
        }
    }
}
