package com.zaltatro.ktv.bridge;

import com.zaltatro.ktv.avatar.KtvTarget;

/**
 * Hands a page the KTV module's entry once the module is there.
 */
public class CallBackUITargetEvent {
    private final KtvTarget ktvTarget;

    public CallBackUITargetEvent(KtvTarget ktvTarget) {
        this.ktvTarget = ktvTarget;
    }

    public KtvTarget getKtvTarget() {
        return ktvTarget;
    }
}
