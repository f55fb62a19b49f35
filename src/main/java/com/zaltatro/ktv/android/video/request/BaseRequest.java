/*
 * A KtvEvent used as a request that adds no state; each constructor hands its type, subtype or
 * keys straight to KtvEvent.
 */
package com.zaltatro.ktv.android.video.request;

import com.zaltatro.ktv.android.common.event.KtvEvent;

public class BaseRequest extends KtvEvent {

    public BaseRequest() { }

    public BaseRequest(int type) {
        super(type);
    }

    public BaseRequest(int type, int subType) {
        super(type, subType);
    }

    public BaseRequest(int type, Object[] keys) {
        super(type, keys);
    }
}
