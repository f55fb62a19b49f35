package com.zaltatro.ktv.android.record.listener;

import android.os.RemoteException;

import com.zaltatro.ktv.framework.service.OnPlayerPreparedListener;

import java.lang.ref.WeakReference;

/**
 * 交给播放服务的回调：播放器准备好（先按耳机设好引擎再开始）时转给录唱页。只弱引用页面，页面走了以后的回调直接丢掉。
 */
public class PlayPreparedListener extends OnPlayerPreparedListener.Stub {

    private final WeakReference<PlayerEventListener> listenerRef;

    public PlayPreparedListener(PlayerEventListener listener) {
        this.listenerRef = new WeakReference<PlayerEventListener>(listener);
    }

    @Override
    public void onPrepared2() throws RemoteException {
        PlayerEventListener listener = listenerRef.get();
        if (listener != null) {
            listener.onUpdateEarphoneType();
            listener.onPlayerPrepared();
        }
    }
}
