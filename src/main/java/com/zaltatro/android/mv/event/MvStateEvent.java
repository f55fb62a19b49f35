package com.zaltatro.android.mv.event;

import com.zaltatro.android.app.fanxing.spv.bean.MvCardData;

/**
 * Posted when an MV card's data changed (follow, like or play state).
 */
public class MvStateEvent {
    public final MvCardData data;

    public MvStateEvent(MvCardData data) {
        this.data = data;
    }
}
