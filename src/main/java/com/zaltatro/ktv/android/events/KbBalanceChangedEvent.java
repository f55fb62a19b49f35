package com.zaltatro.ktv.android.events;

public class KbBalanceChangedEvent {
    private long totalKb;

    public KbBalanceChangedEvent(long totalKb) {
        this.totalKb = totalKb;
    }

    public long getTotalKb() {
        return totalKb;
    }

}
