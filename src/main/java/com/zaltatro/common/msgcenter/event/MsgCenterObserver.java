package com.zaltatro.common.msgcenter.event;

import de.greenrobot.event.EventBus;

/**
 * Listens for message center refreshes on behalf of a page until released.
 */
public class MsgCenterObserver {
    private final Object subscriber;

    public MsgCenterObserver(Object subscriber) {
        this.subscriber = subscriber;
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public void release() {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }
}
