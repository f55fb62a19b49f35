package com.zaltatro.ktv.android.events;

public class KbBalanceChangedEvent {
    private int totalKb;

    public KbBalanceChangedEvent(int totalKb) {
        this.totalKb = totalKb;
    }

    public int getTotalKb() {
        return totalKb;
    }

}
