package com.zaltatro.ktv.android.record.trim;

import android.os.RemoteException;

import com.zaltatro.ktv.framework.service.OnTrimListener;

import java.lang.ref.WeakReference;

/**
 * 交给播放服务的修音回调：服务以负的结束时间报告失败，其余转给 TrimListener。
 * 只弱引用监听者，页面走了以后的回调直接丢掉。
 */
public class TrimCallback extends OnTrimListener.OnTrimListenerStub {

    private final WeakReference<TrimListener> listenerRef;

    public TrimCallback(TrimListener listener) {
        this.listenerRef = new WeakReference<TrimListener>(listener);
    }

    @Override
    public void onTrimStart(int startTime) throws RemoteException {
        TrimListener listener = listenerRef.get();
        if (listener != null) {
            listener.onTrimProgress(0);
        }
    }

    @Override
    public void onTrimProgress(int value) throws RemoteException {
        TrimListener listener = listenerRef.get();
        if (listener != null) {
            listener.onTrimProgress(value);
        }
    }

    @Override
    public void onTrimEnd(int endTime) throws RemoteException {
        TrimListener listener = listenerRef.get();
        if (listener == null) {
            return;
        }
        if (endTime < 0) {
            listener.onPlayerTrimError(endTime);
        } else {
            listener.onTrimFinished(endTime);
        }
    }
}
