package com.zaltatro.android.denpant.event;

/**
 * 网页要打开挂件（source 为发起的页面）。
 */
public class PendantOpenEvent {

    public final Object source;

    public PendantOpenEvent(Object source) {
        this.source = source;
    }
}
