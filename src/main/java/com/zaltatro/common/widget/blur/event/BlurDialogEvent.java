/*
 * Carries a short event type and an open payload, plus a callback that is stored but never read.
 */
package com.zaltatro.common.widget.blur.event;

public class BlurDialogEvent {
    private BlurCallBack blurCallBack;
    public final short eventType;
    public Object obj;

    public static abstract class BlurCallBack {
    }

    public BlurDialogEvent(short eventType, BlurCallBack callBack) {
        this.eventType = eventType;
        this.blurCallBack = callBack;
    }
}
