package com.zaltatro.fanxing.pro.protocol;

import com.zaltatro.framework.lifecycle.event.LifecycleEvent;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

/**
 * 页面销毁时取消这个请求（只弱引用请求）。
 */
public class LifecycleListener implements Action1<LifecycleEvent> {
    private final WeakReference<BaseProtocol> protocolRef;

    public LifecycleListener(BaseProtocol protocol) {
        this.protocolRef = new WeakReference<>(protocol);
    }

    @Override
    public void call(LifecycleEvent event) {
        BaseProtocol protocol = protocolRef.get();
        if (event == LifecycleEvent.DESTROY && protocol != null) {
            protocol.cancel();
        }
    }
}
