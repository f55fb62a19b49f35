package com.zaltatro.common.listener;

/**
 * EventBus event posted after a VIP info fetch; what tells which step happened.
 */
public class VipInfoEvent {
    public static final int VIP_INFO_UPDATED = 1;

    public final int what;

    public VipInfoEvent(int what) {
        this.what = what;
    }
}
